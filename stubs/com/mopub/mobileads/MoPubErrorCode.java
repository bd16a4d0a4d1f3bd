/*
 * Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubErrorCode (com.mopub:mopub-sdk): the
 * errors the stand-in ads report.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(3),
    VIDEO_NOT_AVAILABLE(10000);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}

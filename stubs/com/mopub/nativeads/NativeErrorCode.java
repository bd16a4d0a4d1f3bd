/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.NativeErrorCode (com.mopub:mopub-sdk).
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}

/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.RequestParameters (com.mopub:mopub-sdk): the
 * assets a native ad request asks for; the stand-in request does not read them.
 */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, SPONSORED }

    public static class Builder {

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}

/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.MoPubNative (com.mopub:mopub-sdk). No network:
 * makeRequest fills with a placeholder NativeAd drawn by the registered renderer (or fails with
 * NETWORK_NO_FILL while MoPub.setTestLoadFailure(true) is on), reported on the main looper.
 */
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.MoPub;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest(RequestParameters requestParameters) {
        final boolean fail = MoPub.isTestLoadFailure();
        MoPub.postToMain(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                } else {
                    listener.onNativeLoad(new NativeAd(renderer));
                }
            }
        });
    }
}

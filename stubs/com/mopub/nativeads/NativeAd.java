/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.NativeAd (com.mopub:mopub-sdk): a placeholder
 * native ad drawn by the renderer it was loaded with. It tracks no impressions or clicks, so the
 * event listener is never called.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubStaticNativeAdRenderer renderer;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }

    View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    void renderAdView(View view) {
        renderer.renderAdView(view);
    }
}

/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.NativeAd (com.mopub:mopub-sdk): a placeholder
 * native ad drawn by the renderer it was loaded with. A click on its view is reported to the event
 * listener; there are no impressions to track.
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
    private MoPubNativeEventListener eventListener;

    NativeAd(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        eventListener = listener;
    }

    View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    void renderAdView(View view) {
        renderer.renderAdView(view);
    }

    void prepare(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) eventListener.onClick(v);
            }
        });
    }
}

package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/**
 * An ad shown inside the home's own views (banner space or console overlay).
 */
public interface FeedAd {

    interface FeedAdListener {
        void onError(FeedAd ad, String error);

        void onAdClosed(FeedAd ad);

        void onAdLoaded(FeedAd ad);
    }

    void initialize(Context context, String id);

    /**
     * Starts the load; the listener hears the outcome.
     */
    void showCampaign();

    String getAdId();

    View getView(Context context, int widthPixels);

    void setListener(FeedAdListener listener);

    void onViewAttached(View view, int index);
}

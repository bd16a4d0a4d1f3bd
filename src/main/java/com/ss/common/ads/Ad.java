package com.ss.common.ads;

import android.content.Context;

/**
 * A full-screen (interstitial) ad unit: init with an id, load, then show.
 */
public interface Ad {

    interface IAdListener {
        void onError(String msg);

        void onLoaded(Ad ad);
    }

    interface IInterstitialCallback {
        void onShown(Ad ad);

        void onClicked(Ad ad);

        void onClosed();
    }

    /**
     * What show returns.
     */
    final class ShowResult {
        private ShowResult() {
        }

        public static int shown() {
            return 1;
        }

        public static int notLoaded() {
            return 0;
        }

        public static int notAvailable() {
            return -1;
        }
    }

    void init(Context context, String id);

    void load(IAdListener listener);

    /**
     * Listens to loads without starting one.
     */
    default void setLoadListener(IAdListener listener) {
    }

    default void preload(IAdListener listener) {
    }

    boolean isLoaded();

    void destroy();

    int show(IInterstitialCallback callback);
}

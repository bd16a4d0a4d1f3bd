package com.ss.common.ads;

import android.content.Context;

/**
 * A rewarded video ad unit: load by id, then show.
 */
public interface RewardedAd {

    default void init(Context context) {
    }

    void load(Context context, String ids, RewardedAdListener listener);

    boolean show();

    default void onDestroy(Context context) {
    }
}

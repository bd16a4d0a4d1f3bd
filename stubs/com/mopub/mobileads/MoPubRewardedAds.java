/*
 * Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubRewardedAds (com.mopub:mopub-sdk). No
 * network: a load fills the unit with a placeholder ad (or fails with NO_FILL while
 * MoPub.setTestLoadFailure(true) is on), reported on the main looper; showing a loaded unit
 * reports started, completed and closed.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedAds {

    private static MoPubRewardedAdListener listener;
    private static final Set<String> loadedUnits = new HashSet<>();

    public static void setRewardedAdListener(MoPubRewardedAdListener rewardedAdListener) {
        listener = rewardedAdListener;
    }

    public static void loadRewardedAd(final String adUnitId) {
        final boolean fail = MoPub.isTestLoadFailure();
        MoPub.postToMain(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    loadedUnits.remove(adUnitId);
                    if (listener != null) listener.onRewardedAdLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                } else {
                    loadedUnits.add(adUnitId);
                    if (listener != null) listener.onRewardedAdLoadSuccess(adUnitId);
                }
            }
        });
    }

    public static void showRewardedAd(final String adUnitId) {
        final boolean loaded = loadedUnits.remove(adUnitId);
        MoPub.postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!loaded) {
                    listener.onRewardedAdShowError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    return;
                }
                listener.onRewardedAdStarted(adUnitId);
                listener.onRewardedAdCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedAdClosed(adUnitId);
            }
        });
    }
}

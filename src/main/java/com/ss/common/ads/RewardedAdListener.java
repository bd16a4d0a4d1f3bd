package com.ss.common.ads;

public interface RewardedAdListener {
    void onLoaded();

    void onRewarded(int amount);

    void onClosed();

    void onFailed(int code);

    void onOpened();

    void onClicked();

    /**
     * The video played to its end; onRewarded follows.
     */
    default void onCompleted() {
    }
}

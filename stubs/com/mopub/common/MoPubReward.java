/*
 * Stand-in for the MoPub SDK's com.mopub.common.MoPubReward (com.mopub:mopub-sdk): the reward a
 * completed rewarded ad grants; the app does not read it.
 */
package com.mopub.common;

public class MoPubReward {
}

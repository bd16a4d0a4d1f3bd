/*
 * Stand-in for MoPub's Unity Ads mediation adapter configuration
 * (com.mopub.mobileads.UnityAdsAdapterConfiguration): the app only passes its class name to the
 * SDK configuration.
 */
package com.mopub.mobileads;

public class UnityAdsAdapterConfiguration {
}

/*
 * Stand-in for the MoPub SDK's com.mopub.common.SdkInitializationListener (com.mopub:mopub-sdk).
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}

/*
 * Stand-in for the MoPub SDK's com.mopub.common.MoPub (com.mopub:mopub-sdk). No network and no
 * real ads: initialisation finishes at once (reported on the main looper), and every load of the
 * stand-in MoPub classes and of the "3d" adapters fills with a plain placeholder ad unless a test
 * has called setTestLoadFailure(true).
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private static volatile boolean testLoadFailure = false;
    private static Handler mainHandler;

    /**
     * Makes every later ad load fail (no fill) while true; for tests.
     */
    public static void setTestLoadFailure(boolean fail) {
        testLoadFailure = fail;
    }

    public static boolean isTestLoadFailure() {
        return testLoadFailure;
    }

    /**
     * Runs r on the main looper, after the caller has returned.
     */
    public static void postToMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onInitializationFinished();
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}

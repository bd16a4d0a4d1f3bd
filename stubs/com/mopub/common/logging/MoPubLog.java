/*
 * Stand-in for the MoPub SDK's com.mopub.common.logging.MoPubLog (com.mopub:mopub-sdk): only the
 * log levels the app sets.
 */
package com.mopub.common.logging;

public class MoPubLog {

    public enum LogLevel { DEBUG, NONE }
}

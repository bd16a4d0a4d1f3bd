package com.ss.berris.analytics

import android.content.Context

/**
 * Counts each ad event per ad type (SharedPreferences "ad_analysis", key "<event>_<type>", such as
 * "load_1") and sends it to EventTracker as "ad_<event>" with the type.
 */
class AdAnalysis(private val context: Context) {
    private val prefs = context.getSharedPreferences("ad_analysis", Context.MODE_PRIVATE)

    private fun record(event: String, type: Int, vararg values: String) {
        val key = "${event}_$type"
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
        EventTracker.track(context, "ad_$event", type.toString(), *values)
    }

    fun recordRequest(type: Int) = record("request", type)

    fun recordLoadStart(type: Int) = record("load_start", type)

    fun recordLoad(type: Int) = record("load", type)

    fun recordError(type: Int, msg: String) = record("error", type, msg)

    fun recordDisplay(type: Int) = record("display", type)

    fun recordClose(type: Int) = record("close", type)
}

/*
 * Sends theme-loading messages to `EventTracker` under the fixed tag "loadTheme" and key "f".
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.analytics.EventTracker

object ThemeLogger {

    private val tag = "loadTheme"

    fun log(context: Context, msg: String) {
        EventTracker.track(context, tag, "f", msg)
    }
}

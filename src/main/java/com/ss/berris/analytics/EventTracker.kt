package com.ss.berris.analytics

import android.content.Context
import com.ss.common.Logger

/**
 * Records user and ad events. No analytics service is bundled, so events go to the log.
 */
object EventTracker {
    fun track(context: Context, event: String, vararg values: String) {
        Logger.d("EventTracker", (listOf(event) + values).joinToString(" / "))
    }
}

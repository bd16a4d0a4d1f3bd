package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.EventTracker

object StoreEventLogger {

    /**
     * Sends msg as a tracked event under the "store" tag.
     */
    fun log(context: Context, msg: String) {
        EventTracker.track(context, "store", msg)
    }
}

package com.ss.berris.impl

import android.content.Context

class AppPreferences(private val context: Context) {

    /**
     * When the app was installed or last updated, in milliseconds.
     */
    fun getLastUpdateTime(): Long {
        return context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    }
}

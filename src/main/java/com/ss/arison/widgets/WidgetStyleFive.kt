/*
 * Fills two text lines of home_widget_five on each refresh: the time since boot from SystemClock,
 * and the used and total memory from ActivityManager. Both values are recomputed on every call.
 */
package com.ss.arison.widgets

import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.open.widget.ArisWidget
import java.util.Locale

/**
 * Terminal-style status lines: the time since boot and the memory in use.
 */
class WidgetStyleFive : ArisWidget() {

    override val layoutId: Int
        get() = R.layout.home_widget_five

    override fun refresh(context: Context, view: View) {
        // elapsedRealtime includes deep sleep; 3725 seconds reads 1:02:05, and the hours are
        // unbounded.
        val seconds = SystemClock.elapsedRealtime() / 1000
        view.findViewById<TextView>(R.id.home_widget_uptime).text = String.format(Locale.US,
                "$ uptime  %d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)

        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        // Whole mebibytes, rounded down; used is total minus available.
        val total = memoryInfo.totalMem / (1024 * 1024)
        val used = (memoryInfo.totalMem - memoryInfo.availMem) / (1024 * 1024)
        view.findViewById<TextView>(R.id.home_widget_memory).text = "$ mem  ${used}M / ${total}M"
    }
}

/*
 * Reads the battery capacity from BatteryManager on each refresh and writes it as a ten-cell text
 * bar followed by the percentage.
 */
package com.ss.arison.widgets

import android.content.Context
import android.os.BatteryManager
import android.view.View
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.open.widget.ArisWidget

/**
 * The battery level, as a percentage and a bar of ten cells.
 */
class WidgetStyleFour : ArisWidget() {

    override val layoutId: Int
        get() = R.layout.home_widget_four

    override fun refresh(context: Context, view: View) {
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Clamped to 0–100 so the cell counts below stay within 0..10; repeat throws on a negative
        // count.
        val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).coerceIn(0, 100)
        // Rounds down: 57% fills 5 cells, giving [#####-----].
        val cells = level / 10
        view.findViewById<TextView>(R.id.home_widget_battery).text =
                "BATTERY [" + "#".repeat(cells) + "-".repeat(10 - cells) + "] $level%"
    }
}

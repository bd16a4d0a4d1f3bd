/*
 * On each refresh, writes the full weekday name, and then the day, full month name and year, into
 * home_widget_two's two text views in the default locale.
 */
package com.ss.arison.widgets

import android.content.Context
import android.view.View
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.open.widget.ArisWidget
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A date: the weekday above the day, month and year.
 */
class WidgetStyleTwo : ArisWidget() {

    override val layoutId: Int
        get() = R.layout.home_widget_two

    override fun refresh(context: Context, view: View) {
        // Both formats read the same Date, so the weekday and the date cannot straddle midnight.
        val now = Date()
        view.findViewById<TextView>(R.id.home_widget_weekday).text =
                SimpleDateFormat("EEEE", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.home_widget_date).text =
                SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(now)
    }
}

/*
 * Writes the 24-hour time and a date with a short weekday, day, short month and year into
 * home_widget_three's views on each refresh, in the default locale.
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
 * A clock with the date beside it.
 */
class WidgetStyleThree : ArisWidget() {

    override val layoutId: Int
        get() = R.layout.home_widget_three

    override fun refresh(context: Context, view: View) {
        // A single Date keeps both fields consistent if midnight passes between the two format
        // calls.
        val now = Date()
        view.findViewById<TextView>(R.id.home_widget_time).text =
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(now)
        view.findViewById<TextView>(R.id.home_widget_date).text =
                SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(now)
    }
}

/*
 * Writes the current 24-hour time with seconds into home_widget_time on each refresh, in the
 * default locale.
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
 * A clock: hours, minutes and seconds.
 */
class WidgetStyleOne : ArisWidget() {

    override val layoutId: Int
        get() = R.layout.home_widget_one

    override fun refresh(context: Context, view: View) {
        // The seconds only advance when refresh is called again; a new formatter is built on each
        // call.
        view.findViewById<TextView>(R.id.home_widget_time).text =
                SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
    }
}

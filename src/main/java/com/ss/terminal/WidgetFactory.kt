/*
 * Maps a stored widget style number from 1 to 5 to a new widget instance. Any other number,
 * including 0, gives null, and callers treat that as no widget.
 */
package com.ss.terminal

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.widgets.WidgetStyleFive
import com.ss.arison.widgets.WidgetStyleFour
import com.ss.arison.widgets.WidgetStyleOne
import com.ss.arison.widgets.WidgetStyleThree
import com.ss.arison.widgets.WidgetStyleTwo

object WidgetFactory {

    fun createWidget(i: Int): ArisWidget? {
        return when (i) {
            1 -> WidgetStyleOne()
            2 -> WidgetStyleTwo()
            3 -> WidgetStyleThree()
            4 -> WidgetStyleFour()
            5 -> WidgetStyleFive()
            else -> null
        }
    }
}

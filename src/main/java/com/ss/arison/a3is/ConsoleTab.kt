package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe

/**
 * The console frame of the home screen in one of its styles (see ConsoleTabFactory).
 */
interface ConsoleTab {
    fun createView(context: Context, container: ViewGroup?): View

    /**
     * Runs the style's opening, then then().
     */
    fun show(then: () -> Unit)

    fun setThemeColor(color: Int)

    fun changeTypeface(typeface: Typeface)

    fun setColors(background: Int, card: Int)

    fun addTab(view: View, pipe: Pipe): ITab?

    fun attachConsole(console: AdvanceConsole)
}

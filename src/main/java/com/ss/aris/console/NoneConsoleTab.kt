/*
 * Implements the console tab contract without a tab bar. It inflates a plain layout, and addTab
 * passes each new page to the attached console as an overlay instead of keeping it, returning no
 * tab handle. Styling calls do nothing, and show runs its callback at once. attachConsole must be
 * called before addTab, since console is only set there.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.aris.launcher.camo.R
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.ConsoleTab

class NoneConsoleTab : ConsoleTab {
    /**
     * Overlay callback that ignores focus changes and returns true from onViewClosed.
     */
    private class NoneViewEventCallback : AdvanceConsole.ViewEventCallback {
        override fun onFocusChange(hasFocus: Boolean) {}

        override fun onViewClosed(): Boolean {
            return true
        }

    }

    override fun attachConsole(console: AdvanceConsole) {
        this.console = console
    }


    private lateinit var console: AdvanceConsole

    // Without tabs, new windows are shown as overlays of the console
    override fun addTab(view: View, pipe: Pipe): ITab? {
        console.displayOverlay(view, pipe, 300, 500, NoneViewEventCallback())
        // With null, callers get no handle to retitle or close the overlay.
        return null
    }

    override fun createView(context: Context, container: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_console_none, container, false)
    }

    override fun show(then: () -> Unit) {
        then.invoke()

    }

    override fun setThemeColor(color: Int) {

    }

    override fun changeTypeface(typeface: Typeface) {
    }

    override fun setColors(background: Int, card: Int) {
    }
}

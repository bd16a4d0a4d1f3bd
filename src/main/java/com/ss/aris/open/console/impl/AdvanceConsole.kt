package com.ss.aris.open.console.impl

import android.view.View
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.entity.Pipe

/**
 * The console that console tabs drive: the input method and views laid over the console.
 */
interface AdvanceConsole : Console {

    interface ViewEventCallback {
        fun onFocusChange(hasFocus: Boolean)

        /**
         * Returns true when the view may close.
         */
        fun onViewClosed(): Boolean
    }

    /**
     * Returns whether the input method is now shown.
     */
    fun showInputMethod(restarted: Boolean): Boolean

    fun hideInputMethod(b: Boolean)

    fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: ViewEventCallback): Overlay
}

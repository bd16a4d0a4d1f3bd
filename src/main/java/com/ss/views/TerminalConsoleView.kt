package com.ss.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView
import com.aris.launcher.camo.R

/**
 * A text view that types console lines into itself, char by char.
 */
class TerminalConsoleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : TextView(context, attrs) {

    private val typingHandler = Handler(Looper.getMainLooper())

    /**
     * Types the boot lines, then calls then.
     */
    fun show(animate: Boolean, then: () -> Unit) {
        type(context.getString(R.string.home_console_boot), animate, then)
    }

    /**
     * Types the lines of the plugin lock screen, then calls then.
     */
    fun play(animate: Boolean, then: () -> Unit) {
        type(context.getString(R.string.home_console_lock), animate, then)
    }

    fun setColor(color: Int) {
        setTextColor(color)
    }

    /**
     * Empties the text; when stopTyping, a typing in progress stops too (its then still runs).
     */
    fun clear(stopTyping: Boolean) {
        text = ""
        if (stopTyping) {
            pendingEnd?.let {
                typingHandler.removeCallbacksAndMessages(null)
                pendingEnd = null
                it()
            }
        }
    }

    private var pendingEnd: (() -> Unit)? = null

    private fun type(lines: String, animate: Boolean, then: () -> Unit) {
        if (!animate) {
            append(lines)
            then()
            return
        }
        pendingEnd = then
        lines.forEachIndexed { i, c ->
            typingHandler.postDelayed({ append(c.toString()) }, CHAR_DELAY * i)
        }
        typingHandler.postDelayed({
            pendingEnd = null
            then()
        }, CHAR_DELAY * lines.length)
    }

    companion object {
        private const val CHAR_DELAY = 15L
    }
}

package com.ss.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that types its text one character at a time, like a console. A new call stops the
 * typing in progress.
 */
class CodingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : TextView(context, attrs) {

    interface Callback {
        fun onComplete()
    }

    private val typingHandler = Handler(Looper.getMainLooper())

    /**
     * Types text with speed milliseconds per character, then calls callback.
     */
    fun typeWithSpeed(text: String, speed: Long, callback: Callback) {
        typingHandler.removeCallbacksAndMessages(null)
        setText("")
        typeNext(text, 0, speed, callback)
    }

    fun type(text: String, callback: Callback) {
        typeWithSpeed(text, defaultSpeed(), callback)
    }

    private fun typeNext(text: String, index: Int, speed: Long, callback: Callback) {
        if (index >= text.length) {
            callback.onComplete()
            return
        }
        typingHandler.postDelayed({
            setText(text.substring(0, index + 1))
            typeNext(text, index + 1, speed, callback)
        }, speed)
    }

    companion object {
        fun defaultSpeed(): Long = 30L
    }
}

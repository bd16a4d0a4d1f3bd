package com.ss.aris.open.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * A home-screen widget: one small layout whose texts are refreshed every second while resumed.
 */
abstract class ArisWidget {

    protected abstract val layoutId: Int

    /**
     * Writes the current values into the widget's views.
     */
    protected abstract fun refresh(context: Context, view: View)

    private var view: View? = null
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            view?.let { refresh(it.context, it) }
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * Inflates the widget for parent without adding it; the caller adds the view.
     */
    fun createView(context: Context, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        this.view = view
        refresh(context, view)
        return view
    }

    /**
     * Colours the texts of the view createView made.
     */
    fun setTextColor(color: Int) {
        view?.let { applyTextColor(it, color) }
    }

    private fun applyTextColor(view: View, color: Int) {
        if (view is TextView) {
            view.setTextColor(color)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTextColor(view.getChildAt(i), color)
            }
        }
    }

    /**
     * Shows the widget, fading it in when animate, then calls then.
     */
    fun enter(then: () -> Unit, animate: Boolean) {
        val view = this.view
        if (animate && view != null) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(300).withEndAction { then() }.start()
        } else {
            view?.alpha = 1f
            then()
        }
    }

    fun onResume() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun onPause() {
        handler.removeCallbacks(tick)
    }

    fun onDestroy() {
        handler.removeCallbacks(tick)
        view = null
    }
}

package com.ss.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A horizontal divider line, drawn across the middle of the view; it is hidden until animateLine
 * grows it from the left.
 */
class TerminalLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs) {

    private val paint = Paint().apply {
        color = Color.WHITE
        strokeWidth = context.resources.displayMetrics.density
    }

    private var progress = 0f

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /**
     * Grows the line to the full width, then calls then.
     */
    fun animateLine(then: () -> Unit) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    then()
                }
            })
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = height / 2f
        canvas.drawLine(0f, y, width * progress, y, paint)
    }
}

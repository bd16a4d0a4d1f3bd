package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * A ring: a faint full circle and, from the top clockwise, the arc of the percent.
 */
class RingProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var percent = 0

    private var themeColor = Color.WHITE

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * context.resources.displayMetrics.density
    }

    private val bounds = RectF()

    fun setPercent(percent: Int) {
        this.percent = percent
        invalidate()
    }

    fun setThemeColor(color: Int) {
        themeColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        val size = Math.min(width, height).toFloat()
        bounds.set(inset, inset, size - inset, size - inset)
        bounds.offset((width - size) / 2, (height - size) / 2)
        paint.color = ColorUtils.setAlphaComponent(themeColor, 64)
        canvas.drawOval(bounds, paint)
        paint.color = themeColor
        canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, paint)
    }
}

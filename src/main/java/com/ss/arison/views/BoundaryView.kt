/*
 * Strokes a 1dp rectangle inside the view's bounds, in a colour callers may change at any time.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws a rectangle border along the view's edges.
 */
class BoundaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : View(context, attrs) {

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = context.resources.displayMetrics.density
    }

    fun setBoundaryColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke straddles its path, so insetting by half keeps the whole line inside the
        // view; at density 2 the inset is 1px.
        val inset = paint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}

// Stand-in for listener.OnItemClickListener of BaseRecyclerViewAdapterHelper 2.x
// (com.github.CymChad), which Maven Central does not serve: reports taps on a BaseQuickAdapter's items.
package com.chad.library.adapter.base.listener

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * Reports single taps on items of a RecyclerView whose adapter is a BaseQuickAdapter, using a
 * gesture detector built on the first touch; it never intercepts touches.
 */
abstract class OnItemClickListener : RecyclerView.OnItemTouchListener {

    private var detector: GestureDetector? = null

    abstract fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val gestureDetector = detector ?: GestureDetector(rv.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val child = rv.findChildViewUnder(event.x, event.y) ?: return false
                val position = rv.getChildAdapterPosition(child)
                val adapter = rv.adapter
                if (position != RecyclerView.NO_POSITION && adapter is BaseQuickAdapter<*, *>) {
                    onSimpleItemClick(adapter, child, position)
                    return true
                }
                return false
            }
        }).also { detector = it }
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}

// Stand-in for util.DisplayUtil of BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), which
// Maven Central does not serve.
package com.chad.library.adapter.base.util

import android.content.Context

object DisplayUtil {

    /**
     * dp in pixels, rounded.
     */
    fun dip2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}

/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 gives 4.5 + 0.5, so 5.
 */
package indi.shinado.piping.utils

import android.content.Context

object DisplayUtil {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    fun dip2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}

/*
 * A tab bar for the window style that styles titles like the classic one, keyed on windowColor.
 * The selected title gets that color behind black text and icon, the others show it on a
 * transparent background, and every title's boundary uses it. setThemeColor stores the color and
 * paints the first views found by id, adding a translucent bar background and inner boundary. show
 * only makes the bar fully opaque before running its callback, and typeface and color-pair calls
 * do nothing.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.aris.launcher.camo.R
import com.ss.arison.views.BoundaryView

class WindowConsoleTab : AbstractConsoleTab() {

    override val tabLayoutId: Int
        get() = R.layout.layout_console_window_tab

    /**
     * White until setThemeColor sets it.
     */
    private var windowColor = Color.WHITE

    override fun show(then: () -> Unit) {
        findView<View>(R.id.bar).alpha = 1f
        then.invoke()
    }

    override fun inflateContentView(context: Context, container: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_console_window, container, false)

    }

    override fun updateTabStyle(view: View, selected: Boolean) {
        if (selected) {
            view.setBackgroundColor(windowColor)
            view.findViewById<TextView>(R.id.titlebar_label).setTextColor(Color.BLACK)
            view.findViewById<ImageView>(R.id.titlebar_btn_close).setColorFilter(Color.BLACK)
        } else {
            view.findViewById<TextView>(R.id.titlebar_label).setTextColor(windowColor)
            view.findViewById<ImageView>(R.id.titlebar_btn_close).setColorFilter(windowColor)
            view.setBackgroundColor(Color.TRANSPARENT)

        }
        view.findViewById<BoundaryView>(R.id.boundary).setBoundaryColor(windowColor)
    }

    /**
     * Only the first view found for each id is painted; added titles keep their styling until a
     * switch or removal calls updateTabStyle.
     */
    override fun setThemeColor(color: Int) {
        windowColor = color

        // Same color at 40% opacity for the bar background
        val barBackgroundColor = ColorUtils.setAlphaComponent(color, 102)
        findView<View>(R.id.titlebar).setBackgroundColor(color)
        findView<View>(R.id.bar_background).setBackgroundColor(barBackgroundColor)
        findView<BoundaryView>(R.id.boundary).setBoundaryColor(color)
        findView<TextView>(R.id.titlebar_label).setTextColor(Color.BLACK)
        findView<ImageView>(R.id.titlebar_btn_close).setColorFilter(Color.BLACK)
        findView<BoundaryView>(R.id.boundaryView).setBoundaryColor(barBackgroundColor)
    }

    override fun changeTypeface(typeface: Typeface) {
    }

    override fun setColors(background: Int, card: Int) {
    }
}

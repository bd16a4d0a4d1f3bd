/*
 * A tab bar for the classic style whose titles swap colors. The selected title gets a classicColor
 * background with black text and icon, the others show classicColor text on a transparent
 * background, and every title's boundary uses classicColor. setThemeColor updates that color, the
 * views found by id and the terminal view. show makes the bar fully opaque only after the terminal
 * view's show callback runs. Typeface and color-pair calls do nothing.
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
import com.aris.launcher.camo.R
import com.ss.arison.views.BoundaryView
import com.ss.views.TerminalConsoleView

class ClassicConsoleTab : AbstractConsoleTab() {


    private lateinit var consoleView: TerminalConsoleView
    override val tabLayoutId: Int
        get() = R.layout.layout_console_classic_tab

    /**
     * Color used by all title styling; white until setThemeColor is called.
     */
    private var classicColor = Color.WHITE

    override fun show(then: () -> Unit) {
        consoleView.show(true) {
            findView<View>(R.id.bar).alpha = 1f

            then.invoke()
        }

    }

    override fun inflateContentView(context: Context, container: ViewGroup?): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_console_classic, container, false)

        consoleView = rootView.findViewById(R.id.terminalConsoleView)

        return rootView
    }

    override fun updateTabStyle(view: View, selected: Boolean) {
        if (selected) {
            view.setBackgroundColor(classicColor)
            view.findViewById<TextView>(R.id.titlebar_label).setTextColor(Color.BLACK)
            view.findViewById<ImageView>(R.id.titlebar_btn_close).setColorFilter(Color.BLACK)
        } else {
            view.findViewById<TextView>(R.id.titlebar_label).setTextColor(classicColor)
            view.findViewById<ImageView>(R.id.titlebar_btn_close).setColorFilter(classicColor)
            view.setBackgroundColor(Color.TRANSPARENT)

        }
        view.findViewById<BoundaryView>(R.id.boundary).setBoundaryColor(classicColor)
    }

    /**
     * findView paints only the first view found for each id. Titles added by addTab keep their old
     * colors until a switch or removal calls updateTabStyle, because setColors here does nothing.
     */
    override fun setThemeColor(color: Int) {
        classicColor = color

        findView<View>(R.id.titlebar).setBackgroundColor(color)
        findView<BoundaryView>(R.id.boundary).setBoundaryColor(color)
        findView<TextView>(R.id.titlebar_label).setTextColor(Color.BLACK)
        findView<ImageView>(R.id.titlebar_btn_close).setColorFilter(Color.BLACK)

        consoleView.setColor(color)
    }

    override fun changeTypeface(typeface: Typeface) {
    }

    override fun setColors(background: Int, card: Int) {
    }
}

/*
 * A tab bar for the terminal style, built on a CardView layout. Its title cards are tinted from
 * the last background passed to setColors: the selected card and themeColor mix in 30% black, and
 * the other cards mix in 20% white. setColors must follow createView, because it paints the bar's
 * scroll view and the card through view before the base class restyles every title. The home title
 * keeps its close icon visible with a different drawable.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import com.aris.launcher.camo.R

class TerminalConsoleTab : AbstractConsoleTab() {

    override val tabLayoutId: Int
        get() = R.layout.layout_console_terminal_tab

    /**
     * Black until setColors runs, so unselected cards start as 20% white over black, with each
     * channel 51.
     */
    private var terminalColor = Color.BLACK

    override fun show(then: () -> Unit) {
        then.invoke()
    }

    override fun setThemeColor(color: Int) {
    }


    override fun setColors(background: Int, card: Int) {
        terminalColor = background
        view.findViewById<View>(R.id.barScrollView).setBackgroundColor(background)
        view.setCardBackgroundColor(card)
        super.setColors(background, card)
    }

    /**
     * Set by inflateContentView; the cast needs the layout's root to be a CardView.
     */
    lateinit var view: CardView
    override fun inflateContentView(context: Context, container: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.layout_console_terminal, container, false).also {
            view = it as CardView
        }
    }

    override val themeColor: Int
        get() = ColorUtils.blendARGB(terminalColor, Color.BLACK, 0.3f)

    /**
     * Worked example: blending toward black with 0.3 keeps 70% of each channel, so a channel of
     * 200 becomes 140 for the selected card; blending 0.2 toward white turns 200 into 211 for
     * unselected cards.
     */
    override fun updateTabStyle(view: View, selected: Boolean) {
        (view as CardView).apply {
            setCardBackgroundColor(if (selected) {
                ColorUtils.blendARGB(terminalColor, Color.BLACK, 0.3f)
            } else {
                ColorUtils.blendARGB(terminalColor, Color.WHITE, 0.2f)
            })
        }
    }

    /**
     * Replaces the base behaviour, so the home close button stays visible; no click listener is
     * set on it here.
     */
    override fun setupHomeTab(homeTab: View) {
        homeTab.findViewById<ImageView>(R.id.titlebar_btn_close).apply {
            setImageResource(R.drawable.ic_dot_red)
        }
    }
}

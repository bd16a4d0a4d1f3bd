/*
 * Base for console tab bars with a home page plus any number of added pages, pairing each page
 * with its title view in tabPageList. createView must run before addTab or any tab switch, because
 * it binds the window container and the title bar and registers the home tab at index 0.
 * attachConsole must run before a switch, because setActiveTab shows or hides the console's input
 * method. Subclasses supply the layouts, and updateTabStyle decides how selected and unselected
 * titles look; every switch reapplies it to all titles.
 */
package com.ss.aris.console

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aris.launcher.camo.R
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.ConsoleTab

abstract class AbstractConsoleTab : ConsoleTab {

    lateinit var console: AdvanceConsole
    lateinit var context: Context

    private lateinit var mView: View
    private lateinit var newWindowContainer: ViewGroup
    private lateinit var titlebar: ViewGroup

    /**
     * Pairs a page in the window container with its title in the bar; lookups and removal match
     * this object by identity, since it does not override equals.
     */
    class TabViews(val view: View, val titleView: View)

    /**
     * List position is the tab index; removeTab is only wired to added tabs, so index 0 stays the
     * home tab.
     */
    private val tabPageList = ArrayList<TabViews>()
    /**
     * Starts at 0, so the home tab counts as selected before any switch, although its style is
     * only applied once setActiveTab or setColors runs.
     */
    private var currentIndex = 0

    abstract val tabLayoutId: Int

    abstract fun inflateContentView(context: Context, container: ViewGroup?): View
    abstract fun updateTabStyle(view: View, selected: Boolean)
    open val themeColor: Int
        get() = Color.BLACK

    /**
     * Last typeface given to changeTypeface, kept so titles of tabs added later get it too; null
     * until then.
     */
    private var typeface: Typeface? = null

    override fun createView(context: Context, container: ViewGroup?): View {
        this.context = context

        val contentView = inflateContentView(context, container)

        newWindowContainer = contentView.findViewById(R.id.terminal_new_window)

        // The first child of the title bar and of the window container form the home tab
        titlebar = contentView.findViewById<ViewGroup>(R.id.bar).also {
            val homeTab = it.getChildAt(0)
            setupHomeTab(homeTab)

            val homeContainerView = newWindowContainer.getChildAt(0)
            // Inserted at position 0 ahead of anything in the list, so the home page keeps index
            // 0.
            tabPageList.add(0, TabViews(homeContainerView, homeTab))
            homeTab.setOnClickListener {
                setActiveTab(0)
            }
        }

        mView = contentView
        return contentView
    }

    open fun setupHomeTab(homeTab: View) {
        homeTab.findViewById<View>(R.id.titlebar_btn_close).visibility = View.GONE
    }

    /**
     * Detaches both views, drops the pair, then shows the last remaining tab, even if the closed
     * tab was not current. Example: with home, A and B, closing A leaves home and B, and tab 1 (B)
     * is shown.
     */
    private fun removeTab(tabViews: TabViews) {
        newWindowContainer.removeView(tabViews.view)
        titlebar.removeView(tabViews.titleView)

        tabPageList.remove(tabViews)
        // Indices have shifted, so the last tab must be shown even if its position equals the old index
        currentIndex = -1
        setActiveTab(tabPageList.size - 1)
    }

    /**
     * Returns early when the tab is already current. Otherwise it shows only that page, restyles
     * every title, and shows the input method for the home tab while hiding it for any other. An
     * index outside the list hides every page.
     */
    private fun setActiveTab(index: Int) {
        if (index == currentIndex)
            return

        currentIndex = index
        for (i in 0 until tabPageList.size) {
            val views = tabPageList[i]
            val contentView = views.view
            val titleView = views.titleView

            if (i == index) {
                contentView.visibility = View.VISIBLE
            } else {
                contentView.visibility = View.GONE
            }

            updateTabStyle(titleView, i == index)
        }

        if (index == 0)
            console.showInputMethod(true)
        else
            console.hideInputMethod(true)
    }

    /**
     * Restyles every title for the current selection without changing which page is visible.
     */
    private fun updateTabViews(color: Int) {
        for (i in 0 until tabPageList.size) {
            val views = tabPageList[i]
            val titleView = views.titleView

            updateTabStyle(titleView, i == currentIndex)
        }
    }

    /**
     * Stores the typeface for tabs added later and applies it to the label of every existing
     * title, home included.
     */
    override fun changeTypeface(typeface: Typeface) {
        this.typeface = typeface
        applyTypeface(typeface)
    }

    private fun applyTypeface(typeface: Typeface) {
        for (i in 0 until tabPageList.size) {
            val views = tabPageList[i]
            views.titleView.findViewById<TextView>(R.id.titlebar_label).apply {
                setTypeface(typeface)
            }
        }
    }

    /**
     * Adds the page, inflates a title from tabLayoutId without attaching it, then appends it to
     * the bar so title order matches list order, and finally selects the new tab.
     */
    override fun addTab(view: View, pipe: Pipe): ITab? {
        // The new page fills the window container.
        val containerRelativeLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        newWindowContainer.addView(view, containerRelativeLayoutParams)

        val tabView = LayoutInflater.from(context).inflate(tabLayoutId, titlebar, false)
        val labelView = tabView.findViewById<TextView>(R.id.titlebar_label)
        val closeButton = tabView.findViewById<View>(R.id.titlebar_btn_close)

        labelView.apply {
            text = pipe.displayName
            this@AbstractConsoleTab.typeface?.let {
                setTypeface(it)
            }
        }

        titlebar.addView(tabView)

        val tabViews = TabViews(view, tabView)
        closeButton.setOnClickListener {
            removeTab(tabViews)
        }
        tabView.setOnClickListener {
            // Looked up on each click rather than captured, because removals shift the indices of
            // later tabs.
            val index = tabPageList.indexOf(tabViews)
            if (index >= 0) setActiveTab(index)
        }
        tabPageList.add(tabViews)

        setActiveTab(tabPageList.size - 1)

        // The returned handle's close runs the same removal as the title's close button.
        return object : ITab {
            override fun getThemeColor(): Int {
                return this@AbstractConsoleTab.themeColor
            }

            override fun setTitle(text: String) {
                labelView.text = text
            }

            override fun close() {
                removeTab(tabViews)
            }

        }
    }

    override fun attachConsole(console: AdvanceConsole) {
        this.console = console
    }


    /**
     * Only restyles titles; subclasses that override this apply the colors themselves.
     */
    override fun setColors(background: Int, card: Int) {
        updateTabViews(background)
    }

    /**
     * Searches the content view from createView, so it can only be used after createView; the
     * caller picks the view type.
     */
    fun <T : View> findView(id: Int): T {
        return mView.findViewById(id)
    }

    fun isHomeTabSelected() = currentIndex == 0
}

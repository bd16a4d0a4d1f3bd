package com.ss.arison.plugins

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ss.arison.R
import com.ss.arison.plugins.imp.BasePlugin

/**
 * The frame a plugin panel is shown in: a title bar with the panel's title and a button to the
 * select dialog, the content area, and the lock layer over both. The styles differ only in their
 * layout.
 */
abstract class PluginConsoleView {

    lateinit var rootView: View
        private set

    /**
     * Holds the plugin's content once the panel has started.
     */
    lateinit var pluginContainer: ViewGroup
        private set

    /**
     * The parent the plugin's content is inflated against: its container.
     */
    val contentParent: ViewGroup
        get() = pluginContainer

    /**
     * Covers the panel while its plugin is locked; gone and transparent at first.
     */
    lateinit var lockView: View
        private set

    /**
     * Points at the select button; shown with the lock, the target of the tutorial.
     */
    lateinit var targetView: ImageView
        private set

    private var titleBar: View? = null

    /**
     * This style's layout.
     */
    protected abstract val layoutRes: Int

    fun setup(panel: BasePluginPanel, style: Int, containerView: ViewGroup?) {
        rootView = LayoutInflater.from(panel.getContext()).inflate(layoutRes, containerView, false)
        pluginContainer = rootView.findViewById(R.id.plugin_container)
        lockView = rootView.findViewById(R.id.plugin_lock)
        targetView = rootView.findViewById(R.id.plugin_target)
        titleBar = rootView.findViewById(R.id.plugin_title_bar)

        rootView.findViewById<TextView>(R.id.plugin_title)?.text = (panel as? BasePlugin)?.title ?: ""
        rootView.findViewById<View>(R.id.plugin_btn_select)?.setOnClickListener { panel.showSelectDialog() }
        targetView.setOnClickListener { panel.showSelectDialog() }
    }

    /**
     * The styles have no tutorial of their own: runs then.
     */
    fun displayTutorial(then: () -> Unit) {
        then()
    }

    /**
     * Marks the panel as the selected one while index is not negative.
     */
    fun highlight(index: Int) {
        titleBar?.alpha = if (index >= 0) 1f else 0.6f
    }

    fun updateSize(width: Int, height: Int) {
        val params = rootView.layoutParams ?: ViewGroup.LayoutParams(width, height)
        params.width = width
        params.height = height
        rootView.layoutParams = params
    }
}

/*
 * Shows a MyLocationView as a plugin panel titled NAVIGATION SYSTEM. The view is built in
 * createPluginView and then receives the pause, resume, destroy and theme calls after the base
 * class handles each one.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.BasePluginPanel
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationView

class LocationPlugin(
    context: Context,
    console: Console,
    group: ViewGroup?
) : BasePlugin(context, console, group) {

    lateinit var locationView: MyLocationView;

    override fun createPluginView(parent: ViewGroup): View {
        locationView = MyLocationView(consoleHost, hostContext, parent, "plugin")
        // User info is set before load, and load returns the view that becomes the panel.
        locationView.withUserInfo("WAKANDA", "", "")
        return locationView.load("drawable://" + R.drawable.map_wakanda)
    }

    override fun onDestroy() {
        super.onDestroy()
        locationView.destroy()
    }

    override fun onPause() {
        super.onPause()
        locationView.pause()
    }

    override fun onResume() {
        super.onResume()
        locationView.resume()
    }

    override fun applyTheme(color: Int) {
        super.applyTheme(color)
        locationView.setButtonStyle(color)
    }

    override val title: String
        get() = "NAVIGATION SYSTEM"
}

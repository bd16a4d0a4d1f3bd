package com.ss.arison.plugins

import android.content.Context
import com.ss.aris.open.console.Console

/**
 * What a plugin console view and the home reach of a plugin panel.
 */
interface PanelHost {

    /**
     * Opens the dialog that picks the plugin of this panel's slot.
     */
    fun showSelectDialog()

    fun getConsole(): Console

    fun getContext(): Context

    /**
     * Attaches the plugin's content; runs once the console view has been created.
     */
    fun onStart()
}

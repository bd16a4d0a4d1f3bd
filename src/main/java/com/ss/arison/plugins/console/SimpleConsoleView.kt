package com.ss.arison.plugins.console

import com.ss.arison.R
import com.ss.arison.plugins.PluginConsoleView

/**
 * The plugin frame of the simple mode: no frame, no title bar.
 */
class SimpleConsoleView : PluginConsoleView() {
    override val layoutRes: Int = R.layout.plugin_console_simple
}

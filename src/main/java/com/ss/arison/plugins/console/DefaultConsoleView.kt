package com.ss.arison.plugins.console

import com.ss.arison.R
import com.ss.arison.plugins.PluginConsoleView

/**
 * The plugin frame of the default style: a thin frame and a dark title bar.
 */
class DefaultConsoleView : PluginConsoleView() {
    override val layoutRes: Int = R.layout.plugin_console_default
}

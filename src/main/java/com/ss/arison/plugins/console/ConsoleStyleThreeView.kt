package com.ss.arison.plugins.console

import com.ss.arison.R
import com.ss.arison.plugins.PluginConsoleView

/**
 * The plugin frame of style three: a rounded frame.
 */
class ConsoleStyleThreeView : PluginConsoleView() {
    override val layoutRes: Int = R.layout.plugin_console_style_three
}

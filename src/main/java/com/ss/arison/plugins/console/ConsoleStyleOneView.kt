package com.ss.arison.plugins.console

import com.ss.arison.R
import com.ss.arison.plugins.PluginConsoleView

/**
 * The plugin frame of style one: a filled title bar.
 */
class ConsoleStyleOneView : PluginConsoleView() {
    override val layoutRes: Int = R.layout.plugin_console_style_one
}

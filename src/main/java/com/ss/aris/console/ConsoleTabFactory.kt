package com.ss.aris.console

import com.ss.arison.a3is.ConsoleTab

object ConsoleTabFactory {
    // Maps the console style setting to its tab implementation
    fun createTab(settings: Int): ConsoleTab {
        // Any value other than 1, 2 or 3 falls back to the classic tab.
        return when (settings) {
            1 -> TerminalConsoleTab()
            2 -> NoneConsoleTab()
            3 -> WindowConsoleTab()
            else -> ClassicConsoleTab()
        }
    }
}

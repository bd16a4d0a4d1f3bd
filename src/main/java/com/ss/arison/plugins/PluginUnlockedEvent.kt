package com.ss.arison.plugins

/**
 * Asks the panel of slot to unlock itself (the other slot's unlock was earned along).
 */
class PluginUnlockedEvent(val slot: Int)

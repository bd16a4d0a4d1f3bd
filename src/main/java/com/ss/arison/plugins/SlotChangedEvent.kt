package com.ss.arison.plugins

/**
 * Posted once the plugin of slot has been unlocked.
 */
class SlotChangedEvent(val slot: Int)

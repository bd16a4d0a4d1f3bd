package com.ss.arison.plugins

import android.content.Context

/**
 * Remembers, per slot, the plugin whose unlock was earned there.
 */
class UnlockStore(context: Context) {

    private val prefs = context.getSharedPreferences("plugin_unlocks", Context.MODE_PRIVATE)

    fun saveUnlock(slot: Int, pluginId: Int) {
        prefs.edit().putInt("slot_$slot", pluginId).apply()
    }

    /**
     * The plugin id unlocked in slot, or -1 while the slot is still locked.
     */
    fun getUnlockState(slot: Int): Int = prefs.getInt("slot_$slot", -1)
}

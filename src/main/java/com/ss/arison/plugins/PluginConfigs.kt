package com.ss.arison.plugins

import android.content.Context

/**
 * The plugin chosen for each slot of the home.
 */
class PluginConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("plugin_configs", Context.MODE_PRIVATE)

    /**
     * The chosen plugin id of slot, or -1 while none has been chosen.
     */
    fun getPluginId(slot: Int): Int = prefs.getInt("plugin_id_$slot", -1)

    fun setPluginId(slot: Int, id: Int) {
        prefs.edit().putInt("plugin_id_$slot", id).apply()
    }
}

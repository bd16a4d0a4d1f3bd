package com.ss.arison.plugins

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.plugins.imp.BasePlugin
import com.ss.arison.plugins.imp.EdexPlugin
import com.ss.arison.plugins.imp.LocationPlugin
import com.ss.arison.plugins.imp.TechPlugin

/**
 * Every plugin the home can show, and the panel built for a slot.
 * Ids 1 and 2 are the slots' defaults (R.integer.slot1_default_id, slot2_default_id) and locked
 * until unlocked; the location plugin is free.
 */
object PluginCatalog {

    private const val EDEX = 1
    private const val TECH = 2
    private const val LOCATION = 3

    object Index {

        fun plugins(): List<PluginItem> = listOf(
                PluginItem(EDEX, R.drawable.plugin_preview_edex, false),
                PluginItem(TECH, R.drawable.plugin_preview_tech, false),
                PluginItem(LOCATION, R.drawable.plugin_preview_location, true))

        /**
         * The catalogue entry of pluginId; the first for an unknown id.
         */
        fun item(pluginId: Int): PluginItem = plugins().firstOrNull { it.pluginId() == pluginId } ?: plugins()[0]

        /**
         * The preview drawable of pluginId.
         */
        fun previewRes(pluginId: Int): Int = item(pluginId).previewRes()

        /**
         * Builds the panel of pluginId for slot, adds its console view to container, registers its
         * events, starts it and lets it show its lock.
         */
        fun create(context: Context, console: Console, container: ViewGroup, slot: Int, pluginId: Int): BasePlugin {
            val panel = when (pluginId) {
                TECH -> TechPlugin(context, console, container)
                LOCATION -> LocationPlugin(context, console, container)
                else -> EdexPlugin(context, console, container)
            }
            panel.plugin = item(pluginId)
            panel.slotIndex = slot
            container.addView(panel.createConsoleView())
            panel.registerEvents()
            panel.onStart()
            panel.setLockOverlayEnabled(true)
            panel.showLockAfterDelay(true)
            return panel
        }
    }
}

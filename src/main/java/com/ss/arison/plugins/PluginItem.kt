package com.ss.arison.plugins

import com.ss.common.DefaultApplication

/**
 * One entry of the plugin catalogue. A free plugin is always unlocked; any other counts unlocked
 * once a slot's stored unlock (UnlockStore) holds its id.
 */
class PluginItem(private val id: Int, private val preview: Int, private val free: Boolean) {

    val isUnlocked: Boolean
        get() {
            if (free) return true
            val store = UnlockStore(DefaultApplication.getInstance())
            return store.getUnlockState(1) == id || store.getUnlockState(2) == id
        }

    /**
     * The drawable shown in the select dialog and the reward dialogs.
     */
    fun previewRes(): Int = preview

    fun pluginId(): Int = id
}

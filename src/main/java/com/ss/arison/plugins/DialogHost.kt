/*
 * Takes the plugin id chosen for a slot and leaves the rest to implementers.
 */
package com.ss.arison.plugins

interface DialogHost {
    fun selectPlugin(slot: Int, pluginId: Int)
}

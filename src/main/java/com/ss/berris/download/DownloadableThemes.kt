package com.ss.berris.download

import app.config.RemoteConfigManager
import org.json.JSONObject

object DownloadableThemes {

    /**
     * The app (package name) that carries the theme, from the remote JSON that maps theme ids to
     * packages; null when the theme has none.
     */
    fun getTarget(themeId: Int): String? {
        return try {
            val json = JSONObject(RemoteConfigManager().getString(RemoteConfigManager.availablePackageJson))
            if (json.has("$themeId")) json.getString("$themeId") else null
        } catch (e: Exception) {
            null
        }
    }
}

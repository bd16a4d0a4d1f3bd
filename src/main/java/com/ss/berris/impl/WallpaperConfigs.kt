package com.ss.berris.impl

import android.content.Context
import com.ss.aris.ConsoleTheme

/**
 * The wallpaper of each launcher package: a colour as a decimal Int string, such as "-16777216",
 * or an image address.
 */
class WallpaperConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("wallpaper_configs", Context.MODE_PRIVATE)

    fun setWallpaper(packageName: String, value: String) {
        prefs.edit().putString("wallpaper_$packageName", value).apply()
    }

    /**
     * ConsoleTheme's wallpaper until one is set.
     */
    fun getWallpaper(packageName: String): String {
        return prefs.getString("wallpaper_$packageName", null) ?: ConsoleTheme().wallpaper
    }
}

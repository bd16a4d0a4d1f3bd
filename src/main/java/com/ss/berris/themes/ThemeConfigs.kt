/*
 * Loads `theme.json` and `unlocked.json` through `ConfigFiles` and parses each into a
 * `JSONObject`, returning null when the content is missing, empty or malformed. It also has
 * helpers for an installed package's APK path and for a fixed package name.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.berris.storage.ConfigFiles
import org.json.JSONObject

class ThemeConfigs {
    companion object {

        /**
         * `getApplicationInfo` throws `NameNotFoundException` for a package that is not installed,
         * and it is not caught here.
         */
        fun getPublicSourceDir(pkg: String, context: Context): String {
            return context.packageManager.getApplicationInfo(pkg, 0).publicSourceDir
        }

        /**
         * Missing, empty and unparsable files all give null, so callers cannot tell them apart.
         */
        fun readThemeConfig(context: Context): JSONObject? {
            val configString = ConfigFiles.read(context, "theme.json")
            return if (configString != null && configString.isNotEmpty()) {
                try {
                    JSONObject(configString)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        /**
         * Uses the same null rules as `readThemeConfig`.
         */
        fun readUnlockedConfig(context: Context): JSONObject? {
            val configString = ConfigFiles.read(context, "unlocked.json")
            return if (configString != null && configString.isNotEmpty()) {
                try {
                    JSONObject(configString)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        /**
         * Ignores its argument and always returns the same constant.
         */
        fun getAppPackageName(packageName: String): String {
            return "com.ss.aris"
        }
    }
}

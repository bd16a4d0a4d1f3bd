package com.ss.aris.open.util

import android.content.Context
import java.io.IOException

object FileUtil {

    /**
     * The text of an asset; null when there is no such asset.
     */
    fun getStringFromAssets(context: Context, name: String): String? {
        return try {
            context.assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }
}

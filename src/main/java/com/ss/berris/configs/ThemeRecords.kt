package com.ss.berris.configs

import android.content.Context
import com.ss.berris.storage.ConfigFiles
import org.json.JSONArray
import org.json.JSONObject

/**
 * The themes the user has earned (such as super themes), each as its config and preview, kept in
 * one JSON file.
 */
object ThemeRecords {

    private const val FILE = "theme_records.json"

    fun addTheme(context: Context, config: String, preview: String) {
        val records = read(context)
        records.put(JSONObject().put("config", config).put("preview", preview))
        ConfigFiles.write(context, FILE, records.toString())
    }

    fun hasTheme(context: Context, config: String): Boolean {
        val records = read(context)
        return (0 until records.length()).any { records.getJSONObject(it).getString("config") == config }
    }

    private fun read(context: Context): JSONArray {
        val content = ConfigFiles.read(context, FILE)
        return if (content.isNullOrEmpty()) JSONArray() else JSONArray(content)
    }
}

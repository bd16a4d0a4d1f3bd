package com.ss.berris.themes

import android.content.Context
import org.json.JSONArray
import java.io.Serializable

/**
 * A theme of the store. imageUrl is the full preview image, preview the small one (the banner),
 * and config the theme JSON with ConsoleTheme's fields.
 */
class Theme(val id: Int,
            val name: String,
            val imageUrl: String,
            val preview: String,
            val config: String) : Serializable {

    companion object {
        private const val serialVersionUID = 1L

        /**
         * The themes bundled in assets/store_themes.json; their images are their bundled drawables
         * (ThemeBanners).
         */
        fun bundled(context: Context): List<Theme> {
            val json = context.assets.open("store_themes.json").bufferedReader().use { it.readText() }
            val array = JSONArray(json)
            return (0 until array.length()).map {
                val item = array.getJSONObject(it)
                val id = item.getInt("id")
                val drawableId = ThemeBanners.getThemeDrawableId(id)
                val banner = ThemeBanners.getBannerUrl(id)
                Theme(id,
                        item.getString("name"),
                        if (drawableId != 0) "drawable://$drawableId" else banner,
                        banner,
                        item.getJSONObject("config").toString())
            }
        }
    }
}

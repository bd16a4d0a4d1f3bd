/*
 * Reads a theme object field by field. For each field found, it stores the value through
 * InternalConfigs or WallpaperConfigs, then posts the matching EventBus event so live views can
 * restyle. Storage always comes before the post, so subscribers that read the configs see the new
 * value. Fields that are missing leave the current settings untouched.
 */
package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import com.ss.aris.ConsoleTheme
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.event.TerminalFontChangeEvent
import com.ss.arison.event.TextColorChangedEvent
import com.ss.arison.event.WallpaperChangedEvent
import com.ss.berris.impl.WallpaperConfigs
import com.ss.common.Logger
import indi.shinado.piping.config.InternalConfigs
import launcher.icons.events.IconPackChangedEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Applies a theme JSON with ConsoleTheme's fields: each field present is stored and the home is
 * told through EventBus. Colours are "#AARRGGBB" strings or Ints.
 */
object ThemeConfigApplier {

    private const val TAG = "ThemeConfigApplier"

    /**
     * Throws JSONException when config is not a JSON object.
     */
    fun applyFromString(context: Context, config: String, from: String) {
        applyFromJson(context, JSONObject(config), from)
    }

    /**
     * An unlocked theme is applied in place of the launch params, so the fields they set
     * (wallpaper, init text, the five colours) take ConsoleTheme's defaults where it has none.
     */
    fun applyFromJson(context: Context, json: JSONObject, from: String, unlocked: Boolean = false) {
        Logger.d(TAG, "apply theme from: $from, unlocked: $unlocked")
        // Copies json over the defaults key by key, so json's own fields win and only the absent
        // ones keep ConsoleTheme's values.
        val theme = if (unlocked) launchDefaults().also { defaults ->
            json.keys().forEach { defaults.put(it, json.get(it)) }
        } else json

        val configs = InternalConfigs(context)
        val bus = EventBus.getDefault()

        if (theme.has("wallpaper")) {
            val wallpaper = theme.getString("wallpaper").let {
                // A "#RRGGBB" or "#AARRGGBB" colour becomes its decimal Int string; for example,
                // "#FF000000" gives "-16777216". Anything else passes through as an image address.
                // A malformed colour throws IllegalArgumentException and stops the rest of the
                // apply.
                if (it.startsWith("#")) Color.parseColor(it).toString() else it
            }
            WallpaperConfigs(context).setWallpaper(context.packageName, wallpaper)
            bus.post(WallpaperChangedEvent(wallpaper))
        }

        if (theme.has("initText")) {
            configs.setInitText(theme.getString("initText"))
        }

        // extras is parsed from its string form; optString returns an empty string when the key is
        // missing, which skips this block.
        val extras = theme.optString("extras")
        if (extras.isNotEmpty()) {
            val extrasJson = JSONObject(extras)
            if (extrasJson.has("iconPack")) {
                configs.setIconPack(extrasJson.getString("iconPack"))
            }
            if (extrasJson.has("iconPackColor")) {
                configs.setIconPackApplyColor(extrasJson.getBoolean("iconPackColor"))
            }
            // Posted whenever extras is present, even if neither icon key was in it.
            bus.post(IconPackChangedEvent())
        }

        // Maps each theme key to the colour type it drives; the list order fixes the order of the
        // posted events.
        listOf("primaryColor" to ITextureAris.ColorType.BASE,
                "secondaryColor" to ITextureAris.ColorType.THEME,
                "cursorColor" to ITextureAris.ColorType.PIPE,
                "accentColor" to ITextureAris.ColorType.APP,
                "boundaryColor" to ITextureAris.ColorType.CONTACT).forEach { (key, type) ->
            if (theme.has(key)) {
                val color = colorOf(theme, key)
                configs.setTextColor(type, color)
                bus.post(TextColorChangedEvent(type, color))
            }
        }

        val items = theme.optString("items")
        if (items.isNotEmpty()) {
            // items is stored as the raw string, without being parsed.
            configs.setStartUpItems(items)
        }

        val typeface = theme.optString("typeface")
        if (typeface.isNotEmpty()) {
            configs.setTerminalTypeface(typeface)
            bus.post(TerminalFontChangeEvent(typeface))
        }
    }

    private fun colorOf(json: JSONObject, key: String): Int {
        val value = json.get(key)
        // Only strings starting with "#" are parsed as colours. Otherwise getInt takes a number or
        // a numeric string, and throws JSONException on anything else.
        return if (value is String && value.startsWith("#")) Color.parseColor(value) else json.getInt(key)
    }

    private fun launchDefaults(): JSONObject {
        val theme = ConsoleTheme()
        // Holds only the fields the launch params set. Extras, items and typeface are absent, so
        // an unlocked theme without them leaves those settings alone.
        return JSONObject()
                .put("wallpaper", theme.wallpaper)
                .put("initText", theme.initText)
                .put("primaryColor", theme.primaryColor)
                .put("secondaryColor", theme.secondaryColor)
                .put("accentColor", theme.accentColor)
                .put("boundaryColor", theme.boundaryColor)
                .put("cursorColor", theme.cursorColor)
    }
}

package indi.shinado.piping.config

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris

/**
 * The launcher's settings, kept in one SharedPreferences file.
 */
class InternalConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("internal_configs", Context.MODE_PRIVATE)

    private fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    private fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    private fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    // campaigns: how often and when each one was last displayed

    fun getCampaignDisplayTimes(campaign: String): Int = prefs.getInt("campaign_times_$campaign", 0)

    fun getCampaignLastDisplayTime(campaign: String, defValue: Long): Long =
            prefs.getLong("campaign_last_$campaign", defValue)

    /**
     * Records a display now; times is the count to keep, one more than before unless given.
     */
    fun updateCampaignLastDisplayTime(campaign: String, times: Int = getCampaignDisplayTimes(campaign) + 1) {
        prefs.edit().putInt("campaign_times_$campaign", times)
                .putLong("campaign_last_$campaign", System.currentTimeMillis()).apply()
    }

    /**
     * Sets the last display time itself, such as a time in the future that holds a campaign back.
     */
    fun updateCampaignLastDisplayTimeLong(campaign: String, time: Long) {
        prefs.edit().putLong("campaign_last_$campaign", time).apply()
    }

    /**
     * True only on the first call for a key.
     */
    fun isFirstTimeUsing(key: String): Boolean {
        val first = prefs.getBoolean("first_time_$key", true)
        if (first) putBoolean("first_time_$key", false)
        return first
    }

    // ads

    fun hasAdBeenFailing(): Boolean = prefs.getBoolean("ad_failing", false)

    fun updateAdFailed() = putBoolean("ad_failing", true)

    fun updateAdLoaded() = putBoolean("ad_failing", false)

    // console

    /**
     * 0 classic, 1 terminal, 2 none, 3 window.
     */
    fun getConsoleStyle(): Int = prefs.getInt("console_style", 0)

    fun getWidgetId(): Int = prefs.getInt("widget_id", 0)

    fun getTerminalTypeface(defValue: String): String = prefs.getString("terminal_typeface", defValue) ?: defValue

    fun setTerminalTypeface(typeface: String) = putString("terminal_typeface", typeface)

    fun getTextColor(type: ITextureAris.ColorType, defValue: Int): Int = prefs.getInt("text_color_${type.name}", defValue)

    fun setTextColor(type: ITextureAris.ColorType, color: Int) = putInt("text_color_${type.name}", color)

    fun setInitText(text: String) = putString("init_text", text)

    /**
     * Widget ids joined by ";".
     */
    fun getStartUpItems(): String = prefs.getString("start_up_items", "") ?: ""

    fun setStartUpItems(items: String) = putString("start_up_items", items)

    fun setIconPack(pkg: String) = putString("icon_pack", pkg)

    fun setIconPackApplyColor(apply: Boolean) = putBoolean("icon_pack_apply_color", apply)

    // keyboard

    fun setKeyboardButtonColor(color: Int) = putInt("keyboard_button_color", color)

    fun setKeyboardBackground(background: String) = putString("keyboard_background", background)

    fun setKeyboardTextColor(color: Int) = putInt("keyboard_text_color", color)

    fun setInputMethod(inputMethod: Int) = putInt("input_method", inputMethod)

    fun setKeyboardStyle(style: Int) = putInt("keyboard_style", style)

    fun setDisplaySymbols(display: Boolean) = putBoolean("display_symbols", display)

    // themes

    /**
     * Ids of the paid themes that have been applied.
     */
    val appliedThemesIds: Set<String>
        get() = prefs.getStringSet("applied_themes_ids", emptySet()) ?: emptySet()

    fun addAppliedThemeId(id: Int) {
        prefs.edit().putStringSet("applied_themes_ids", appliedThemesIds + id.toString()).apply()
    }
}

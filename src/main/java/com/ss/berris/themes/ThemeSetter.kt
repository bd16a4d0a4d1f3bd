package com.ss.berris.themes

import android.content.Context
import billing.PurchaseManager
import com.ss.berris.configs.ThemeConfigApplier
import com.ss.berris.configs.ThemeRecords
import com.ss.berris.storage.ConfigFiles
import indi.shinado.piping.config.InternalConfigs
import org.json.JSONObject

object ThemeSetter {

    /**
     * The stock look, free for everyone.
     */
    private const val DEFAULT_THEME_ID = 0

    /**
     * Free: the default theme, a theme kept in ThemeRecords, or any theme for a premium user.
     * ThemeApplyHelper leaves free themes to its caller, which applies them with setTheme.
     */
    fun isFree(context: Context, theme: Theme): Boolean {
        return theme.id == DEFAULT_THEME_ID || ThemeRecords.hasTheme(context, theme.config) || PurchaseManager.isPremium()
    }

    /**
     * Applies the theme to the home and keeps it as the unlocked theme, which the home applies
     * again at start.
     */
    fun setTheme(context: Context, theme: Theme) {
        ThemeConfigApplier.applyFromJson(context, JSONObject(theme.config), "store", true)
        ConfigFiles.write(context, "unlocked.json", theme.config)
        InternalConfigs(context).addAppliedThemeId(theme.id)
    }
}

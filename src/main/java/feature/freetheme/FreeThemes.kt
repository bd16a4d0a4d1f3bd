package feature.freetheme

import android.content.Context
import app.config.RemoteConfigManager

/**
 * The free themes, one becoming due per alarm gap, as the remote config lists them: ids separated
 * by commas, in the order they become due.
 */
object FreeThemes {

    fun isFreeTheme(id: Int): Boolean = readIds().contains(id)

    fun getFreeThemeIds(context: Context): List<Int> = readIds()

    private fun readIds(): List<Int> {
        return RemoteConfigManager().getString(RemoteConfigManager.alarm2ThemeIds)
                .split(",").mapNotNull { it.trim().toIntOrNull() }
    }
}

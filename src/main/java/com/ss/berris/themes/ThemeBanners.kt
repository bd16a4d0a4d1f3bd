package com.ss.berris.themes

import com.aris.launcher.camo.R
import app.config.RemoteConfigManager
import org.json.JSONObject

class ThemeBanners {
    companion object {
        // 132 is listed twice; the later entry wins
        private val bannerDrawables: Map<Int, Int> = mapOf(
            29 to R.drawable.cp29,
            33 to R.drawable.cp33,
            44 to R.drawable.cp44,
            76 to R.drawable.cp76,
            132 to R.drawable.cp132,
            137 to R.drawable.cp137,
            139 to R.drawable.cp139,
            141 to R.drawable.cp141,
            146 to R.drawable.t146,
            147 to R.drawable.t147,
            148 to R.drawable.t148,
            149 to R.drawable.t149,
            150 to R.drawable.t150,
            132 to R.drawable.t132,
            151 to R.drawable.t151,
            152 to R.drawable.t152,
            153 to R.drawable.t153,
            156 to R.drawable.t156,
            157 to R.drawable.t157,
            158 to R.drawable.t158
        )

        /**
         * This table covers only ids 146–153 and 156–158.
         */
        private val themeDrawables: Map<Int, Int> = mapOf(
            146 to R.drawable.theme146,
            147 to R.drawable.theme147,
            148 to R.drawable.theme148,
            149 to R.drawable.theme149,
            150 to R.drawable.theme150,
            151 to R.drawable.theme151,
            152 to R.drawable.theme152,
            153 to R.drawable.theme153,
            156 to R.drawable.theme156,
            157 to R.drawable.theme157,
            158 to R.drawable.theme158
        )

        fun getBannerUrl(themeId: Int, placeholderResId: Int = R.drawable.banner_aris_skew_blur): String {
            val drawableId = bannerDrawables[themeId]

            if (drawableId != null) {
                return "drawable://$drawableId"
            }

            return try {
                // A new `RemoteConfigManager` is created on each call that misses the bundled
                // table.
                val json = JSONObject(RemoteConfigManager().getString(RemoteConfigManager.themeBanners))
                if (json.has("$themeId")) {
                    json.getString("$themeId")
                } else {
                    "drawable://$placeholderResId"
                }
            } catch (e: Exception) {
                "drawable://$placeholderResId"
            }
        }

        fun getThemeDrawableId(themeId: Int): Int {
            // Unknown ids return 0, which callers must treat as no bundled drawable.
            return getDrawableMap()[themeId] ?: 0
        }

        /**
         * Returns the same read-only map on every call.
         */
        fun getDrawableMap(): Map<Int, Int> = themeDrawables
    }
}

package com.ss.berris.impl

import android.content.Context
import com.ss.common.DefaultApplication
import java.util.Locale

/**
 * Facts of this build and of the device it runs on. This is the free build: no pro or premium
 * edition, ads and free unlocks enabled.
 */
object AppInfo {

    /**
     * The region that regional remote-config keys end with, such as "us".
     */
    fun getSuffix(context: Context): String {
        val country = context.resources.configuration.locales[0].country
        return (if (country.isNullOrEmpty()) Locale.getDefault().country else country).lowercase(Locale.ROOT)
    }

    fun version(): String {
        val app = DefaultApplication.getInstance()
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }

    fun isDebug(): Boolean = false

    fun isPro(): Boolean = false

    fun isPremium(): Boolean = false

    fun isAdDisabled(): Boolean = false

    fun isFreeUnlockDisabled(): Boolean = false

    fun shouldSkipAds(): Boolean = false
}

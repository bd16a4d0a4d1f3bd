package com.ss.berris.ads

import android.content.Context
import app.config.RemoteConfigManager
import com.ss.berris.impl.AppInfo

/**
 * The home's ad types and slots, and their remote settings: ids (in the form
 * "mp:<unit>;3d:<placement>", tried in that order), intervals and switches.
 */
object AdsModule {
    /**
     * The window ad: the banner on resume and the feed ad in a console overlay.
     */
    private const val TYPE_WINDOW = 1

    /**
     * The home's own campaign, shown when the feed ad fails.
     */
    private const val TYPE_CAMPAIGN = 2

    /**
     * The interstitial after a reward dialog.
     */
    private const val SLOT_REWARD_INTERSTITIAL = 3

    private val config: RemoteConfigManager
        get() = RemoteConfigManager.get()

    fun defaultAdType(): Int = TYPE_WINDOW

    /**
     * The type ads are shown as now; holding it back holds back the banner too.
     */
    fun currentAdType(): Int = TYPE_WINDOW

    fun fallbackAdType(): Int = TYPE_CAMPAIGN

    fun getInterstitialSlot(): Int = SLOT_REWARD_INTERSTITIAL

    /**
     * The remote key that holds the ids of type (empty for the campaign, which has no ad ids).
     */
    private fun idKey(type: Int): String = when (type) {
        TYPE_WINDOW -> RemoteConfigManager.admobWindowAdId
        SLOT_REWARD_INTERSTITIAL -> RemoteConfigManager.adIdRewardInterstitial
        else -> ""
    }

    /**
     * The remote switch of type (empty for the campaign, which has none).
     */
    internal fun enabledKey(type: Int): String = when (type) {
        TYPE_WINDOW -> RemoteConfigManager.windowAdEnabled2
        SLOT_REWARD_INTERSTITIAL -> RemoteConfigManager.alwaysDisplayAdOnEarningPts
        else -> ""
    }

    /**
     * The value of key for the user's region ("<key>_<suffix>"), else the plain key's.
     */
    private fun regionalString(context: Context, key: String): String {
        return config.getString("${key}_${AppInfo.getSuffix(context)}").ifEmpty { config.getString(key) }
    }

    /**
     * The remote key of type's ad ids; a feed ad reads its own unit under it (getUnitId).
     */
    fun getRemoteKey(context: Context, type: Int): String = idKey(type)

    /**
     * The ad ids of slot, such as "mp:<unit>;3d:<placement>".
     */
    fun getPlacementId(context: Context, slot: Int): String = regionalString(context, idKey(slot))

    /**
     * Minutes to wait after an ad of type was shown before the next.
     */
    fun getAdInterval(type: Int): Int = when (type) {
        TYPE_WINDOW -> config.getIntValue(RemoteConfigManager.adGapWindow)
        else -> 0
    }

    fun isAdEnabled(type: Int): Boolean = config.getBoolean(enabledKey(type))

    /**
     * The remote key of the ids the ad SDK is set up with.
     */
    fun getUnitKey(): String = idKey(currentAdType())

    /**
     * The MoPub unit ("mp:" entry) among the ids under key; empty when there is none.
     */
    fun getUnitId(context: Context, key: String): String {
        return regionalString(context, key).split(";")
                .map { it.split(":") }
                .firstOrNull { it.size == 2 && it[0] == "mp" }
                ?.get(1) ?: ""
    }
}

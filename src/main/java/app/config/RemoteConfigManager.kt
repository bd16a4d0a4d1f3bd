/*
 * Reads feature flags and tuning values from Firebase Remote Config through one shared manager
 * returned by get(). The Firebase instance is created on the first read. That first read also
 * applies the fetch interval and the XML defaults, then starts a fetch without waiting for it. The
 * regional getters first try the key with a suffix from AppInfo.getSuffix, then the plain key,
 * then the caller's default. The companion object also holds the parameter names that callers pass
 * to these getters.
 */
package app.config

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppInfo
import com.ss.common.R

/**
 * Keeps a single Firebase handle in remoteConfig, which getConfig fills on first use; every public
 * getter goes through getConfig, so any getter can trigger initialization.
 */
class RemoteConfigManager {

    /**
     * Stays null until the first getConfig call and is never reset afterwards, so setup runs once
     * for each manager instance.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null

    // Lazily creates the remote config, applies settings and defaults, then starts a fetch
    private fun getConfig(): FirebaseRemoteConfig? {
        // Because of this null check, settings, defaults and the fetch run only on the first call;
        // later calls return the cached instance without asking for a new fetch.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
            // These three calls return Tasks that are not awaited, so this method returns before
            // the fetch ends; reads made before activation see the XML defaults or Firebase's
            // static defaults.
            remoteConfig?.setConfigSettingsAsync(configSettings)
            remoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig?.fetchAndActivate()
        }

        // Not null once the branch above has run, but the nullable return type makes every caller
        // use ?. with its own fallback.
        return remoteConfig
    }

    /**
     * Example: for key "displayCountDown" with suffix "x", it reads "displayCountDown_x"; if that
     * is empty it reads "displayCountDown"; if that is also empty it returns defValue. Firebase
     * gives an empty string for a key it doesn't have.
     */
    fun getRegionalBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        val suffix = AppInfo.getSuffix(context)
        var value = getConfig()?.getString("${key}_$suffix") ?: ""
        if (value.isEmpty())
            value = getConfig()?.getString(key) ?: ""

        return if (value.isEmpty()) defValue else {
            try {
                // Kotlin's toBoolean gives true only for "true" (any case) and false for any other
                // text, so a value such as "yes" yields false, not defValue.
                value.toBoolean()
            } catch (e: Exception) {
                defValue
            }
        }
    }

    /**
     * No regional lookup here; Firebase returns false for an unknown key, and the elvis only
     * covers a null config.
     */
    fun getBoolean(key: String): Boolean {
        return getConfig()?.getBoolean(key) ?: false
    }

    /**
     * Uses the same suffix, then plain key, then default order as getRegionalBoolean; "3" gives 3,
     * while "1.5", "abc" or a number beyond Int range makes toInt throw, and the catch returns
     * defValue.
     */
    fun getRegionalInt(context: Context, key: String, defValue: Int): Int {
        val suffix = AppInfo.getSuffix(context)
        var value = getConfig()?.getString("${key}_$suffix") ?: ""
        if (value.isEmpty())
            value = getConfig()?.getString(key) ?: ""

        return if (value.isEmpty()) defValue else {
            try {
                value.toInt()
            } catch (e: Exception) {
                defValue
            }
        }
    }

    /**
     * A missing key reads as 0; toInt keeps only the low 32 bits of the Long, so values beyond Int
     * range wrap.
     */
    fun getIntValue(key: String): Int {
        return getConfig()?.getLong(key)?.toInt() ?: 0
    }

    /**
     * Returns an empty string for a missing key, the same value the regional getters treat as "not
     * set".
     */
    fun getString(key: String): String {
        return getConfig()?.getString(key) ?: ""
    }

    /**
     * Only the first call into the manager does setup and starts a fetch; after that this call
     * changes nothing.
     */
    fun fetchConfig() {
        getConfig()
    }

    companion object {
        private var instance: RemoteConfigManager? = null

        /**
         * Creates the manager on the first call and returns that same object on every later call,
         * so all callers share one remoteConfig.
         */
        fun get(): RemoteConfigManager {
            if (instance == null)
                instance = RemoteConfigManager()

            return instance!!
        }

        //remote config keys
        val applyInCpToWatch = "apply_in_cp_to_watch"
        val rewardAsFreeMethod = "reward_as_free_method"
        /**
         * Suffixes such as "max3" are part of the parameter name itself; changing the literal
         * points at a different remote parameter, and the values set for the old one are no longer
         * read.
         */
        val showFreeMethodMax = "show_free_method_max3"
        val showSetHomeMax = "show_set_home_max2"
        val showRateUsMax = "show_rate_us_max2"
        val memoryCleanInterval = "memory_clean_interval"
        val testMode = "test"
        val displayOriginalPrice = "displayOriginalPrice"
        val displayCountDown = "displayCountDown"
        val goldToPremium = "goldToPremium"
        val minsToWatchRewardVideo = "minsToWatchRewardVideo"
        val goPremiumOnWidgetMethod = "goPremiumOnWidgetMethod"
        val loginRequiredGoVIP = "loginRequiredGoVIP"
        /**
         * Holds an Int, not a parameter name, even though it sits among the keys.
         */
        val defaultIntValue = 1
        val showBootLog = "showBootLog"
        val admobWpFeedAdId = "adIdWallpaperFeed"
        val adEnabledOnResume = "adEnabledOnResume"
        val adEnabledExitInterstitial = "adEnabledExitInterstitial"
        val adEnabledExitBanner = "adEnabledExitBanner2"
        val adEnabledApplyTheme = "adEnabledApplyTheme"
        val goPremiumAfterArisPageAd = "goPremiumAfterArisPageAd"
        val shouldDisplayAdOnResume = "shouldDisplayAdOnResume"
        val displaySetDefaultHome = "displaySetDefaultHomeDialog"
        val displayEarnPointsDialog = "displayEarnPointsDialog"
        val adGapGoPremium = "adGapGoPremium"
        val adGapOnResume = "adGapOnResume"
        val adGapArisOnResume = "adGapArisOnResume"
        val adGapExitInterstitial = "adGapExitInterstitial"
        val adGapApplyTheme = "adGapApplyTheme"
        val forceDisplayWhenNotReady = "forceDisplayWhenNotReady"
        val useVideoForRewardOnly = "useVideoForRewardOnly"
        val enableLoadRewardOnStart = "enableLoadRewardOnStart"
        val showTiredOfVideos = "showTiredOfVideos"
        val showTiredOfVideosInterval = "showTiredOfVideosInterval"
        val alarmGapInHours = "alarm_gap_in_hours"
        val alarmEnabled = "alarm_enabled"
        val alarm2BannerMapping = "alarm2_banner_mapping"
        val alarm2ThemeIds = "alarm2_theme_ids"
        val alarmEnabledOnInit = "alarm_enabled_on_init"
        val alarmSetOnSplash = "alarm_set_on_splash"
        val alarmIgnoreOnHomeSet = "alarm_ignore_on_home_set"
        val tutorialDefaultHome = "tutorial_default_home"
        val resumeAdFreezeMinute = "resumeAdFreezeMinute"
        val displayLastMinuteDiscount = "displayLastMinuteDiscount"
        val campaignLandscapeEntered2 = "campaign_landscape_entered2"
        val campaignVipFailed2 = "campaign_vip_failed2"
        val campaignAppDrawer = "campaign_app_drawer"
        val interstitialOnResume = "interstitial_on_resume"
        val interstitialOnResumePro = "interstitial_on_resume_pro"
        val interstitialGoPremium = "interstitial_go_premium"
        val campaignStore = "campaign_store"
        val campaignConfig = "campaign_config"
        val campaignExit = "campaign_exit"
        val pipeColors = "pipe_colors"
        val wordsInShareLocation = "words_in_share_location"
        val shareNameCardRequired = "share_name_card_required"
        val shareNameCardProfileMustSet = "share_name_card_profile_must_set"
        val profileNotRequiredUseDefault = "profile_not_required_use_default"
        val admobExitAdId = "adIdExitBanner2"
        val admobGoPremium = "adIdGoPremium3"
        val admobOnResume = "adIdOnResume3"
        val adIdRewardInterstitial = "adIdRewardInterstitial3"
        val adIdRewardedVideo = "adIdRewardedVideo3"
        val admobWindowAdId = "adIdWindow3"
        val itAdBannerId = "adIdBanner3"
        val windowAdEnabled2 = "window_ad_enabled2"
        val adGapWindow = "ad_gap_window2"
        val adGapWindowReload = "ad_gap_window_reload2"
        val adWindowMaxVisible = "ad_window_max_visible2"
        val bannerAdEnabled2 = "banner_ad_enabled2"
        /**
         * The three banner constants here use the same strings as adGapWindow, adGapWindowReload
         * and adWindowMaxVisible, so both sets read the same remote values.
         */
        val bannerAdGapWindow = "ad_gap_window2"
        val bannerAdGapWindowReload = "ad_gap_window_reload2"
        val bannerAdWindowMaxVisible = "ad_window_max_visible2"
        val notificationAdType = "notification_ad_type"
        val notificationReplyEnabled = "notification_reply_enabled"
        val proConfigurable = "pro_configurable"
        val freeTrailMin = "free_trail_min"
        val hasReceivedRemoteConfig = "has_received_remote_config"
        val alwaysReloadInterstitialAd = "always_reload_interstitial_ad"
        val shouldDisplayAdNotEarning = "should_display_ad_not_earning_pts"
        val alwaysDisplayAdOnEarningPts = "always_display_ad_on_earning_pts"
        val showQuitDialog = "show_quit_dialog"
        val applyThemeStrategy = "apply_theme_strategy"
        val serverWallpaperPrefix = "server_wallpaper_prefix"
        val hourToDisplayUnlock = "hour_to_display_unlock"
        val tutorialBlogList = "tutorial_blog_list"
        val numberToLuckyDraw = "number_to_lucky_draw"
        val checkThemesTimeMin = "check_themes_time_min"
        val shouldClearNewThemeHint = "shouldClearNewThemeHint"
        val displayPushHomeSet = "displayPushHomeSet"
        val mopubManualTimeout = "mopubManualTimeout"
        val admobTimeoutMs = "admobTimeoutMS"
        val maxDisplayDrawer = "maxDisplayDrawer"
        val locationShowSendBtn = "locationShowSendBtn"
        val widgetFreeMethodMax = "widget_free_method_max"
        val adGapAppDrawer = "adGapAppDrawer"
        val adEnabledAppDrawer = "adEnabledAppDrawer2"
        val admobAppDrawer = "adIdAppDrawer"
        val unlockPluginPremium1st = "unlock_plugin_premium_1st"
        val setHomeToUnlockPlugin1st = "set_home_to_unlock_plugin_1st"
        val showPTutorialOnStart = "show_p_tutorial_on_start"
        val alwaysUnlockMemoryWidget = "always_unlock_memory_widget"
        val memoryWidgetBling = "memory_widget_bling"
        val countToLockWidget = "count_to_lock_widget"
        val toManyAdsCurrencies = "to_many_ads_currencies"
        val goPremiumAfterAdsGap = "go_premium_after_ads_gap"
        val gpaaOffset = "gpaa_offset"
        val alwaysUseSystemNotification = "always_use_system_notification"
        val themeKeyboardLocked = "theme_keyboard_locked2"
        val clickWidgetToChange = "click_widget_to_change"
        val usePopupNewTheme = "use_popup_new_theme"
        val enableApplyThemeFree = "enable_apply_theme_free"
        val applyThemeFreeMax = "apply_theme_free_max"
        val admobAppOpen = "adIdAppOpen2"
        val adEnabledAppOpen2 = "adEnabledAppOpen2"
        val wppAppPkgName = "wppAppPkgName"
        val adEnabledResumeArisPage = "adEnabledResumeArisPage"
        val adEnabledGoPremiumV2 = "adEnabledGoPremium_v2"
        val itAdHasBaseEcpm = "itAdHasBaseEcpm"
        val adEnabledConfigTheme = "adEnabledConfigTheme"
        val isConfigAvailable = "is_config_available"
        val goPremiumAfterResumeAd = "goPremiumAfterResumeAd"
        val goPremiumAfterResumeAdMax = "goPremiumAfterResumeAdMax"
        val removeAdEnabledMax = "remove_ad_enabled_max"
        val removeAdEnabled = "remove_ad_enabled"
        val removeAdPeriodHour = "remove_ad_period_hour"
        /**
         * Holds a plain number rather than a key name, and is paired with removeAdPeriodHour
         * above.
         */
        val defaultRemoveAdPeriodHour = 5
        val keyboardAsDfLangs = "keyboard_as_df_langs"
        val unlockAdNotLoaded = "unlock_ad_not_loaded"
        val pushDefaultIcon = "push_default_icon"
        val pushApplyNow = "push_apply_now"
        val rewardedNotEnabled = "rewarded_not_enabled"
        val loginForConfig = "login_for_config"
        val bRewardFailedCp = "b_reward_failed_cp"
        val campaignRewardFailed = "campaign_reward_failed"
        val epAutoApply = "ep_auto_apply"
        val hasPaidThemes = "has_paid_themes"
        val campaignFeedFailed = "campaign_feed_failed"
        val sThemeCount2apply = "s_theme_count2apply"
        val availablePackageJson = "available_package_json"
        val campaignThemeIds = "campaign_theme_ids"
        val themeBanners = "theme_banners"
    }
}

/*
 * Shows a feed ad inside a terminal-styled window placed in a container that subclasses supply,
 * and spaces ads out by a time gap. On resume it shows an ad that loaded while the activity was
 * paused; otherwise it asks canShowAd, loads a new ad and shows it only if the activity is still
 * in the foreground. Both a refusal and a failed load end in onAdFailed. The loading flag, the
 * pending ad, the window-shown flag and the check counter are shared between the lifecycle
 * callbacks and the load listener. Closing the ad window runs handleResumeAds, which may offer
 * premium or ad removal.
 */
package com.ss.arison.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.BaseOverlayLauncher
import com.ss.arison.R
import com.ss.arison.views.OverlayRelativeLayout
import com.ss.berris.IPremium
import com.ss.berris.IRemoveAd
import com.ss.berris.ads.AdsModule
import com.ss.berris.analytics.AdAnalysis
import com.ss.berris.impl.AppInfo
import com.ss.common.Logger
import com.ss.common.ads.FeedAd
import com.ss.common.ads.FeedAdFactory
import app.config.RemoteConfigManager

abstract class BaseBannerAdLauncher : BaseOverlayLauncher() {

    /**
     * True from the start of loadAd until onError or onAdLoaded; a second loadAd in that time
     * returns without ever calling its callback.
     */
    private var isAdLoading: Boolean = false
    private var dialogAdDisplayed: Boolean = false
    /**
     * A loaded ad that has not been shown yet; cleared when a new load starts and after showAd.
     */
    private var pendingAd: FeedAd? = null
    lateinit var adAnalysis: AdAnalysis
    /**
     * Counts canShowAd calls after the first window ad, and goes back to 0 when it reaches
     * maxVisible.
     */
    private var displayCount = 0
    val adSettings = RemoteConfigManager()
    /**
     * Fixed when the object is built; used for remote keys, analytics and the "ad_space_" campaign
     * name.
     */
    private var adType = AdsModule.defaultAdType()
    /**
     * Set while the ad-removal offer is open, and cleared only when the user accepts it.
     */
    protected var adSkipped = false

    /**
     * Returning null makes canShowAd false, so no ad is ever loaded.
     */
    open fun getAdContainer(): ViewGroup? = null

    abstract fun onAdFailed()

    /**
     * The display time is stamped first, so the interval in canShowAd is measured from this
     * display.
     */
    private fun showAd(ad: FeedAd) {
        configurations.updateCampaignLastDisplayTime("ad_space_$adType")
        adAnalysis.recordDisplay(adType)

        // From now on canShowAd uses the reload gap and max-visible count instead of the normal interval.
        dialogAdDisplayed = true

        log("do display: $adType")
        val placeHolder = getAdContainer()

        // Clearing the container leaves at most one ad window in it.
        placeHolder?.removeAllViews()

        // The container is passed only for layout params; the view is attached at the addView
        // below, and never attached if the container is null.
        val view = LayoutInflater.from(that).inflate(R.layout.layout_new_window, placeHolder, false) as OverlayRelativeLayout
        // Closing empties both the inner content and the container before the resume-ads offers
        // run.
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            view.findViewById<ViewGroup>(R.id.content).removeAllViews()
            placeHolder?.removeAllViews()
            handleResumeAds()
        }

        view.findViewById<View>(R.id.btn_minimal).visibility = View.GONE
        view.setCardBackgroundColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, that.resources.getColor(R.color.terminal_console_color)))
        view.findViewById<View>(R.id.bar).setBackgroundColor(configurations.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, that.resources.getColor(R.color.terminal_bar_color)))

        placeHolder?.addView(view)

        val adInnerHolder = view.findViewById<ViewGroup>(R.id.content)
        adInnerHolder.removeAllViews()
        adInnerHolder.addView(ad.getView(that, that.resources.displayMetrics.widthPixels))

        pendingAd = null
    }

    /**
     * The callback runs only when onAdLoaded gets a non-null ad; an error or a null factory result
     * goes to onAdFailed instead.
     */
    private fun loadAd(callback: (FeedAd) -> Unit) {
        if (isAdLoading) {
            log("ad is being loaded")
            return
        }
        isAdLoading = true
        adAnalysis.recordLoadStart(adType)

        log("loadFeedAd $adType")
        pendingAd = null

        val feedAd = FeedAdFactory.create()
        if (feedAd != null) {

            log("init")
            feedAd.initialize(that, AdsModule.getRemoteKey(that, adType))

            feedAd.setListener(object : FeedAd.FeedAdListener {
                override fun onError(ad: FeedAd?, error: String?) {
                    isAdLoading = false
                    log("onError:$error")
                    adAnalysis.recordError(adType, error ?: "NULL")
                    onAdFailed()
                }

                override fun onAdClosed(ad: FeedAd?) {
                }

                override fun onAdLoaded(ad: FeedAd?) {
                    isAdLoading = false
                    log("onAdLoaded:")
                    adAnalysis.recordLoad(adType)
                    // A null ad returns here without a callback, but isAdLoading has already been
                    // reset.
                    callback(ad ?: return)
                }

            })
            // The listener is set before this call, so the results it reports reach the handlers
            // above.
            feedAd.showCampaign()
        } else {
            log("null")
            isAdLoading = false
            onAdFailed()
        }
    }

    private fun log(str: String) {
        Logger.d("BannerAdLauncher", str)
    }

    /**
     * An ad is available when the user is not premium, the type is enabled and the minutes since
     * the last display are at least the interval.
     */
    fun canShowAd(): Boolean {
        val placeHolder = getAdContainer()
        if (placeHolder == null) {
            log("place holder == null")
            return false
        }

        val type = adType
        val maxVisible =
            adSettings.getIntValue(RemoteConfigManager.adWindowMaxVisible)
        val interval = when {
            dialogAdDisplayed -> {
                // Calling this has a side effect: once a window ad has shown, each check counts
                // up. With maxVisible 3, the first two checks wait the configured reload gap and the
                // third resets the count and allows an ad at once.
                if (++displayCount < maxVisible) {
                    adSettings.getIntValue(RemoteConfigManager.adGapWindowReload)
                } else {
                    displayCount = 0
                    0
                }
            }
            AppInfo.isPro() -> 0
            else -> AdsModule.getAdInterval(type)
        }

        val requiredCampaign = "ad_space_$type"
        var lastDisplay = configurations.getCampaignLastDisplayTime(requiredCampaign, 0)
        // A space with no stored time is stamped now, so length is 0 and a positive interval holds
        // back the first ad; with an interval of 5, the ad waits 5 minutes after the first check.
        if (0L == lastDisplay) {
            lastDisplay = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime(requiredCampaign)
        }

        // minutes since this ad space was last shown
        val length = (System.currentTimeMillis() - lastDisplay) / (60 * 1000)

        val blocked = isPremium()
        val disabled = !AdsModule.isAdEnabled(type)

        val available = !blocked && !disabled && length >= interval
        log("ad available: blocked[$blocked], type[$type], visible[$displayCount], MAX[$maxVisible], hasDialogAdDisplayed[$dialogAdDisplayed], enabled[${!disabled}], length[$length], interval[$interval] -> $available")
        return available
    }

    /**
     * adAnalysis must be set here, before any load or display reads it, or the lateinit access
     * throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adAnalysis = AdAnalysis(that)
    }

    open fun isPremium(): Boolean {
        // Throws ClassCastException if the activity does not implement IPremium.
        return (that as IPremium).isPremium()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false

        // An ad loaded while paused is shown at once, without asking canShowAd again.
        pendingAd?.let {
            showAd(it)
        } ?: run {
            if (canShowAd()) {
                loadAd {
                    pendingAd = it
                    // While paused, the ad stays in pendingAd until the next onResume.
                    if (!isPaused) pendingAd?.let { ad -> showAd(ad) }
                }
            } else {
                onAdFailed()
            }
        }
    }

    protected fun handleResumeAds() {
        if (adSettings.getBoolean(RemoteConfigManager.isConfigAvailable)) {
            val goPrThreshold = adSettings.getRegionalInt(that, RemoteConfigManager.freeTrailMin, 1)
            val prTimes = configurations.getCampaignDisplayTimes("go_premium_after_resume_ads")

            log("go premium: $goPrThreshold, $prTimes")
            // The premium offer comes first; when it is made, the method returns without the
            // removal offer.
            if (prTimes < goPrThreshold) {
                configurations.updateCampaignLastDisplayTime("go_premium_after_resume_ads")

                (that as IPremium).goPremium(true, "feedAd") { }
                return
            }

            val activity = that
            if (activity is IRemoveAd) {
                val skipTimes = configurations.getCampaignDisplayTimes("removeAdSkip")

                log("skip: $skipTimes")
                if (!adSettings.getRegionalBoolean(that, RemoteConfigManager.removeAdEnabled, true)) {
                    return
                }

                val max = adSettings.getRegionalInt(that, RemoteConfigManager.removeAdEnabledMax, 2)

                // The removal offer is made at most max times, 2 by default.
                if (skipTimes < max) {
                    adSkipped = true
                    activity.requestRemoveAd {
                        if (it) {
                            val hours = adSettings.getRegionalInt(that, RemoteConfigManager.removeAdPeriodHour, RemoteConfigManager.defaultRemoveAdPeriodHour)
                            // Example: 2 hours gives now + 7200000 ms. Storing this as the space's
                            // last display time makes length negative in canShowAd, which blocks
                            // ads until that time.
                            val until = System.currentTimeMillis() + hours * 3600000L

                            configurations.updateCampaignLastDisplayTime("removeAdSkip", 0)
                            configurations.updateCampaignLastDisplayTimeLong("ad_space_${AdsModule.currentAdType()}", until)
                            adSkipped = false
                        } else {
                            configurations.updateCampaignLastDisplayTime("removeAdSkip")
                        }
                    }
                }
            }
        }

    }
}

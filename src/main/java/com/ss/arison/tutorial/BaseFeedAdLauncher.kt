/*
 * Decides when a feed ad may be shown, loads it and shows it in an overlay. onAdFailed is the
 * entry point: it shows an ad already held in pendingFeedAd, or checks isFeedAdAvailable and
 * starts loadFeedAd, falling back to a CampaignFeedAd when that load errors. The feedAdLoading
 * flag drops a second request while one is running. The feedAdDisplayed flag stays true until the
 * overlay closes, and while it is set isFeedAdAvailable uses a different, count-based interval.
 */
package com.ss.arison.tutorial

import android.os.Handler
import android.view.ViewGroup
import app.config.RemoteConfigManager
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.berris.IAdvertising
import com.ss.berris.IPremium
import com.ss.berris.ads.AdsModule
import com.ss.berris.impl.AppInfo
import com.ss.berris.analytics.EventTracker
import com.ss.berris.events.PremiumChangedEvent
import com.ss.common.DefaultApplication
import com.ss.common.Logger
import com.ss.common.ads.FeedAd
import com.ss.common.ads.FeedAdFactory
import org.greenrobot.eventbus.Subscribe

/**
 * Shows feed ads in an overlay. At most one load runs at a time, and a loaded ad may be held in
 * pendingFeedAd until the banner finishes.
 */
abstract class BaseFeedAdLauncher : BaseBannerAdLauncher() {
    private val handler = Handler()

    /**
     * True from showFeedAd until onViewClosed; while true, every isFeedAdAvailable call increments
     * feedDisplayCount.
     */
    private var feedAdDisplayed = false

    private var feedAdType = 0
    private var pendingFeedAd: FeedAd? = null
    /**
     * Counts availability checks made while an ad is displayed; it wraps back to 0 on reaching the
     * remote adWindowMaxVisible value.
     */
    private var feedDisplayCount = 0

    private var feedAdLoading = false

    private var overlay: Overlay? = null

    private fun log(s:String){
        Logger.d("FeedAdLauncher", s)
    }



    /**
     * Stamps "ad_space_<type>" with the current time, so the next isFeedAdAvailable measures its
     * interval from this display.
     */
    private fun showFeedAd(adType:Int, ad: FeedAd){

        overlay?.dismiss()

        configurations.updateCampaignLastDisplayTime("ad_space_$adType")
        adAnalysis.recordDisplay(adType)

        feedAdDisplayed = true

        log("do display: " + adType)

        val view = ad.getView(that, RemoteConfigManager().getIntValue(RemoteConfigManager.notificationAdType))
        // Cleared so a later onAdFailed starts a fresh load instead of showing this ad again.
        pendingFeedAd = null

        overlay = displayOverlay(view, null, 300, ViewGroup.LayoutParams.WRAP_CONTENT, object: AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(focus: Boolean) {

            }

            // Clearing the flag before handleResumeAds means later availability checks use the
            // per-type interval again.
            override fun onViewClosed(): Boolean {
                feedAdDisplayed = false
                handleResumeAds()

                return true
            }

        })
    }


    /**
     * While the application is not initiated, this reposts itself every 2500 ms with the same
     * arguments. A call made during a running load is dropped, not queued. With a null feedAd,
     * neither callback runs.
     */
    private fun loadFeedAd(feedAd: FeedAd?, adType:Int, remoteKey:String, onAdLoaded:(ad:FeedAd)->Unit, onAdFailed:()->Unit) {
        val mopub = DefaultApplication.getInstance()
        if(!mopub.isInitiated()) {
            log("mopub not initiated yet")
            handler.postDelayed({
                loadFeedAd(feedAd, adType, remoteKey, onAdLoaded, onAdFailed)
            }, 2500)
            return
        }

        if(feedAdLoading) {
            log("ad is being loaded")
            return
        }

        // Cleared only by onError or onAdLoaded, so a load that reports neither keeps blocking
        // later loads.
        feedAdLoading = true

        log("loadFeedAd " + adType)
        pendingFeedAd = null

        adAnalysis.recordLoadStart(adType)

        if(feedAd != null){
            log("init")
            feedAd.initialize(that, remoteKey)
            feedAd.setListener(object: FeedAd.FeedAdListener {
                override fun onError(ad: FeedAd?, error: String?) {
                    feedAdLoading = false

                    log("onError:" + error)
                    adAnalysis.recordError(adType, error ?: "NULL")
                    onAdFailed()
                }

                override fun onAdClosed(ad: FeedAd?) {
                    adAnalysis.recordClose(adType)
                    overlay?.dismiss()
                }

                override fun onAdLoaded(ad: FeedAd?) {
                    feedAdLoading = false
                    log("onAdLoaded:" + ad?.adId)

                    adAnalysis.recordLoad(adType)
                    // invoke the callback parameter, not this listener method
                    if (ad != null) onAdLoaded.invoke(ad)
                }
            })
            // Starts the request; the result arrives later through the listener set above.
            feedAd.showCampaign()
        } else {
            log("null")
            feedAdLoading = false
        }
    }

    /**
     * A held ad is shown at once under the type recorded when it loaded. Otherwise a new load
     * starts, unless adSkipped is set or the availability check fails.
     */
    override fun onAdFailed() {

        val ad = pendingFeedAd
        if(ad != null ) {
            showFeedAd(feedAdType, ad)
        } else {
            if(adSkipped){
                log("disable ad on hold")
                return
            }
            if(isFeedAdAvailable(AdsModule.currentAdType())) {
                val adType = AdsModule.currentAdType()
                val feedAd = FeedAdFactory.create()
                val remoteKey = AdsModule.getRemoteKey(that, adType)

                adAnalysis.recordRequest(adType)

                loadFeedAd(feedAd, adType, remoteKey, { ad ->
                    feedAdType = AdsModule.currentAdType()
                    pendingFeedAd = ad

                    // If the banner is not finished, the ad stays in pendingFeedAd for the next
                    // onAdFailed.
                    if(isBannerFinished)
                        showFeedAd(feedAdType, ad)
                }, {
                    // Runs only if the host implements IAdvertising. After requestAd reports
                    // success, a CampaignFeedAd is loaded under the fallback type, but only if no
                    // banner is visible; failure of that second load is ignored.
                    log("onFeedAdFailed")
                    val that = this.that
                    if (that is IAdvertising) {
                        val fallbackAdType = AdsModule.fallbackAdType()
                        adAnalysis.recordRequest(fallbackAdType)

                        that.requestAd(10000, {
                            log("ad is available now")

                            if (!isBannerVisible)
                                loadFeedAd(CampaignFeedAd(), AdsModule.fallbackAdType(), RemoteConfigManager.campaignFeedFailed, { ad ->
                                    feedAdType = AdsModule.fallbackAdType()
                                    pendingFeedAd = ad

                                    if(isBannerFinished)
                                        showFeedAd(feedAdType, ad)
                                }, {
                                })
                        })
                    }
                })
            }
        }

    }

    /**
     * Has side effects: each call may bump feedDisplayCount and record tracking events. Example
     * with maxVisible 3 while an ad is displayed: the first two calls need adEnabledApplyTheme
     * minutes, and the third resets the count and needs 0 minutes.
     */
    fun isFeedAdAvailable(type:Int) : Boolean{
        if(AppInfo.isPremium()) return false
        val maxVisible = adSettings.getIntValue(RemoteConfigManager.adWindowMaxVisible)

        var interval: Int

        if (feedAdDisplayed) {
            feedDisplayCount++

            interval = if(feedDisplayCount >= maxVisible) {
                feedDisplayCount = 0
                0
            } else {
                adSettings.getIntValue(RemoteConfigManager.adEnabledApplyTheme)
            }

        } else {
            interval = AdsModule.getAdInterval(type)
        }

        // On the first check for a type, "now" is stored as the last display, so length is 0 and
        // any positive interval blocks that first ad.
        var last = configurations.getCampaignLastDisplayTime("ad_space_$type", 0)
        if(last == 0L){
            last = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$type")
        }

        val delta = System.currentTimeMillis() - last

        log(System.currentTimeMillis().toString() + ", " + last + ", " +  delta)

        // minutes since the last display, -1 if the clock went backwards
        val length = if(delta < 0){
            -1
        } else {
            // Integer division: a delta of 150000 ms gives 2 minutes.
            delta / (60 * 1000)
        }


        // The host must implement IPremium, otherwise this cast throws ClassCastException.
        val blocked = (that as IPremium).isPremium()
        val enabled = AdsModule.isAdEnabled(type)

        // Only records tracking events; the result is computed below.
        if(length >= interval) {
            if (feedAdDisplayed) {
                if(feedDisplayCount == 0) {
                    EventTracker.track(that, "loadFAd", "maxV")
                } else {
                    EventTracker.track(that, "loadFAd", "reload")
                }
            } else {
                EventTracker.track(that, "loadFAd", "load")
            }
        } else {
            if (feedAdDisplayed) {
                EventTracker.track(that, "noFAd", "displayed")
            } else {
                EventTracker.track(that, "noFAd", "notDisplayed")
            }
        }

        val available = !blocked && enabled &&  length >= interval

        Logger.d("FeedAdLauncher", "ad available: blocked[${blocked}], type[${type}], visible[${feedDisplayCount}], MAX[${maxVisible}], hasDialogAdDisplayed[${feedAdDisplayed}], enabled[${enabled}], length[${length}], interval[${interval}] -> ${available}")

        return available
    }

    @Subscribe
    fun onPremiumChangedEvent(event: PremiumChangedEvent) {

        // On becoming premium, any showing overlay is dismissed.
        if (event.isPremium()) {
            overlay?.dismiss()
        }

    }
}

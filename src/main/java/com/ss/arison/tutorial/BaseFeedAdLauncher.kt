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
 * pendingAd2 until the banner finishes.
 */
abstract class BaseFeedAdLauncher : BaseBannerAdLauncher() {
    private val handler = Handler()

    private var dialogAdDisplayed2 = false

    private var adType2 = 0
    private var pendingAd2: FeedAd? = null
    private var displayCount2 = 0

    private var feedAdLoading = false

    private var overlay: Overlay? = null

    private fun log(s:String){
        Logger.d("FeedAdLauncher", s)
    }



    private fun showFeedAd(adType:Int, ad: FeedAd){

        // Dismiss any previous overlay so only one feed ad is on screen.
        overlay?.dismiss()

        var lastCampaignDisplayTime = System.currentTimeMillis();

        // isFeedAdAvailable measures its interval from this per-space timestamp.
        configurations.updateCampaignLastDisplayTime("ad_space_$adType")
        adAnalysis.recordDisplay(adType)

        // Stays true until the overlay closes. While true, isFeedAdAvailable uses the max-visible
        // count instead of the normal interval.
        dialogAdDisplayed2 = true

        log("do display: " + adType)

        val view = ad.getView(that, RemoteConfigManager().getIntValue(RemoteConfigManager.notificationAdType))
        // Clear the held ad so a later onAdFailed cannot show it a second time.
        pendingAd2 = null

        overlay = displayOverlay(view, null, 300, ViewGroup.LayoutParams.WRAP_CONTENT, object: AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(focus: Boolean) {

            }

            override fun onViewClosed(): Boolean {
                dialogAdDisplayed2 = false
                handleResumeAds()

                return true
            }

        })
    }


    private fun loadFeedAd(feedAd: FeedAd?, adType:Int, remoteKey:String, onAdLoaded:(ad:FeedAd)->Unit, onAdFailed:()->Unit) {
        val mopub = DefaultApplication.getInstance()
        // Until the application reports it is initiated, retry every 2500 ms with the same
        // arguments, with no retry limit.
        if(!mopub.isInitiated()) {
            log("mopub not initiated yet")
            handler.postDelayed({
                loadFeedAd(feedAd, adType, remoteKey, onAdLoaded, onAdFailed)
            }, 2500)
            return
        }

        // A call made while another load is in flight is dropped, and its callbacks never run.
        if(feedAdLoading) {
            log("ad is being loaded")
            return
        }

        feedAdLoading = true

        log("loadFeedAd " + adType)
        // Clear the held ad so a stale one cannot be shown for this new request.
        pendingAd2 = null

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
            // The listener must be set before this call, which starts the load.
            feedAd.showCampaign()
        } else {
            log("null")
            feedAdLoading = false
        }
    }

    override fun onAdFailed() {

        // An ad loaded while the banner was still running is shown here, and no new request is
        // made.
        val ad = pendingAd2
        if(ad != null ) {
            showFeedAd(adType2, ad)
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
                    adType2 = AdsModule.currentAdType()
                    pendingAd2 = ad

                    // If the banner is not finished, the ad stays in pendingAd2 for the next
                    // onAdFailed.
                    if(isBannerFinished)
                        showFeedAd(adType2, ad)
                }, {
                    log("onFeedAdFailed")
                    val that = this.that
                    if (that is IAdvertising) {
                        val fallbackAdType = AdsModule.fallbackAdType()
                        adAnalysis.recordRequest(fallbackAdType)

                        // When the primary ad fails, wait for the host's request and then load a
                        // campaign ad of the fallback type, but only if no banner is visible.
                        that.requestAd(10000, {
                            log("ad is available now")

                            if (!isBannerVisible)
                                loadFeedAd(CampaignFeedAd(), AdsModule.fallbackAdType(), RemoteConfigManager.campaignFeedFailed, { ad ->
                                    adType2 = AdsModule.fallbackAdType()
                                    pendingAd2 = ad

                                    if(isBannerFinished)
                                        showFeedAd(adType2, ad)
                                }, {
                                })
                        })
                    }
                })
            }
        }

    }

    fun isFeedAdAvailable(type:Int) : Boolean{
        if(AppInfo.isPremium()) return false
        val maxVisible = adSettings.getIntValue(RemoteConfigManager.adWindowMaxVisible)

        var interval: Int

        // While an ad is shown, each check counts up. Reaching maxVisible resets the count and
        // forces interval 0. With maxVisible 3, checks 1 and 2 use the theme interval and check 3
        // passes at once.
        if (dialogAdDisplayed2) {
            displayCount2++

            interval = if(displayCount2 >= maxVisible) {
                displayCount2 = 0
                0
            } else {
                adSettings.getIntValue(RemoteConfigManager.adEnabledApplyTheme)
            }

        } else {
            interval = AdsModule.getAdInterval(type)
        }

        var last = configurations.getCampaignLastDisplayTime("ad_space_$type", 0)
        // With no record, store now, so the first ad waits a full interval.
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
            // Whole minutes, so 150000 ms gives 2.
            delta / (60 * 1000)
        }


        // Throws ClassCastException if that is not an IPremium.
        val blocked = (that as IPremium).isPremium()
        val enabled = AdsModule.isAdEnabled(type)

        if(length >= interval) {
            if (dialogAdDisplayed2) {
                // A count of 0 here means this check just hit maxVisible.
                if(displayCount2 == 0) {
                    EventTracker.track(that, "loadFAd", "maxV")
                } else {
                    EventTracker.track(that, "loadFAd", "reload")
                }
            } else {
                EventTracker.track(that, "loadFAd", "load")
            }
        } else {
            if (dialogAdDisplayed2) {
                EventTracker.track(that, "noFAd", "displayed")
            } else {
                EventTracker.track(that, "noFAd", "notDisplayed")
            }
        }

        val available = !blocked && enabled &&  length >= interval

        Logger.d("FeedAdLauncher", "ad available: blocked[${blocked}], type[${type}], visible[${displayCount2}], MAX[${maxVisible}], hasDialogAdDisplayed[${dialogAdDisplayed2}], enabled[${enabled}], length[${length}], interval[${interval}] -> ${available}")

        return available
    }

    @Subscribe
    fun onPremiumChangedEvent(event: PremiumChangedEvent) {

        if (event.isPremium()) {
            overlay?.dismiss()
        }

    }
}

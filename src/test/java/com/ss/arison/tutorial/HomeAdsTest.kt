/*
 * Drives the home activity through Robolectric's lifecycle and checks when its banner and feed ads
 * appear, what follows a closed banner, and which counters and timestamps get stored. Each test
 * first sets remote defaults, the test purchase and MoPub's load-failure switch, then calls start.
 * resumeAgain triggers further ad checks, and closeBanner taps the shown banner's close button.
 * The same reset runs before and after every test, so switches never carry over from one test to
 * the next.
 */
package com.ss.arison.tutorial

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.config.RemoteConfigManager
import billing.PurchaseManager
import com.aris.launcher.camo.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.ss.arison.views.OverlayRelativeLayout
import com.ss.berris.IPremium
import com.ss.berris.ads.AdsModule
import com.ss.berris.events.PremiumChangedEvent
import com.ss.berris.store.RewardDialog
import com.ss.common.ads.FeedAd
import com.ss.terminal.A3isTerminalHome
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** The banner and feed ads of the home (BaseBannerAdLauncher, BaseFeedAdLauncher), as it starts them. */
@RunWith(RobolectricTestRunner::class)
class HomeAdsTest {
    private var controller: ActivityController<A3isTerminalHome>? = null
    private lateinit var home: A3isTerminalHome
    /**
     * Each access searches the view tree again, so a read reflects the latest state; tests read a
     * childCount of 0 as no ad shown there.
     */
    private val banner get() = home.findViewById<ViewGroup>(R.id.banner_placeholder)
    private val overlay get() = home.findViewById<ViewGroup>(R.id.home_overlay_container)
    /**
     * Robolectric keeps every dialog shown so far, so tests compare its size before and after an
     * action to prove that no dialog opened.
     */
    private val dialogs get() = ShadowDialog.getShownDialogs()

    /**
     * Each call passes the whole map the test wants, which is why later calls repeat earlier keys
     * such as gates.
     */
    private fun remote(vararg kv: Pair<String, Any>) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*kv))

    @Before
    fun reset() {
        remote()
        PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        reset()
    }

    /** Starts the home; beforeIdle runs after onResume asked for the banner, before any ad answers. */
    private fun start(beforeIdle: () -> Unit = {}) {
        // visible and idling wait until beforeIdle has run. In the feed ad overlay test this lets
        // the banner asked for during resume fail while the feed ad that follows loads.
        val c = Robolectric.buildActivity(A3isTerminalHome::class.java).create().start().resume()
        controller = c
        home = c.get()
        beforeIdle()
        c.visible()
        ShadowLooper.idleMainLooper()
    }

    private fun resumeAgain() {
        // A pause and resume triggers another onResume ad check without recreating the home; start
        // must have run first.
        controller!!.pause().resume()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Requires a shown banner: with an empty placeholder getChildAt(0) returns null and the call
     * throws.
     */
    private fun closeBanner() = banner.getChildAt(0).findViewById<View>(R.id.btn_close).performClick()

    @Test
    fun bannerOnResumeShowsFeedAdAndCloseOffersPremium() {
        // A zero window gap lets the banner show on the first resume instead of after the default
        // interval.
        remote("ad_gap_window2" to 0)
        start()
        val window = banner.getChildAt(0) as OverlayRelativeLayout
        val content = window.findViewById<ViewGroup>(R.id.content)
        assertEquals("Sponsored", content.findViewById<TextView>(R.id.native_title).text.toString())
        assertEquals(1, home.getSharedPreferences("ad_analysis", 0).getInt("display_1", 0))
        val shown = dialogs.size
        closeBanner()
        assertEquals(0, banner.childCount)
        // Closing records one go_premium_after_resume_ads display, yet the dialog count shows that
        // no dialog opened for it.
        assertEquals(1, home.configurations.getCampaignDisplayTimes("go_premium_after_resume_ads"))
        assertEquals(shown, dialogs.size)
    }

    @Test
    fun removeAdOfferUpToItsMaxAndAcceptanceHoldsAdsBackForRemoteHours() {
        // Zero gaps and zero free trial minutes let a banner show on every resume, so each step
        // has a banner to close.
        val gates = arrayOf<Pair<String, Any>>("ad_gap_window2" to 0, "ad_gap_window_reload2" to 0,
                "free_trail_min" to 0, "remove_ad_period_hour" to 2)
        remote(*gates, "remove_ad_enabled_max" to 1)
        start()
        closeBanner()
        val offer = dialogs.last() as RewardDialog
        assertEquals("removeAd", offer.getFrom())
        offer.findViewById<View>(R.id.btn_cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, home.configurations.getCampaignDisplayTimes("removeAdSkip"))

        // declined once: the max of 1 is reached, no further offer
        resumeAgain()
        val shown = dialogs.size
        closeBanner()
        assertEquals(shown, dialogs.size)

        // A max of 2 lets one more offer through, and it must be a new dialog, not the declined
        // one.
        remote(*gates, "remove_ad_enabled_max" to 2)
        resumeAgain()
        closeBanner()
        val accept = dialogs.last() as RewardDialog
        assertNotSame(offer, accept)
        accept.findViewById<View>(R.id.btn_earn_points).performClick()
        ShadowLooper.idleMainLooper()
        val c = home.configurations
        assertEquals(0, c.getCampaignDisplayTimes("removeAdSkip"))
        // ad_space_1's last display time ends up the remote hold after removeAdSkip's: 2 ×
        // 3,600,000 ms = 7,200,000 ms, give or take 60,000 ms. After that, the next resume shows
        // no banner and no feed ad.
        val held = c.getCampaignLastDisplayTime("ad_space_1", 0) - c.getCampaignLastDisplayTime("removeAdSkip", 0)
        assertEquals(2 * 3600000.0, held.toDouble(), 60000.0)
        resumeAgain()
        assertEquals(0, banner.childCount)
        assertEquals(0, overlay.childCount)
    }

    @Test
    fun bannerAndFeedAdHeldBackByIntervalSwitchPremiumAndReloadCount() {
        start() // the 30-minute default gap counts from the first check
        assertEquals(0, banner.childCount)
        assertEquals(0, overlay.childCount)
        val type = AdsModule.currentAdType()
        val c = home.configurations
        // Moving ad_space_1's last display back 31 minutes clears the 30-minute gap by one minute.
        // Both checks then pass until the switch, and then the VIP purchase, each turn them off.
        c.updateCampaignLastDisplayTimeLong("ad_space_1", c.getCampaignLastDisplayTime("ad_space_1", 0) - 31 * 60000)
        assertTrue(home.canShowAd())
        assertTrue(home.isFeedAdAvailable(type))
        remote("window_ad_enabled2" to false)
        assertFalse(home.canShowAd())
        assertFalse(home.isFeedAdAvailable(type))
        remote()
        PurchaseManager.setTestPurchase(IPremium.PurchaseResult.PURCHASED_VIP)
        assertFalse(home.canShowAd())
        assertFalse(home.isFeedAdAvailable(type))

        // once a banner was shown: two checks wait the reload gap, the third passes
        PurchaseManager.setTestPurchase(null)
        remote("ad_gap_window2" to 0)
        resumeAgain()
        assertEquals(1, banner.childCount)
        remote("ad_gap_window2" to 0, "ad_gap_window_reload2" to 5)
        // List(3) calls canShowAd three times in order, so the list pins the exact call on which
        // the reload gap passes.
        assertEquals(listOf(false, false, true), List(3) { home.canShowAd() })

        // a feed ad loaded while the banner is on screen is held until a resume after it closed
        resumeAgain()
        assertEquals(0, overlay.childCount)
        closeBanner()
        resumeAgain()
        assertEquals(1, overlay.childCount)
    }

    @Test
    fun feedAdOverlayWhenBannerFailsAndPremiumDismissesIt() {
        remote("ad_gap_window2" to 0)
        MoPub.setTestLoadFailure(true)
        start { MoPub.setTestLoadFailure(false) }
        assertEquals(0, banner.childCount)
        val window = overlay.getChildAt(0)
        assertEquals("Sponsored", window.findViewById<TextView>(R.id.native_title).text.toString())
        // banner and feed ad each request the window ids' MoPub unit
        assertEquals(List(2) { "init: window_unit" }, ShadowLog.getLogsForTag("MopubAdsAgent").map { it.msg }.filter { it.startsWith("init") })
        // Both posts are asserted without idling, so the overlay must react inside post: a
        // non-premium change keeps the feed ad and a premium one removes it.
        EventBus.getDefault().post(PremiumChangedEvent(false))
        assertEquals(1, overlay.childCount)
        EventBus.getDefault().post(PremiumChangedEvent(true))
        assertEquals(0, overlay.childCount)
    }

    @Test
    fun campaignFeedAdWhenFeedAdFails() {
        remote("ad_gap_window2" to 0)
        MoPub.setTestLoadFailure(true)
        // Here the failure stays on through idling, so banner and feed ad both fail and the
        // overlay holds a campaign whose first content child wraps the clickable image.
        start()
        assertEquals(0, banner.childCount)
        val campaign = overlay.getChildAt(0).findViewById<ViewGroup>(R.id.content).getChildAt(0) as ViewGroup
        val image = campaign.getChildAt(0) as ImageView
        image.performClick() // the campaign closes: its overlay goes
        assertEquals(0, overlay.childCount)

        // no campaign configured: the campaign ad reports an error
        remote(RemoteConfigManager.campaignFeedFailed to "")
        var error: String? = null
        val ad = CampaignFeedAd()
        ad.initialize(home, RemoteConfigManager.campaignFeedFailed)
        ad.setListener(object : FeedAd.FeedAdListener {
            override fun onError(ad: FeedAd?, e: String?) { error = e }
            override fun onAdClosed(ad: FeedAd?) {}
            override fun onAdLoaded(ad: FeedAd?) { fail() }
        })
        ad.showCampaign()
        assertEquals("no campaign", error)
    }
}

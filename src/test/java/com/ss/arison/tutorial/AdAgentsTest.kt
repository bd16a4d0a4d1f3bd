/*
 * Robolectric tests of the ad classes. They cover the interstitial and rewarded waterfalls built
 * from ";"-separated "provider:id" lists, the interstitial timeout, the native feed agent, SDK
 * start-up and the remote-config lookup of ad ids. Each test resets remote defaults, the test
 * purchase and MoPub's load-failure switch, and works on a plain created Activity. Every callback
 * is recorded as a string in events, so one assert compares a whole call sequence. Timing is
 * driven by idling the main looper, sometimes by exact milliseconds.
 */
package com.ss.arison.tutorial

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import billing.PurchaseManager
import com.aris.launcher.camo.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.ss.berris.ads.AdsModule
import com.ss.berris.impl.AppInfo
import com.ss.common.DefaultApplication
import com.ss.common.ads.Ad
import com.ss.common.ads.FeedAd
import com.ss.common.ads.RewardedAdListener
import galvinex.com.news.ads.ie.IEInterstitialAdsAgent
import galvinex.com.news.ads.ie.IERewardedAd
import galvinex.com.news.ads.mopub.InterstitialAgent
import galvinex.com.news.ads.mopub.NativeAgent
import galvinex.com.news.ads.threed.ThreeDInterstitialAd
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** The ad units of galvinex.com.news.ads over the MoPub and "3d" stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdAgentsTest {
    /**
     * The activity is only created, never resumed.
     */
    private lateinit var controller: ActivityController<Activity>
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()

    /**
     * Replaces the whole remote defaults map on each call.
     */
    private fun remote(vararg kv: Pair<String, Any>) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*kv))
    /**
     * Runs whatever is already due on the main looper.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    @Before
    fun setUp() {
        remote()
        PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
        controller = Robolectric.buildActivity(Activity::class.java).create()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        // Restores the switches so that a failure left on does not carry into the next test.
        controller.destroy()
        remote()
        MoPub.setTestLoadFailure(false)
    }

    /**
     * Records errors with their message and loads with the loaded class's simple name, which tells
     * the providers apart.
     */
    private val loadListener = object : Ad.IAdListener {
        override fun onError(msg: String) { events += "error $msg" }
        override fun onLoaded(ad: Ad) { events += "loaded ${ad.javaClass.simpleName}" }
    }

    private val showCallback = object : Ad.IInterstitialCallback {
        override fun onShown(ad: Ad) { events += "shown" }
        override fun onClicked(ad: Ad) {}
        override fun onClosed() { events += "closed" }
    }

    private val rewardListener = object : RewardedAdListener {
        override fun onLoaded() { events += "loaded" }
        override fun onRewarded(amount: Int) { events += "rewarded $amount" }
        override fun onClosed() { events += "closed" }
        override fun onFailed(code: Int) { events += "failed $code" }
        override fun onOpened() { events += "opened" }
        override fun onClicked() {}
    }

    @Test
    fun interstitialWaterfallLoadsFirstProviderAndShowsIt() {
        val ad = IEInterstitialAdsAgent()
        // Entries are tried in order. The first, mp, loads, so its agent is the one shown.
        ad.init(activity, "mp:unit;3d:place")
        ad.load(loadListener)
        idle()
        assertTrue(ad.isLoaded())
        // show returns shown, and the closed callback follows after idling.
        assertEquals(Ad.ShowResult.shown(), ad.show(showCallback))
        idle()
        assertEquals(listOf("loaded InterstitialAgent", "shown", "closed"), events)
    }

    @Test
    fun interstitialWaterfallSkipsMalformedAndReportsLastError() {
        val ad = IEInterstitialAdsAgent()
        ad.init(activity, "mp:unit;bad;3d:place")
        // The switch is on only while load runs, and the "bad" entry is skipped.
        MoPub.setTestLoadFailure(true)
        ad.load(loadListener) // the mp load fails, the 3d one (asked later) fills
        MoPub.setTestLoadFailure(false)
        idle()
        assertEquals(Ad.ShowResult.shown(), ad.show(showCallback))
        idle()
        // Only the successful load is reported; no error from mp reaches the listener.
        assertEquals(listOf("loaded ThreeDInterstitialAd", "shown", "closed"), events)

        events.clear()
        // With mp failing and 3d not filling, the listener hears one error, the last provider's.
        MoPub.setTestLoadFailure(true)
        val none = IEInterstitialAdsAgent()
        none.init(activity, "bad;mp:unit;3d:place")
        none.load(loadListener)
        idle()
        assertEquals(listOf("error 3d: no fill for place"), events)
        // Nothing loaded, so show reports notAvailable.
        assertEquals(Ad.ShowResult.notAvailable(), none.show(showCallback))
    }

    @Test
    fun interstitialTimesOutOnlyWhenSwitchedOnAndUnanswered() {
        val looper = shadowOf(Looper.getMainLooper())
        // With these two keys set, the timeout is 1000 ms.
        remote("number_to_lucky_draw" to true, "memory_widget_bling" to 1000)
        // no Activity: no SDK interstitial, so no answer comes
        InterstitialAgent().apply { init(activity.application, "unit") }.load(loadListener)
        // Nothing arrives at 999 ms; at exactly 1000 ms, "time out!" does.
        looper.idleFor(Duration.ofMillis(999))
        assertTrue(events.isEmpty())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf("error time out!"), events)

        events.clear()
        // With an Activity, the SDK answers within 2 s and no timeout follows.
        val agent = InterstitialAgent().apply { init(activity, "unit") }
        agent.load(loadListener)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("loaded InterstitialAgent"), events)
        // loaded again after that load finished, now with no SDK interstitial to answer
        agent.destroy()
        // The same agent, destroyed and re-inited with the application, times out on its next
        // load.
        agent.init(activity.application, "unit")
        agent.load(loadListener)
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("loaded InterstitialAgent", "error time out!"), events)

        events.clear()
        // With the keys cleared, no timeout fires even after 10 s.
        remote()
        InterstitialAgent().apply { init(activity.application, "unit") }.load(loadListener)
        looper.idleFor(Duration.ofSeconds(10))
        assertTrue(events.isEmpty())
    }

    @Test
    fun rewardedWaterfallForwardsLoadRewardAndClose() {
        val ad = IERewardedAd()
        // The mp entry loads, and showing it gives opened, a reward of 10 and closed, in that
        // order.
        ad.load(activity, "mp:rewarded_a;3d:place", rewardListener)
        idle()
        assertTrue(ad.show())
        idle()
        assertEquals(listOf("loaded", "opened", "rewarded 10", "closed"), events)
    }

    @Test
    fun rewardedWaterfallFallsBackInOrderAndReportsFailures() {
        val ad = IERewardedAd()
        MoPub.setTestLoadFailure(true)
        ad.load(activity, "3d:place;mp:rewarded_b", rewardListener) // 3d fails, mp (asked later) fills
        MoPub.setTestLoadFailure(false)
        idle()
        assertTrue(ad.show()) // shows the mp ad that loaded
        idle()
        // This is the same sequence as a direct mp load.
        assertEquals(listOf("loaded", "opened", "rewarded 10", "closed"), events)

        events.clear()
        MoPub.setTestLoadFailure(true)
        val failed = IERewardedAd()
        failed.load(activity, "3d:place;mp:rewarded_c", rewardListener)
        idle()
        failed.show() // the SDK has no ad to show: its show error reaches the listener
        idle()
        // This list has an empty entry between the providers.
        IERewardedAd().load(activity, "3d:place;;mp:rewarded_c", rewardListener)
        idle()
        // The failed load, its show and the list with the empty entry leave exactly these
        // failures, in call order.
        assertEquals(listOf("failed -1", "failed -1", "failed -2"), events)
    }

    @Test
    fun sdkStartsWithApplicationAndMarksItInitiated() {
        val app = RuntimeEnvironment.getApplication()
        // The test application is the DefaultApplication instance. It reads as initiated only
        // after the main looper runs its posted start-up.
        assertSame(app, DefaultApplication.getInstance())
        assertFalse(DefaultApplication.getInstance().isInitiated())
        idle()
        assertTrue(DefaultApplication.getInstance().isInitiated())
    }

    @Test
    fun nativeAgentRendersLoadedAdIntoNativeAdListItem() {
        val agent = NativeAgent()
        val listener = object : FeedAd.FeedAdListener {
            override fun onError(ad: FeedAd?, error: String?) { events += "error $error" }
            override fun onAdClosed(ad: FeedAd?) {}
            // The assert runs inside the callback, checking that the listener gets the agent
            // itself.
            override fun onAdLoaded(ad: FeedAd?) { events += "loaded"; assertSame(agent, ad) }
        }
        agent.initialize(activity, "unit")
        agent.setListener(listener)
        assertEquals(View.GONE, agent.getView(activity, 480).visibility) // nothing loaded yet
        agent.showCampaign()
        idle()
        // After the load, getView renders the ad with the title "Sponsored" and a call-to-action
        // view.
        val view = agent.getView(activity, 480)
        assertEquals("Sponsored", view.findViewById<TextView>(R.id.native_title).text.toString())
        assertNotNull(view.findViewById<View>(R.id.native_cta))

        // A failed second load reports NETWORK_NO_FILL after the earlier success.
        MoPub.setTestLoadFailure(true)
        agent.showCampaign()
        idle()
        assertEquals(listOf("loaded", "error NETWORK_NO_FILL"), events)
    }

    @Test
    fun adIdsReadRegionalKeyFirstAndSdkUnitIsTheMpEntry() {
        val app = RuntimeEnvironment.getApplication()
        val type = AdsModule.currentAdType()
        // With no override, the placement for the current type comes from the defaults.
        assertEquals("mp:window_unit;3d:window_placement", AdsModule.getPlacementId(app, type))
        // A key ending in the app's suffix wins. The unit id, which AdAgent.initialize hands to
        // init, is the mp entry wherever it sits in the list.
        remote("adIdWindow3_${AppInfo.getSuffix(app)}" to "3d:local;mp:local_unit")
        assertEquals("3d:local;mp:local_unit", AdsModule.getPlacementId(app, type))
        assertEquals("local_unit", AdsModule.getUnitId(app, AdsModule.getUnitKey()))
        // remote() drops the suffixed key, and with no mp entry left the unit id is empty.
        remote("adIdWindow3" to "3d:only")
        assertEquals("", AdsModule.getUnitId(app, AdsModule.getUnitKey()))
    }
}

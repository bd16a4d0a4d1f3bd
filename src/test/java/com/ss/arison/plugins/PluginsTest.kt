/*
 * Robolectric tests that drive the terminal home activity. They cover its two plugin slots, the
 * select dialog that swaps a slot's panel, the lock over slot 1, and the chain of unlock offers:
 * free apply, reward ad, rate us, set home and purchase. Each test sets its own state through
 * remote-config defaults, a test purchase result and MoPub's load-failure switch. Results are read
 * from EventBus events collected in events and from the stored unlock state and plugin ids, some
 * after a restart to prove they persist. The main looper is advanced by hand, so each timed effect
 * is checked at a chosen number of milliseconds.
 */
package com.ss.arison.plugins

import android.app.ActivityManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseManager
import billing.UnlockFreeDialog
import com.aris.launcher.camo.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.ss.berris.AdActionEvent
import com.ss.berris.IPremium.PurchaseResult
import com.ss.berris.events.PremiumChangedEvent
import com.ss.berris.store.FreeApplyDialog
import com.ss.berris.store.RewardDialog
import com.ss.terminal.A3isTerminalHome
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView
import indi.shinado.piping.config.InternalConfigs
import lecho.lib.hellocharts.view.LineChartView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class PluginsTest {

    /**
     * Nullable so that a test which destroys the activity itself can set this to null, and
     * tearDown then skips it.
     */
    private var ctl: ActivityController<A3isTerminalHome>? = null
    private val home get() = ctl!!.get()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds every object posted on the default EventBus while this test is registered, in order.
     * actions() and slotEvents() filter it.
     */
    private val events = ArrayList<Any>()

    /**
     * Subscribed to Any, so this receives every event type.
     */
    @Subscribe
    fun onEvent(e: Any) {
        events += e
    }

    @Before
    fun reset() {
        // Each test starts from empty remote defaults, no test purchase and MoPub loads
        // succeeding. remote() replaces the whole defaults map, so keys from an earlier call
        // vanish.
        remote()
        PurchaseManager.setTestPurchase(null)
        MoPub.setTestLoadFailure(false)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // The ?. chain does nothing when ctl is null, that is, when no activity was started or a
        // test already destroyed it.
        ctl?.pause()?.stop()?.destroy()
    }

    private fun remote(vararg kv: Pair<String, Any>) = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(*kv))

    private fun start(idleMs: Long = 0) {
        // setup() runs the activity through to resumed and visible. idleMs then lets start-up work
        // posted within that time run.
        ctl = Robolectric.buildActivity(A3isTerminalHome::class.java).setup()
        idle(idleMs)
    }

    /**
     * Advances the main looper by ms, running everything that falls due in that time. idle(0) runs
     * only what is already due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Any n other than 1 means slot 2.
     */
    private fun slot(n: Int): View = home.findViewById(if (n == 1) R.id.home_plugin_slot1 else R.id.home_plugin_slot2)
    private fun text(n: Int, id: Int) = slot(n).findViewById<TextView>(id).text.toString()
    private fun lock(n: Int) = slot(n).findViewById<View>(R.id.plugin_lock)
    /**
     * Only slot 1's lock is tapped, and its text_area takes the click.
     */
    private fun tapLock() = lock(1).findViewById<View>(R.id.text_area).performClick()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Gives the unlock state of slots 1 and 2. The tests read -1 where nothing is unlocked.
     */
    private fun unlocked() = listOf(1, 2).map { UnlockStore(app).getUnlockState(it) }
    private fun actions() = events.filterIsInstance<AdActionEvent>().map { it.action }
    private fun slotEvents() = events.filterIsInstance<SlotChangedEvent>().map { it.slot }
    /**
     * Looks for a direct child of the window's decor view whose class name equals the tutorial
     * overlay's name. The name is compared as a string.
     */
    private fun hasTutorial() = (home.window.decorView as ViewGroup).let { d ->
        (0 until d.childCount).any { d.getChildAt(it).javaClass.name == "e.m.a.h_2\$Overlay" }
    }

    /**
     * The broadcast is sticky, so a receiver registered later still gets it. With scale 200, level
     * 84 shows as 42%.
     */
    private fun battery(level: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200))

    /** Opens slot n's select dialog; returns its laid-out grid. */
    private fun grid(n: Int): RecyclerView {
        slot(n).findViewById<View>(R.id.plugin_btn_select).performClick()
        // Waiting 50 ms lets the dialog show and the grid lay out its children.
        idle(50)
        return dialog().findViewById(R.id.recyclerView)
    }

    /**
     * Gives one entry per laid-out cell: true where its locked layer is visible.
     */
    private fun locks(rv: RecyclerView) = (0 until rv.childCount).map {
        rv.getChildAt(it).findViewById<View>(R.id.layer_locked).visibility == View.VISIBLE
    }

    /**
     * Sends a down and then an up at the cell's centre, with the same coordinates for both, which
     * the grid takes as a tap. idle(50) then lets the pick's effects run.
     */
    private fun tap(rv: RecyclerView, i: Int) {
        val c = rv.getChildAt(i)
        for (a in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 10, a, c.left + c.width / 2f, c.top + c.height / 2f, 0))
        idle(50)
    }

    @Test
    fun panelsShowDeviceValuesInThemeColourAndFollowLifecycle() {
        // 100 blocks with 25 free is 75% storage used.
        ShadowStatFs.registerStats(Environment.getDataDirectory().path, 100, 25, 25)
        // 1000 total with 400 available is 60% RAM used.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(
                ActivityManager.MemoryInfo().apply { totalMem = 1000; availMem = 400 })
        battery(84)
        start()
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        // Slot 1 shows battery, storage, the current year and the Android value. Slot 2 shows
        // battery, storage and RAM.
        assertEquals(listOf("42%", "75%", year, "35"),
                listOf(R.id.powerValTv, R.id.storageValTv, R.id.yearTv, R.id.androidValTv).map { text(1, it) })
        assertEquals(listOf("42%", "75%", "60%"),
                listOf(R.id.tv_battery_percent, R.id.tv_storage_percent, R.id.tv_ram_percent).map { text(2, it) })
        // The time reads as two digits, a colon, then two digits.
        assertTrue(text(2, R.id.tv_time).matches(Regex("\\d\\d:\\d\\d")))

        val c = home.themeTextColor
        assertEquals(c, slot(2).findViewById<TextView>(R.id.tv_time).currentTextColor)
        // Slot 1's values use the theme colour at alpha 153 of 255, which is 60%.
        assertEquals(ColorUtils.setAlphaComponent(c, 153), slot(1).findViewById<TextView>(R.id.powerValTv).currentTextColor)
        val chart = slot(1).findViewById<LineChartView>(R.id.lineChartView)
        assertEquals(c, chart.lineChartData.lines[0].color)
        // Laid out 200 px wide, the memory bar at 60% ends at x = 120.
        val bar = Canvas().also { slot(1).findViewById<ProgressLineView>(R.id.memoryProgressView).apply { layout(0, 0, 200, 4) }.draw(it) }
        assertEquals(120f, shadowOf(bar).lastDrawnRect.right, 0f)
        val ring = Canvas().also { slot(2).findViewById<RingProgressView>(R.id.progress_ram_percent).apply { layout(0, 0, 90, 90) }.draw(it) }
        // The ring's sweep is 60% of 360 degrees, which is 216.
        assertEquals(216f, shadowOf(ring).getDrawnArc(0).sweepAngle, 0f)

        // Counts the chart's samples. The count grows only while the activity is resumed.
        val samples = { chart.lineChartData.lines[0].values.size }
        battery(100); idle(1000)
        assertEquals("50%", text(2, R.id.tv_battery_percent))
        // While paused, neither slot 1's value nor the sample count changes, even though the
        // battery now reads 80%.
        ctl!!.pause()
        val n = samples()
        battery(160); idle(3000)
        assertEquals("50%" to n, text(1, R.id.powerValTv) to samples())
        // Within 2 s of resuming, slot 1 catches up to 160/200 = 80% and new samples are added.
        ctl!!.resume(); idle(2000)
        assertEquals("80%", text(1, R.id.powerValTv))
        assertTrue(samples() > n)
        ctl!!.pause().stop().destroy()
        ctl = null
        // Destroying the activity must leave no battery receiver registered.
        assertFalse(shadowOf(app).hasReceiverForIntent(Intent(Intent.ACTION_BATTERY_CHANGED)))
    }

    @Test
    fun selectDialogPickReplacesSlotPanelAndDismissPostsPnep() {
        start()
        val rv = grid(1)
        val select = dialog()
        // The grid has three columns. Items 0 and 1 are locked and item 2 is free.
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf(true, true, false), locks(rv))
        // Picking the free item closes the dialog and puts its panel in slot 1, with the user name
        // drawn in the theme colour.
        tap(rv, 2)
        assertFalse(select.isShowing)
        assertEquals("NAVIGATION SYSTEM" to "WAKANDA", text(1, R.id.plugin_title) to text(1, R.id.plugin_user_name))
        assertEquals(home.themeTextColor, slot(1).findViewById<TextView>(R.id.plugin_user_name).currentTextColor)
        // The lock over slot 1 is gone within 1 s of a free pick.
        idle(1000)
        assertEquals(View.GONE, lock(1).visibility)
        // A pick does not post pnep, but dismissing slot 2's dialog without a pick does.
        assertFalse("pnep" in actions())
        grid(2)
        dialog().dismiss()
        idle(0)
        assertTrue("pnep" in actions())

        // The pick is stored, so a new activity shows it in slot 1 again.
        ctl!!.pause().stop().destroy()
        start()
        assertEquals("NAVIGATION SYSTEM", text(1, R.id.plugin_title))
    }

    @Test
    fun lockedPickGoesThroughAdFreeApplyOrPremium() {
        start()
        tap(grid(1), 1)
        // With default remote config, a locked pick offers the reward dialog, tagged with slot 1's
        // origin.
        assertEquals("plugin1", (dialog() as RewardDialog).getFrom())

        // With free apply switched on, the free-apply dialog comes instead, and its OK puts item 1
        // (the panel with tv_time) into slot 1.
        remote("enable_apply_theme_free" to true)
        tap(grid(1), 1)
        (dialog() as FreeApplyDialog).findViewById<View>(R.id.btn_ok).performClick()
        assertNotNull(slot(1).findViewById(R.id.tv_time))
        idle(1000)
        assertEquals(View.GONE, lock(1).visibility) // earned: unlocked in its slot
        // Slot 1 records the earned item, while slot 2 stays at -1.
        assertEquals(listOf(2, -1), unlocked())
        val rv = grid(1)
        // Item 1 now shows unlocked in the grid too, and item 0 stays locked.
        assertEquals(listOf(true, false, false), locks(rv))
        tap(rv, 2) // a free pick changes no earlier unlock
        assertEquals(listOf(2, -1), unlocked())

        // With ads recorded as failing and no purchase, a locked pick in slot 2 sets nothing, so
        // its plugin id stays -1.
        remote()
        InternalConfigs(app).updateAdFailed()
        tap(grid(2), 0)
        assertEquals(-1, PluginConfigs(app).getPluginId(2))
        // A single purchase lets the same pick through. Slot 2 gets id 1, slot 1 keeps id 3 from
        // its earlier pick, and slot 2's unlock state becomes 1.
        PurchaseManager.setTestPurchase(PurchaseResult.PURCHASED_SINGLE)
        tap(grid(2), 0)
        assertEquals(listOf(3, 1), listOf(1, 2).map { PluginConfigs(app).getPluginId(it) })
        assertEquals(listOf(2, 1), unlocked())
    }

    @Test
    fun premiumRemovesLockLayersAndLocks() {
        start()
        val rv = grid(1)
        val goPremium = dialog().findViewById<View>(R.id.btn_go_premium)
        // An unpaid go-premium click leaves every lock in place, even after a
        // PremiumChangedEvent(false).
        goPremium.performClick() // unpaid
        EventBus.getDefault().post(PremiumChangedEvent(false))
        idle(50)
        assertEquals(listOf(true, true, false), locks(rv))
        // A VIP purchase clears every locked layer in the open grid without reopening it.
        PurchaseManager.setTestPurchase(PurchaseResult.PURCHASED_VIP)
        goPremium.performClick()
        idle(50)
        assertEquals(listOf(false, false, false), locks(rv))

        ctl!!.pause().stop().destroy()
        // After a restart the premium state still holds: no slot lock, no locked items and the
        // go-premium button hidden.
        start(1000)
        assertEquals(View.GONE, lock(1).visibility)
        assertEquals(listOf(false, false, false), locks(grid(1)))
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.btn_go_premium).visibility)
    }

    @Test
    fun lockShowsAfter300msWithTerminalBlinkingTextThenTutorial() {
        ShadowChoreographer.setPaused(true) // else the home's start-up animations move the clock
        // The lock appears at 300 ms and not before. It is hidden at 299 ms and visible at the
        // first frame after 30 ms more.
        start(299)
        assertEquals(View.GONE, lock(1).visibility)
        idle(30) // runs at the first frame from 300 ms
        assertEquals(View.VISIBLE, lock(1).visibility)
        ShadowChoreographer.setPaused(false)
        repeat(20) { idle(100) } // in steps: a posted chain runs from when its animation ends
        // By now the fade-in has ended at full alpha. The terminal text shows the console-lock
        // string and blinks forever, and the tutorial overlay is up.
        assertEquals(1f, lock(1).alpha, 0f)
        assertEquals(home.getString(R.string.home_console_lock), text(1, R.id.lock_terminal_console))
        val t = lock(1).findViewById<View>(R.id.text)
        assertEquals(View.VISIBLE, t.visibility)
        assertEquals(Animation.INFINITE, t.animation.repeatCount)
        assertTrue(hasTutorial())
    }

    @Test
    fun unlockChainStepsAreCappedAndRateUsUnlocksBothSlots() {
        // The tutorial is switched off so that only the unlock dialogs appear.
        remote("show_p_tutorial_on_start" to false)
        start(1000)
        assertFalse(hasTutorial())
        // First tap: the free-unlock dialog appears, and cancelling it posts fmed.
        tapLock()
        assertTrue(dialog() is UnlockFreeDialog)
        dialog().findViewById<View>(R.id.btn_cancel).performClick()
        assertTrue("fmed" in actions())
        // Second tap: the next offer appears, and its negative button keeps the lock.
        tapLock()
        dialog().findViewById<View>(R.id.btn_negative).performClick()
        assertEquals(View.VISIBLE, lock(1).visibility)
        // Third tap: the rate-us alert appears. Its positive button unlocks both slots, posting
        // slot 2's event before slot 1's, and then a dialog with more themes opens.
        tapLock()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(50)
        assertEquals(listOf(1, 2), unlocked())
        assertEquals(listOf(View.GONE, View.GONE), listOf(lock(1).visibility, lock(2).visibility))
        assertEquals(listOf(2, 1), slotEvents())
        assertNotNull(dialog().findViewById(R.id.btn_more_themes))
    }

    @Test
    fun rewardAdStepUnlocksSlotAndOffersTheOther() {
        // Caps of 0 skip the go-premium, set-home and rate-us steps, so the first tap goes
        // straight to the reward ad, and an earned reward is applied automatically.
        remote("goPremiumAfterResumeAdMax" to 0, "show_set_home_max2" to 0, "show_rate_us_max2" to 0, "ep_auto_apply" to true)
        start(1000)
        tapLock()
        val ad = dialog() as RewardDialog
        assertEquals("EP", ad.getFrom())
        // Offering the ad counts one display of reward_as_free_method.
        assertEquals(1, InternalConfigs(app).getCampaignDisplayTimes("reward_as_free_method"))
        // Earning unlocks only slot 1 and posts its slot event. A reward dialog tagged unlock2
        // then offers slot 2.
        ad.findViewById<View>(R.id.btn_earn_points).performClick()
        idle(2000)
        assertEquals(listOf(1, -1), unlocked())
        assertEquals(View.GONE, lock(1).visibility)
        assertEquals(listOf(1), slotEvents())
        assertEquals("unlock2", (dialog() as RewardDialog).getFrom())
    }

    @Test
    fun premiumFirstDeclinedGoesFreeAndPurchaseUnlocksBoth() {
        // With premium first, the first tap still ends on the free-unlock dialog when nothing has
        // been bought.
        remote("unlock_plugin_premium_1st" to true)
        start(1000)
        tapLock()
        assertTrue(dialog() is UnlockFreeDialog)
        // With a purchase set, the next tap unlocks both slots at once.
        PurchaseManager.setTestPurchase(PurchaseResult.PURCHASED_SINGLE)
        tapLock()
        assertEquals(listOf(1, 2), unlocked())
        assertNotNull(dialog().findViewById(R.id.btn_more_themes))
    }

    @Test
    fun setHomeFirstOfferUnlocksOnceHomeIsSet() {
        remote("set_home_to_unlock_plugin_1st" to true, "show_p_tutorial_on_start" to false)
        start(1000)
        tapLock()
        // The positive button opens the home settings. Both slots read as unlocked only after the
        // activity pauses and resumes.
        dialog().findViewById<View>(R.id.btn_positive).performClick()
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(home).nextStartedActivity.action)
        ctl!!.pause().resume()
        assertEquals(listOf(1, 2), unlocked())
    }
}

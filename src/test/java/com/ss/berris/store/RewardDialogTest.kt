/*
 * Checks the reward dialog the home opens to unlock content by watching an ad. This covers its
 * layout for each entry point, the two-tap watch-then-apply flow, auto-apply, failure, premium and
 * dismissal, plus the remove-ad and super-theme variants. watch opens the dialog through
 * watchAdToUnlock and returns the latest dialog. got records the last Status passed to the
 * callback, so each phase resets it before asserting.
 */
package com.ss.berris.store

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.aris.launcher.camo.R
import com.mopub.common.MoPub
import com.ss.berris.IPremium
import com.ss.berris.StoreTestBase
import com.ss.views.ProgressLineView
import billing.PurchaseManager
import indi.shinado.piping.bridge.IConfigBridge.Status
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardDialogTest : StoreTestBase() {
    private val url = "drawable://${R.drawable.t146}"
    /**
     * null means the callback has not fired yet; phases set it back to null so an older status
     * cannot satisfy a later assert.
     */
    private var got: Status? = null

    /**
     * Returns dialog(), the latest dialog, which at the campaign display limit is a CampaignDialog
     * rather than the reward dialog.
     */
    private fun watch(from: String, waitToVideo: Boolean = false) = home.watchAdToUnlock(from, url, waitToVideo) { got = it }.let { dialog() }

    @Test
    fun eachEntryPointShowsItsLayout() {
        // Maps each entry point to its expected title; plugin and unlock pairs share one, and an
        // unlisted from such as other gets the theme title.
        val titles = mapOf("themes" to R.string.store_theme_title, "EP" to R.string.store_unlock_title,
                "plugin1" to R.string.store_plugin_title, "plugin2" to R.string.store_plugin_title,
                "unlock1" to R.string.store_other_plugin_title, "unlock2" to R.string.store_other_plugin_title,
                "applyKeyboard" to R.string.store_loading_ad_title, "removeAd" to R.string.store_remove_ad_title,
                "keyboard" to R.string.store_keyboard_title, "other" to R.string.store_theme_title)
        for ((from, title) in titles) {
            val d = watch(from)
            assertTrue(from, d.isShowing && d.texts().contains(home.getString(title)))
            if (from.startsWith("plugin") || from.startsWith("unlock")) {
                // the installed plugin of the other slot (defaults: 1 = edex, 2 = tech) over the wallpaper colour
                val other = d.findViewById<ImageView>(if (from.endsWith("1")) R.id.plugin2 else R.id.plugin1)
                val res = if (from.endsWith("1")) R.drawable.plugin_preview_tech else R.drawable.plugin_preview_edex
                assertEquals(from, res, shadowOf(other.drawable).createdFromResId)
                assertTrue(d.findViewById<ImageView>(R.id.wallpaper).drawable is ColorDrawable)
            }
        }
        assertEquals("Watch a short video to unlock this for free, or unlock everything for $4.99.", watch("EP").text(R.id.hint_tv))
        // With no remote_ad_period_hour set, the remove-ad text says 5 hours;
        // removeAdRewardShowsConfirmationWithHours sets 7.
        assertEquals("Watch a short video to remove ads for 5 hours.", watch("removeAd").text(R.id.watch_ad_tv))
    }

    @Test
    fun watchingFollowsTheAdToTheApplyButton() {
        val d = watch("themes")
        d.findViewById<android.view.View>(R.id.btn_earn_points).performClick()
        // Read before idling, so it catches the loading state in which the button is disabled.
        assertFalse(d.findViewById<android.view.View>(R.id.btn_earn_points).isEnabled) // loading
        idle()
        assertEquals(home.getString(R.string.ready_to_apply), d.text(R.id.hint_ctv))
        assertEquals(home.getString(R.string.apply), d.text(R.id.button_ctv))
        assertTrue(d.isShowing)
        // The reward alone fires no callback; the status comes only from the second, apply tap.
        assertNull(got)
        d.click(R.id.btn_earn_points)
        assertFalse(d.isShowing)
        assertEquals(Status.APPLIED, got)
    }

    @Test
    fun autoApplyKeyboardLoadingAndFailure() {
        remote("ep_auto_apply" to true)
        // With ep_auto_apply, a single tap both watches and applies.
        watch("themes").click(R.id.btn_earn_points)
        assertEquals(Status.APPLIED, got)

        got = null
        remote()
        val keyboard = watch("applyKeyboard") // loads without a tap, closes on the reward
        idle()
        assertFalse(keyboard.isShowing)
        assertEquals(Status.APPLIED, got)

        got = null
        MoPub.setTestLoadFailure(true)
        val d = watch("themes")
        d.click(R.id.btn_earn_points)
        assertEquals(home.getString(R.string.store_reward_failed), d.text(R.id.hint_ctv))
        // After a failed load the button is enabled again and the hint shows the failure text, so
        // the user can retry or cancel.
        assertTrue(d.findViewById<android.view.View>(R.id.btn_earn_points).isEnabled)
        d.click(R.id.btn_cancel)
        assertEquals(Status.FAILED, got)
        assertSame(d, dialog()) // no campaign after a failure
    }

    @Test
    fun goPremiumIsAnsweredUnpaidUnlessPurchased() {
        val d = watch("themes")
        d.click(R.id.btn_go_premium)
        assertTrue(d.isShowing)
        assertNull(got)
        // Unpaid, go premium leaves the dialog open with no status; once a single purchase is
        // recorded, the same tap closes it with PURCHASED.
        PurchaseManager.setTestPurchase(IPremium.PurchaseResult.PURCHASED_SINGLE)
        d.click(R.id.btn_go_premium)
        assertFalse(d.isShowing)
        assertEquals(Status.PURCHASED, got)
        assertSame(d, dialog())
    }

    @Test
    fun dismissReportsThroughCampaignOrAdNotDisplayed() {
        watch("themes").click(R.id.btn_cancel)
        val campaign = dialog()
        assertTrue(campaign is CampaignDialog)
        // OK on the campaign that follows a cancel counts as applied and records one apply_4_free
        // display.
        campaign.click(R.id.btn_ok)
        assertEquals(Status.APPLIED, got)
        assertEquals(1, InternalConfigs(home).getCampaignDisplayTimes("apply_4_free"))

        remote("always_display_ad_on_earning_pts" to false)
        // With always_display_ad_on_earning_pts off, a cancel with waitToVideo or from keyboard
        // reports AD_NOT_DISPLAYED and opens no campaign.
        watch("themes", waitToVideo = true).click(R.id.btn_cancel)
        assertEquals(Status.AD_NOT_DISPLAYED, got)
        watch("keyboard").click(R.id.btn_cancel)
        assertEquals(Status.AD_NOT_DISPLAYED, got)
        assertFalse(dialog() is CampaignDialog)

        // at the display limit the campaign opens in place of the dialog
        InternalConfigs(home).updateCampaignLastDisplayTime("apply_4_free", 2)
        // Reset so the status asserted below can only come from the limited campaign.
        got = null
        val limited = watch("themes")
        assertTrue(limited is CampaignDialog)
        limited.click(R.id.btn_cancel)
        assertEquals(Status.AD_NOT_DISPLAYED, got)
    }

    @Test
    fun removeAdRewardShowsConfirmationWithHours() {
        remote("remove_ad_period_hour" to 7)
        var removed: Boolean? = null
        // The callback receives true once the reward is earned, and the 7 hours from remote appear
        // in both the offer and the confirmation texts.
        home.requestRemoveAd { removed = it }
        val d = dialog()
        assertEquals("Watch a short video to remove ads for 7 hours.", d.text(R.id.watch_ad_tv))
        d.click(R.id.btn_earn_points)
        assertFalse(d.isShowing)
        assertEquals(true, removed)
        val confirmation = dialog()
        assertTrue(confirmation.isShowing)
        assertEquals("Ads are removed for 7 hours.", confirmation.text(R.id.console_ad_removed_tv))
        confirmation.click(R.id.btn_ok)
        assertFalse(confirmation.isShowing)
    }

    @Test
    fun superThemeCountsRewardsToItsGoal() {
        remote("s_theme_count2apply" to 2)
        SuperThemeRewardDialog(home, "super", url).showWithCallback { got = it }
        val d = dialog()
        assertEquals("This super theme (worth $4.99) is yours for free after 2 videos.", d.text(R.id.apply_super_theme_subtitle))
        assertEquals("Videos watched: 0. Videos to go: 2.", d.text(R.id.hint_ctv))
        val bar = d.findViewById<ProgressLineView>(R.id.progressLineView)
        // Reads the private progress field by reflection. Each reward adds an equal share of the
        // goal of 2, so one video gives 1/2 = 50 and two give 100.
        val progress = ProgressLineView::class.java.getDeclaredField("progress").apply { isAccessible = true }

        d.click(R.id.btn_earn_points)
        assertEquals(50, progress.getInt(bar))
        assertEquals("Videos watched: 1. Videos to go: 1.", d.text(R.id.hint_ctv))
        assertEquals("Watch 1 more to unlock", d.text(R.id.button_ctv))
        assertTrue(d.isShowing)

        d.click(R.id.btn_earn_points)
        assertEquals(100, progress.getInt(bar))
        assertEquals(home.getString(R.string.ready_to_apply), d.text(R.id.hint_ctv))
        assertEquals(home.getString(R.string.apply), d.text(R.id.button_ctv))
        assertNull(got)
        // At the goal the dialog shows apply, and only this third tap delivers APPLIED.
        d.click(R.id.btn_earn_points)
        assertEquals(Status.APPLIED, got)
    }
}

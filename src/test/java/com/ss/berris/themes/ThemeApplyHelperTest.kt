/*
 * Checks what ThemeApplyHelper does when a bundled theme is selected. Depending on remote keys,
 * purchases and applied themes, it may apply at once or open a reward, free-apply, unlock-free,
 * free-theme or super-theme dialog, offer a download, or fall back to purchase. select builds a
 * helper for each call and idles, and applied counts callback runs. The outcome is read from
 * unlocked.json, the stored wallpaper and InternalConfigs. Further tests cover banner URLs, config
 * reading, event logging and the theme surviving a new home.
 */
package com.ss.berris.themes

import android.content.Intent
import billing.PurchaseManager
import billing.UnlockFreeDialog
import com.aris.launcher.camo.R
import com.mopub.common.MoPub
import com.ss.berris.IPremium
import com.ss.berris.StoreTestBase
import com.ss.berris.impl.WallpaperConfigs
import com.ss.berris.storage.ConfigFiles
import com.ss.berris.store.FreeApplyDialog
import com.ss.berris.store.RewardDialog
import com.ss.berris.store.SuperThemeRewardDialog
import com.ss.terminal.A3isTerminalHome
import feature.freetheme.FreeThemeDialog
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ThemeApplyHelperTest : StoreTestBase() {
    /**
     * Counts then() calls across a whole test, so the asserted totals grow step by step.
     */
    private var applied = 0
    /**
     * first throws if no bundled theme has that id.
     */
    private fun theme(id: Int) = Theme.bundled(home).first { it.id == id }
    /**
     * Builds a new helper for each selection; idle lets any dialog it opens show before the test
     * reads dialog().
     */
    private fun select(id: Int, applyOnly: Boolean = false) {
        ThemeApplyHelper(home, applyOnly).selectTheme(theme(id)) { applied++ }
        idle()
    }
    private fun wallpaper() = WallpaperConfigs(home).getWallpaper(home.packageName)

    @Test
    fun rewardedThemeIsAppliedToTheHomeAndKeptUnlocked() {
        select(148)
        val d = dialog()
        assertTrue(d is RewardDialog && d.isShowing)
        d.click(R.id.btn_earn_points)
        // The first tap earns the reward without applying; only the second tap runs then().
        assertEquals(0, applied)
        d.click(R.id.btn_earn_points)
        assertEquals(1, applied)
        assertEquals(theme(148).config, unlocked())
        assertEquals("-15071992", wallpaper())
        // Applied ids are stored as strings, so the check uses "148".
        assertTrue(InternalConfigs(home).appliedThemesIds.contains("148"))
    }

    @Test
    fun freeApplyOnlyAndPurchaseGates() {
        select(0) // the default theme is free: then() only
        assertEquals(1, applied)
        assertNull(unlocked())
        // applyOnly applies theme 149 directly and still writes its config, unlike the free
        // default theme, which leaves unlocked() null.
        select(149, applyOnly = true)
        assertEquals(2, applied)
        assertEquals(theme(149).config, unlocked())

        remote("share_name_card_profile_must_set" to 0) // count 0 -> purchase, unpaid -> unlock-free offer
        select(147)
        val offer = dialog()
        assertTrue(offer is UnlockFreeDialog)
        assertEquals(2, applied)
        offer.click(R.id.btn_earn_points) // watch a video, then apply
        // Three taps through the offer and the dialogs it opens lead to one more apply.
        dialog().click(R.id.btn_earn_points)
        dialog().click(R.id.btn_earn_points)
        assertEquals(3, applied)
        assertEquals(theme(147).config, unlocked())
        remote()
        InternalConfigs(home).updateAdFailed() // failing ads -> purchase
        // A recorded ad failure plus a single purchase let theme 150 apply without any dialog tap.
        PurchaseManager.setTestPurchase(IPremium.PurchaseResult.PURCHASED_SINGLE)
        select(150)
        assertEquals(4, applied)
        assertEquals(theme(150).config, unlocked())
    }

    @Test
    fun freeApplyDialogAndFailedAdFallBackToPurchase() {
        remote("enable_apply_theme_free" to true)
        select(147)
        val free = dialog()
        assertTrue(free is FreeApplyDialog)
        assertTrue(free.text(R.id.hint_tv).contains("Amber"))
        free.click(R.id.btn_ok)
        assertEquals(1, applied)

        remote()
        MoPub.setTestLoadFailure(true)
        select(148)
        val reward = dialog()
        reward.click(R.id.btn_earn_points)
        reward.click(R.id.btn_cancel) // FAILED -> purchase, unpaid: no unlock-free offer
        assertFalse(dialog() is UnlockFreeDialog)
        assertEquals(1, applied)
        select(148)
        dialog().click(R.id.btn_earn_points)
        // A purchase recorded between the failed watch and the cancel turns the FAILED result into
        // an apply of 148.
        PurchaseManager.setTestPurchase(IPremium.PurchaseResult.PURCHASED_SINGLE)
        dialog().click(R.id.btn_cancel)
        assertEquals(2, applied)
        assertEquals(theme(148).config, unlocked())
    }

    @Test
    fun paidThemesGateOffersFreeThemesThenSuperOrDownload() {
        remote("has_paid_themes" to true)
        select(150) // unpaid, free theme 146 not applied yet
        val freeTheme = dialog()
        assertTrue(freeTheme is FreeThemeDialog)
        assertTrue(freeTheme.text(R.id.hint_tv).contains("Matrix"))
        freeTheme.click(R.id.btn_ok)
        // OK applies the offered theme 146, not the selected 150.
        assertEquals(1, applied)
        assertEquals(theme(146).config, unlocked())

        InternalConfigs(home).addAppliedThemeId(147)
        select(150)
        // Once 147 is also marked applied, the gate moves on to the super theme reward.
        assertTrue(dialog() is SuperThemeRewardDialog)

        remote("has_paid_themes" to true, "available_package_json" to "{\"150\":\"com.example.themes\"}")
        select(150)
        // With a package listed for 150, download opens a VIEW intent whose data names that
        // package.
        dialog().click(R.id.btn_download)
        val open = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertTrue(open.dataString!!.contains("id=com.example.themes"))

        InternalConfigs(home).addAppliedThemeId(150) // already applied -> applied again
        select(150)
        assertEquals(2, applied)
        assertEquals(theme(150).config, unlocked())
    }

    @Test
    fun bannerUrlsAndThemeDrawables() {
        assertEquals("drawable://${R.drawable.t146}", ThemeBanners.getBannerUrl(146))
        assertEquals("drawable://${R.drawable.t132}", ThemeBanners.getBannerUrl(132))
        // Id 200 falls back to banner_aris_skew_blur. A theme_banners JSON entry overrides that
        // fallback, a second argument replaces it, and unparsable JSON is ignored.
        assertEquals("drawable://${R.drawable.banner_aris_skew_blur}", ThemeBanners.getBannerUrl(200))
        remote("theme_banners" to "{\"200\":\"https://x/200.png\"}")
        assertEquals("https://x/200.png", ThemeBanners.getBannerUrl(200))
        assertEquals("drawable://${R.drawable.cp29}", ThemeBanners.getBannerUrl(201, R.drawable.cp29))
        remote("theme_banners" to "not json")
        assertEquals("drawable://${R.drawable.banner_aris_skew_blur}", ThemeBanners.getBannerUrl(200))
        assertEquals(R.drawable.theme146, ThemeBanners.getThemeDrawableId(146))
        // An id with no theme drawable gives 0.
        assertEquals(0, ThemeBanners.getThemeDrawableId(154))
    }

    @Test
    fun configsAreReadAndThemeEventsTracked() {
        // The escaped \$v checks that initText holds the literal placeholder, not an interpolated
        // value.
        assertEquals("Aris Console version \$v", ThemeConfigs.readThemeConfig(home)!!.getString("initText"))
        assertNull(ThemeConfigs.readUnlockedConfig(home))
        ConfigFiles.write(home, "unlocked.json", "{broken")
        // A missing unlocked.json and an unparsable one both give null rather than throwing.
        assertNull(ThemeConfigs.readUnlockedConfig(home))
        ConfigFiles.write(home, "unlocked.json", theme(151).config)
        assertEquals("-16777216", ThemeConfigs.readUnlockedConfig(home)!!.getString("wallpaper"))
        ThemeLogger.log(home, "applied")
        // The EventTracker log line joins its parts with " / ".
        assertEquals("loadTheme / f / applied", ShadowLog.getLogsForTag("EventTracker").last().msg)
    }

    @Test
    fun nextHomeStartKeepsTheUnlockedTheme() {
        ThemeSetter.setTheme(home, theme(151))
        // After setTheme, setting up and tearing down a fresh home leaves the wallpaper at theme
        // 151's value, the one readUnlockedConfig returned for its config.
        Robolectric.buildActivity(A3isTerminalHome::class.java).setup().pause().stop().destroy()
        assertEquals("-16777216", wallpaper())
    }
}

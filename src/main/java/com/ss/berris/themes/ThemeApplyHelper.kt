/*
 * Decides how a chosen theme gets applied (for free, straight away, by purchase, by a rewarded ad,
 * or through free-theme and super-theme reward dialogs) and runs the caller's `then` callback once
 * the chosen route succeeds. `selectTheme` tests conditions in a fixed order, and the first match
 * hands off to `applyTheme`, `purchaseAndApply`, `watchAdToApply` or one of the dialogs, then
 * returns. Remote config values read through `purchaseChecker` and stored flags in `configs` pick
 * the branch. Each branch logs a short store event, so the route taken can be traced.
 */
package com.ss.berris.themes

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import billing.PurchaseManager
import billing.UnlockFreeDialog
import com.aris.launcher.camo.R
import com.ss.berris.IPremium
import com.ss.berris.configs.ThemeRecords
import com.ss.berris.dialog.DialogFactory
import com.ss.berris.download.DownloadableThemes
import com.ss.berris.impl.AppInfo
import com.ss.berris.impl.AppPreferences
import com.ss.berris.store.FreeApplyDialog
import com.ss.berris.store.RewardDialog
import com.ss.berris.store.StoreEventLogger
import com.ss.berris.store.SuperThemeRewardDialog
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import app.config.RemoteConfigManager
import feature.freetheme.FreeThemeDialog
import feature.freetheme.FreeThemes
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.WebsiteUtil
import market.StoreLinks

/**
 * When `applyOnly` is true, every theme that is not free is applied at once, with no payment or ad
 * step.
 */
class ThemeApplyHelper(val activity: Activity, private val applyOnly: Boolean) {

    /**
     * `context` holds the same Activity reference as `activity`, and both names are used below.
     */
    val context: Activity = activity
    val configs = InternalConfigs(context)
    val purchaseChecker = RemoteConfigManager()

    /**
     * The checks run in this order: free theme, `applyOnly`, the paid-themes flag, ad
     * unavailability, the remote count, and finally the ad route. `then` runs only if the chosen
     * route succeeds, so a declined purchase or a dismissed dialog can leave it uncalled.
     */
    fun selectTheme(theme: Theme, then: () -> Unit) {
        // Free themes skip `ThemeSetter.setTheme` here and only run the callback.
        if (ThemeSetter.isFree(context, theme)) {
            StoreEventLogger.log(context, "free")
            then()
            return
        }

        if (applyOnly) {
            StoreEventLogger.log(context, "apply0")
            applyTheme(theme, then)
            return
        }

        // While this remote flag is on, every theme outside the `FreeThemes` list ends in this
        // branch and never reaches the ad checks further down.
        if(purchaseChecker.getBoolean(RemoteConfigManager.hasPaidThemes) && !FreeThemes.isFreeTheme(theme.id)) {
            val appliedThemes = configs.appliedThemesIds
            // A theme whose id is already in the applied list is applied again without any payment
            // step.
            if(appliedThemes.contains("${theme.id}")){
                StoreEventLogger.log(context, "applied")
                applyTheme(theme, then)
            }else{
                StoreEventLogger.log(context, "goPremium4")
                // The trailing lambda replaces the default `elseThen`, so it runs when the
                // purchase result is not one of the three success values.
                purchaseAndApply(theme, false, then){
                    val mine = configs.appliedThemesIds
                    // The remote value is in hours and is converted to milliseconds, e.g. 24 h
                    // gives 24 * 3,600,000 = 86,400,000 ms.
                    val gap = purchaseChecker.getIntValue(RemoteConfigManager.alarmGapInHours) * (60 * 60 * 1000L)
                    var lastUpdate = AppPreferences(context).getLastUpdateTime()
                    // A stored 0 means no update time is known, and using now makes only the first
                    // free theme due.
                    if(lastUpdate == 0L) lastUpdate = System.currentTimeMillis()

                    var allApplied = true
                    val freeThemes = FreeThemes.getFreeThemeIds(context)

                    // one free theme becomes due per gap; all that are already due must have been applied
                    val n = freeThemes.size
                    for (i in 0 until n){
                        val themeId = freeThemes[i]
                        // Free theme i becomes due at `lastUpdate + i*gap`. With a 24 h gap and
                        // `lastUpdate` 50 h ago, the themes at i=0, 1 and 2 are 50 h, 26 h and 2 h
                        // past due, i=3 is 22 h ahead, and only the first three have to be in
                        // `mine`.
                        val nextAt = lastUpdate + i * gap
                        val diff = System.currentTimeMillis() - nextAt
                        log("$mine ??? -> $i, $diff, $themeId, $allApplied")

                        // Due times rise with i, so once one lies in the future all the later ones
                        // do too.
                        if(diff < 0) break

                        // Once `allApplied` turns false it stays false, and the loop keeps going
                        // only for the log line.
                        if(allApplied){
                            if(!mine.contains(themeId.toString())){
                                allApplied = false
                            }
                        }
                    }

                    log("hasFreeThemesAllApplied -> $allApplied")

                    // If every due free theme has been applied, the user gets either the download
                    // banner or the super-theme reward; otherwise they are sent to the free-theme
                    // dialog.
                    if(allApplied) {
                        val file = DownloadableThemes.getTarget(theme.id)
                        if(file != null){
                            log("available for download")
                            StoreEventLogger.log(context, "download")
                            showBannerDialog(theme.id, file)
                        }else{
                            log("super theme")
                            StoreEventLogger.log(context, "super")
                            SuperThemeRewardDialog(activity, "super", ThemeBanners.getBannerUrl(theme.id)).showWithCallback {
                                log("super theme -> $it")
                                // Only `APPLIED` records the theme and runs `then`; any other
                                // status does nothing.
                                if(it == IConfigBridge.Status.APPLIED){
                                    StoreEventLogger.log(context, "superApplied")
                                    // This route records the theme through `ThemeRecords` rather
                                    // than calling `ThemeSetter.setTheme`.
                                    ThemeRecords.addTheme(context, theme.config, theme.preview)
                                    then()
                                }
                            }
                        }
                    }else{
                        StoreEventLogger.log(context, "applyD")
                        FreeThemeDialog(context, FreeThemeDialog.defaultMode()).show(then)
                    }
                }
            }
            return
        }



        // This path uses the default fallback, which, since ads may be disabled here, shows the
        // unlock dialog only when `isAdDisabled` is false.
        if(AppInfo.isAdDisabled() || configs.hasAdBeenFailing()) {
            log("had been failing")
            StoreEventLogger.log(context, "goPremium0")
            purchaseAndApply(theme, false, then)
            return
        }


        // Only zero versus nonzero matters: zero sends the user to purchase, and anything else
        // sends them to the ad route.
        val count = purchaseChecker.getIntValue(RemoteConfigManager.shareNameCardProfileMustSet)
        if (count == 0) {
            StoreEventLogger.log(context, "goPremium1")
            purchaseAndApply(theme, false, then)
            return
        }

        StoreEventLogger.log(context, "watchAd1")
        watchAdToApply(theme, then)

    }

    /**
     * This is the shared success step: it sets the theme, then runs the callback.
     */
    private fun applyTheme(theme: Theme, then: () -> Unit) {
        ThemeSetter.setTheme(context, theme)
        then()
    }

    /**
     * A loading dialog is shown, then the purchase starts. Three result values apply the theme,
     * and any other value runs `elseThen`. Passing `pay1Pref` as true turns the default fallback
     * into a no-op.
     */
    private fun purchaseAndApply(
        theme: Theme,
        pay1Pref: Boolean,
        then: () -> Unit,
        elseThen: () -> Unit = {
            if (!AppInfo.isAdDisabled() && !pay1Pref) {
                // Reached only when ads are enabled and `pay1Pref` is false; the theme is applied
                // only if the unlock dialog reports `APPLIED`.
                StoreEventLogger.log(context, "unlockFree0")
                val dialog = UnlockFreeDialog(activity, "applyTheme", UnlockFreeDialog.defaultMode())
                dialog.setStatusCallback {
                    if (it == IConfigBridge.Status.APPLIED) applyTheme(theme, then)
                }
                dialog.show()
            }
        }
    ) {
        val d = DialogFactory.showLoading(context, context.getString(R.string.loading), context.getString(R.string.loading_in_progress))
        PurchaseManager.purchase(activity, "applyTheme") {
            // The loading dialog is dismissed before either branch, so it does not stay over the
            // next dialog.
            d.dismiss()
            // `EARN_POINTS` counts as a success, alongside single and VIP purchases.
            if (it != IPremium.PurchaseResult.PURCHASED_SINGLE && it != IPremium.PurchaseResult.PURCHASED_VIP && it != IPremium.PurchaseResult.EARN_POINTS) {
                elseThen()
                return@purchase
            }
            StoreEventLogger.log(context, "apply3")
            applyTheme(theme, then)
        }
    }

    /**
     * A remote flag picks the free-apply dialog over the rewarded-ad dialog.
     */
    private fun watchAdToApply(theme: Theme, then: () -> Unit) {
        if (purchaseChecker.getBoolean(RemoteConfigManager.enableApplyThemeFree)) {
            StoreEventLogger.log(context, "applyFree0")
            FreeApplyDialog(activity, "themes", theme.name).start {
                if (it == IConfigBridge.Status.APPLIED) {
                    StoreEventLogger.log(context, "apply1")
                    applyTheme(theme, then)
                }
            }
            return
        }

        StoreEventLogger.log(context, "watchAd")
        RewardDialog(activity, "themes", theme.imageUrl).showWithCallback {
            log("ep -> $it")
            if (it == IConfigBridge.Status.APPLIED) {
                StoreEventLogger.log(context, "apply2")
                applyTheme(theme, then)
            } else if (it == IConfigBridge.Status.FAILED) {
                StoreEventLogger.log(context, "goPremium3")
                purchaseAndApply(theme, true, then)
            }
        }
    }

    /**
     * Cancel dismisses the dialog, while download opens the store link for `file` and leaves the
     * dialog open. `then` is never run on this path.
     */
    private fun showBannerDialog(themeId: Int, file: String) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_earn_point_download)
        dialog.show()
        val banner = dialog.findViewById<ImageView>(R.id.banner)
        WrapImageLoader.getInstance().displayImage(ThemeBanners.getBannerUrl(themeId), banner)
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener(DismissClickListener(dialog))
        dialog.findViewById<View>(R.id.btn_download).setOnClickListener {
            WebsiteUtil.start(context, StoreLinks.getLink(context, file))
        }
    }

    private fun log(msg: String) {
        Logger.d("ConsumeThemeHelper", msg)
    }

    /**
     * Holds only the dialog reference and dismisses it on any click.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }
}

/*
 * Offers a reward for watching ads or buying premium, and reports one IConfigBridge.Status to a
 * callback chosen by the caller. showOffer either hands off at once to a CampaignDialog or picks a
 * layout by entry point (getFrom), fills in previews, wires the buttons and shows the dialog. The
 * RewardedAdDialog lifecycle overrides and the button handlers all write the shared status field,
 * and every exit goes through dismiss. The dismiss listener then reports PURCHASED directly or
 * lets showAds choose between reporting, a campaign or a preloaded interstitial. Call
 * showWithCallback and withoutCampaign before showOffer runs.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.config.RemoteConfigManager
import billing.PriceManager
import billing.PurchaseManager
import billing.RewardedAdDialog
import com.aris.launcher.camo.R
import com.ss.berris.IPremium
import com.ss.berris.analytics.EventTracker
import com.ss.berris.analytics.AdAnalysis
import com.ss.berris.ads.AdPolicy
import com.ss.berris.ads.AdsModule
import com.ss.common.WrapImageLoader
import com.ss.common.ads.Ad
import com.ss.common.ads.FeedAdFactory
import com.ss.views.CodingTextView
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil

/**
 * previewUrl is the image shown in the screenshot or preview slot and is also passed to
 * CampaignDialog; preloadOnWatched goes unchanged to RewardedAdDialog.
 */
open class RewardDialog(activity: Activity, from: String, private val previewUrl: String, preloadOnWatched:Boolean = false): RewardedAdDialog(activity, from, preloadOnWatched) {

    // The campaign is offered only when enabled, not excluded for this entry point and allowed by the remote config
    open fun shouldUseCampaign(): Boolean {
        // For example, from "removeAd" always gives false; for "plugin1" the remote flag decides,
        // with true passed as the fallback argument.
        return campaignEnabled && !arrayOf("keyboard", "unlock1", "unlock2", "EP", "removeAd").contains(getFrom())
                && RemoteConfigManager().getRegionalBoolean(context, RemoteConfigManager.campaignRewardFailed, true)
    }
    /**
     * Used for the reward_not_finish hint, where nothing has to happen after typing ends.
     */
    private object NoOpHintCallback : CodingTextView.Callback {
        override fun onComplete() {
        }
    }

    /**
     * Set only from the load listener in loadInterstitialAd; while it is null, showInterstitial
     * reports the status at once.
     */
    private var interstitialAd: Ad? = null
    /**
     * Keeps the reward_not_finish hint to a single typing per dialog, even if onWatched fires more
     * than once.
     */
    private var finishHintShown = false
    /**
     * Written by the ad callbacks and button handlers and read on dismiss to decide the final
     * outcome.
     */
    private var status = IConfigBridge.Status.NONE
    private val configs = InternalConfigs(activity)
    private val adAnalysis = AdAnalysis(activity)
    /**
     * Drops every result until showWithCallback replaces it.
     */
    private var resultCallback: (IConfigBridge.Status) -> Unit = NoOpStatusCallback::accept
    /**
     * Cleared only by withoutCampaign, which must run before showOffer to have any effect.
     */
    private var campaignEnabled = true

    private object NoOpStatusCallback {
        fun accept(status: IConfigBridge.Status) {
        }
    }

    /**
     * Closes only the dialog it was given; used for the separate ads-removed notice so that the
     * main flow is not involved.
     */
    private class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Reduces the campaign result to two outcomes: APPLIED, which also records a display time
     * under "apply_4_free", or AD_NOT_DISPLAYED for any other result.
     */
    private fun showCampaignAd(fullscreen:Boolean) {

        CampaignDialog(getActivity(), getFrom(), previewUrl).showCampaign(fullscreen, { result ->
            log("apply4free -> $result")
            if (result == IConfigBridge.Status.APPLIED) {
                resultCallback.invoke(IConfigBridge.Status.APPLIED)
                configs.updateCampaignLastDisplayTime("apply_4_free")
            } else {
                resultCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED)
            }
        })
    }

    private fun showInterstitial() {
        val ad = interstitialAd
        // If no interstitial was loaded, the safe call yields null and no ad callback will ever
        // fire.
        val showing = ad?.show(object : Ad.IInterstitialCallback {
            override fun onShown(ad: Ad) {}
            override fun onClosed() {
                resultCallback.invoke(status)
            }
            override fun onClicked(ad: Ad) {}
        })

        // The result is reported by the callback only when the ad was actually shown
        if (showing == null || showing != Ad.ShowResult.shown()) {
            resultCallback.invoke(status)
        }
    }

    open fun showOffer() {
        // The event name embeds the entry point, so from "plugin1" tracks "f_plugin1_show".
        EventTracker.track(getActivity(), "f_" + getFrom() + "_show")

        // This shortcut skips the layout, buttons and dismiss listener entirely, so the result
        // then comes only from showCampaignAd.
        if (shouldUseCampaign() && isCampaignLimitReached()) {
            showCampaignAd(fullscreen = false)
            return
        }

        // Any unlisted entry point falls back to the themes layout.
        val layout = when (getFrom()) {
            "EP" -> R.layout.dialog_earn_point_to_unlock
            "plugin1" -> R.layout.dialog_earn_point_4_plugins_v3
            "plugin2" -> R.layout.dialog_earn_point_4_plugins_v3
            "unlock1" -> R.layout.dialog_earn_point_4_the_other_plugin
            "unlock2" -> R.layout.dialog_earn_point_4_the_other_plugin
            "applyKeyboard" -> R.layout.dialog_loading_rewarded_ads
            "removeAd" -> R.layout.dialog_remove_ad_by_ad
            "keyboard" -> R.layout.dialog_earn_point_4_keyboard
            else -> R.layout.dialog_earn_point_4_themes
        }

        setContentView(layout)

        // The period in hours comes from regional remote config, falling back to
        // defaultRemoveAdPeriodHour.
        if ("removeAd" == getFrom()) {
            findViewById<TextView>(R.id.watch_ad_tv).text = Html.fromHtml(context.resources.getString(R.string.remove_ads_by_watching_ads,
                    RemoteConfigManager().getRegionalInt(context, RemoteConfigManager.removeAdPeriodHour, RemoteConfigManager.defaultRemoveAdPeriodHour)))
        }

        // Only some layouts contain theme_screenshot, hence the null check; the image starts 100dp
        // to the left and slides into place over 300 ms.
        if (findViewById<ImageView>(R.id.theme_screenshot) != null) {
            WrapImageLoader.getInstance().displayImage(previewUrl, findViewById<ImageView>(R.id.theme_screenshot))
            findViewById<ImageView>(R.id.theme_screenshot).translationX = DisplayUtil.dip2px(context, -100f).toFloat()
            findViewById<ImageView>(R.id.theme_screenshot).animate()
                    .alpha(1f).translationX(0f).setDuration(300)
                    .setInterpolator(DecelerateInterpolator()).start()
        }

        if ("EP" == getFrom()) {
            findViewById<TextView>(R.id.hint_tv).text =
                Html.fromHtml(context.getString(R.string.unlock_widget_watching_ad, PriceManager.getPremiumPrice()))
        }

        // These layouts show two plugin slots over the current wallpaper: the installed plugin in
        // one slot and the offered preview in the other.
        if (arrayOf("plugin1", "plugin2", "unlock1", "unlock2").contains(getFrom())) {
            val wallpaperConfigs = com.ss.berris.impl.WallpaperConfigs(getActivity())
            val background = wallpaperConfigs.getWallpaper(getActivity().packageName)
            val pluginConf = com.ss.arison.plugins.PluginConfigs(getActivity())

            val wallpaper = findViewById<ImageView>(R.id.wallpaper)
            // The wallpaper is either a color value or an image address
            try {
                val color = Integer.parseInt(background)
                wallpaper.setImageDrawable(ColorDrawable(color))
            } catch (e: Exception) {
                WrapImageLoader.getInstance().displayImage(background, wallpaper)
            }

            var installedSlot: Int
            var installedView: ImageView
            var previewView: ImageView
            var direction: Float

            // For plugin1 or unlock1, the preview goes in slot 1 and slides in from the left
            // (-100dp), and slot 2 shows what is installed; otherwise the two slots are mirrored
            // and the preview slides in from the right.
            if ("plugin1" == getFrom() || "unlock1" == getFrom()) {
                installedView = findViewById(R.id.plugin2)
                previewView = findViewById(R.id.plugin1)
                installedSlot = 2
                direction = -100f
            } else {
                installedSlot = 1
                installedView = findViewById(R.id.plugin1)
                previewView = findViewById(R.id.plugin2)
                direction = 100f
            }

            val resolvedId = resolveSlotId(installedSlot, pluginConf.getPluginId(installedSlot))
            installedView.setImageResource(com.ss.arison.plugins.PluginCatalog.Index.previewRes(resolvedId))
            WrapImageLoader.getInstance().displayImage(previewUrl, previewView)
            previewView.translationX = DisplayUtil.dip2px(context, direction).toFloat()
            previewView.animate()
                    .alpha(1f).translationX(0f).setDuration(300)
                    .setInterpolator(DecelerateInterpolator()).start()
        }

        // Must follow setContentView, because bindButtons looks up views in the layout just set.
        bindButtons()
        show()

        // For applyKeyboard the layout is a loading screen, so loading starts as soon as it is
        // visible.
        if ("applyKeyboard" == getFrom()) {
            onLoading()
        }
    }

    /**
     * Returns this so it can be chained before showWithCallback.
     */
    fun withoutCampaign(): RewardDialog {
        campaignEnabled = false
        return this
    }

    /**
     * The callback must be stored before showOffer, because the campaign shortcut can report
     * through it without ever showing this dialog.
     */
    fun showWithCallback(then: (IConfigBridge.Status) -> Unit) {
        resultCallback = then
        showOffer()
    }

    /**
     * Once the label has been typed, this enables btn_earn_points and replaces its watch-ad
     * listener, so the next click sets APPLIED and dismisses.
     */
    fun setButtonLabel(labelRes: Int = R.string.apply) {
        findViewById<CodingTextView>(R.id.button_ctv).typeWithSpeed(context.getString(labelRes), CodingTextView.defaultSpeed(), object : CodingTextView.Callback {
            override fun onComplete() {
                findViewById<View>(R.id.btn_earn_points).setEnabled(true)
                findViewById<View>(R.id.btn_earn_points).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        status = IConfigBridge.Status.APPLIED
                        dismiss()
                    }
                })
            }
        })
    }

    fun getPreviewUrl(): String {
        return previewUrl
    }

    protected fun getStatus(): IConfigBridge.Status {
        return status
    }

    /**
     * btn_earn_points and btn_go_premium are optional in a layout, which is why they use safe
     * calls, but btn_cancel must exist in every layout used here.
     */
    fun bindButtons() {
        val earnPoints = findViewById<View>(R.id.btn_earn_points)
        earnPoints?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                watchAd()
            }
        })
        val btnGoPremium = findViewById<TextView>(R.id.btn_go_premium)
        btnGoPremium?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only PURCHASED_SINGLE or PURCHASED_VIP closes the dialog; any other purchase
                // result leaves it open.
                PurchaseManager.purchase(getActivity(), getFrom(), { ret ->
                    if (ret == IPremium.PurchaseResult.PURCHASED_SINGLE || ret == IPremium.PurchaseResult.PURCHASED_VIP) {
                        status = IConfigBridge.Status.PURCHASED
                        dismiss()
                    }
                })
            }
        })
        // Every dismissal from cancel, apply, purchase or an ad callback passes through here; only
        // PURCHASED is reported directly, and all other statuses go through showAds.
        setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                log("on dismiss -> $status")
                if (status == IConfigBridge.Status.PURCHASED) {
                    resultCallback.invoke(status)
                } else {
                    showAds()
                }
            }
        })
        // Back and outside taps cannot close the dialog, so it leaves only through the buttons or
        // the ad callbacks.
        setCancelable(false)
        findViewById<View>(R.id.btn_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    protected fun setStatus(status: IConfigBridge.Status) {
        this.status = status
    }

    /**
     * Each status override records progress before delegating, so a later dismiss reports the
     * latest stage reached.
     */
    override fun onLoading() {
        status = IConfigBridge.Status.LOADING
        super.onLoading()
    }

    override fun onFailed() {
        status = IConfigBridge.Status.FAILED
        super.onFailed()
    }

    override fun onCampaignDisplayed() {
        status = IConfigBridge.Status.CAMPAIGN_DISPLAYED
        super.onCampaignDisplayed()
    }

    override fun onWatched() {
        // The status is set after super returns, so WATCHED overwrites whatever status the
        // parent's handling may have led to.
        super.onWatched()
        status = IConfigBridge.Status.WATCHED
        if ("applyKeyboard" == getFrom()) {
            // Dismissing here sends WATCHED through showAds, where no explicit branch matches it.
            dismiss()
        } else if (!finishHintShown) {
            finishHintShown = true
            val hint = findViewById<CodingTextView>(R.id.hint_ctv)
            hint?.typeWithSpeed(context.getString(R.string.reward_not_finish), CodingTextView.defaultSpeed(), NoOpHintCallback)
        }
    }

    /**
     * Three branches: applyKeyboard applies at once, other entry points apply either automatically
     * or after a confirm click, and removeAd shows a notice and applies.
     */
    override fun onRewarded() {
        status = IConfigBridge.Status.REWARDED

        if ("applyKeyboard" == getFrom()) {
            status = IConfigBridge.Status.APPLIED
            dismiss()
            return
        }

        if ("removeAd" != getFrom()) {
            val remoteConfig = RemoteConfigManager()
            // When epAutoApply is off, the button stays disabled until setButtonLabel has typed
            // the label and enabled it again; this happens after the ready_to_apply hint if the
            // layout has one.
            if (!remoteConfig.getBoolean(RemoteConfigManager.epAutoApply)) {
                val applyButton = findViewById<View>(R.id.btn_earn_points)
                applyButton.isEnabled = false
                val hint = findViewById<CodingTextView>(R.id.hint_ctv)
                if (hint != null) {
                    hint.typeWithSpeed(context.getString(R.string.ready_to_apply), CodingTextView.defaultSpeed(), object : CodingTextView.Callback {
                        override fun onComplete() {
                            setButtonLabel()
                        }
                    })
                } else {
                    setButtonLabel()
                }
            } else {
                status = IConfigBridge.Status.APPLIED
                dismiss()
            }
            return
        }

        // The notice is a separate Dialog that stays open after this one is dismissed with APPLIED
        // just below, and btn_ok closes it.
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_ads_removed_by_ads)
        dialog.show()
        val hint = dialog.findViewById<TextView>(R.id.console_ad_removed_tv)
        hint.text = Html.fromHtml(context.getString(R.string.msg_console_ad_removed,
                RemoteConfigManager().getRegionalInt(context, RemoteConfigManager.removeAdPeriodHour, RemoteConfigManager.defaultRemoveAdPeriodHour)))
        val closeButton = dialog.findViewById<View>(R.id.btn_ok)
        closeButton.setOnClickListener(DismissClickListener(dialog))

        status = IConfigBridge.Status.APPLIED
        dismiss()
    }

    /**
     * Preloads an interstitial for the dismiss path; this is skipped for premium users or when
     * AdPolicy rejects the slot.
     */
    override fun onLoaded() {
        super.onLoaded()
        status = IConfigBridge.Status.LOADED
        if (!isPremium() && AdPolicy.shouldLoad(getAdConfig(), AdsModule.getInterstitialSlot())) {
            log("load interstitial ad")
            loadInterstitialAd()
        }
    }

    private fun loadInterstitialAd() {
        val slotId = AdsModule.getInterstitialSlot()
        val placement = AdsModule.getPlacementId(context, slotId)
        val ad = FeedAdFactory.createInterstitial()
        // createInterstitial may return null, and then no ad is requested or recorded.
        if (ad == null) return
        ad.init(getActivity(), placement)
        adAnalysis.recordRequest(slotId)
        log("loading ad....$slotId, $placement")
        ad.load(object : Ad.IAdListener {
            override fun onError(msg: String) {
                log("ad error: $msg")
                adAnalysis.recordError(slotId, msg)
            }

            // The ad created above is stored, not the loadedAd parameter; errors leave
            // interstitialAd unchanged.
            override fun onLoaded(loadedAd: Ad) {
                log("ad loaded")
                adAnalysis.recordLoad(slotId)
                interstitialAd = ad
            }
        })
    }

    /**
     * -1 means no plugin is set for the slot; slot 1 then uses slot1_default_id, and any other
     * slot uses slot2_default_id.
     */
    private fun resolveSlotId(slot: Int, pluginId: Int): Int {
        var resolved = pluginId
        if (resolved == -1) {
            resolved = context.resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        }
        return resolved
    }

    private fun isCampaignLimitReached(): Boolean {
        val timesDisplayed = configs.getCampaignDisplayTimes("apply_4_free")
        // The limit defaults to 2, so with 2 recorded displays, 2 >= 2 gives true and showOffer
        // goes straight to the campaign.
        val display4Free = RemoteConfigManager().getRegionalInt(context, RemoteConfigManager.applyInCpToWatch, 2)
        return timesDisplayed >= display4Free
    }

    /**
     * For example, a dismiss after watching without a reward (WATCHED) shows a campaign if one is
     * allowed, then tries an interstitial if alwaysDisplayAdOnEarningPts is set, and otherwise
     * reports AD_NOT_DISPLAYED. APPLIED with that flag set shows the interstitial, whose close or
     * failure reports APPLIED.
     */
    private fun showAds() {
        log("showAds: $status")
        val remoteConfig = RemoteConfigManager()
        val preferInterstitial = remoteConfig.getBoolean(RemoteConfigManager.alwaysDisplayAdOnEarningPts)
        if (status == IConfigBridge.Status.APPLIED) {
            if (preferInterstitial) {
                showInterstitial()
            } else {
                resultCallback.invoke(IConfigBridge.Status.APPLIED)
            }
        } else if (status == IConfigBridge.Status.FAILED) {
            resultCallback.invoke(IConfigBridge.Status.FAILED)
        } else if (status == IConfigBridge.Status.CAMPAIGN_DISPLAYED) {
            resultCallback.invoke(IConfigBridge.Status.CAMPAIGN_DISPLAYED)
        } else if (shouldUseCampaign()) {
            showCampaignAd(fullscreen = false)
        } else if (preferInterstitial) {
            showInterstitial()
        } else {
            resultCallback.invoke(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

}

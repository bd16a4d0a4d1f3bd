/*
 * Extends the feed-ad home with two plugin slots and the bridge interfaces that plugins and
 * dialogs call. Each slot keeps one BasePlugin. A plugin is created after the base start-up,
 * rebuilt when a new one is selected, and follows the activity's resume, pause and destroy.
 * Purchases go to PurchaseManager; unlocking goes to reward, free-apply and unlock dialogs; the
 * default-home request is answered on the next onResume. Campaigns are theme banners picked by a
 * remote-config key, and requestAd polls until the ad SDK has started.
 */
package com.ss.arison.a3is

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.config.RemoteConfigManager
import billing.PurchaseManager
import billing.UnlockFreeDialog
import com.aris.launcher.camo.R
import com.ss.arison.plugins.DialogHost
import com.ss.arison.plugins.PluginCatalog
import com.ss.arison.plugins.PluginConfigs
import com.ss.arison.plugins.UnlockStore
import com.ss.arison.plugins.imp.BasePlugin
import com.ss.arison.tutorial.BaseFeedAdLauncher
import com.ss.berris.BannerHost
import com.ss.berris.IAdvertising
import com.ss.berris.IDialog
import com.ss.berris.IPremium
import com.ss.berris.IRemoveAd
import com.ss.berris.events.PremiumChangedEvent
import com.ss.berris.store.FreeApplyDialog
import com.ss.berris.store.RewardDialog
import com.ss.berris.store.StoreActivity
import com.ss.berris.themes.ThemeBanners
import com.ss.common.DefaultApplication
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.utils.WebsiteUtil
import market.StoreLinks
import org.greenrobot.eventbus.EventBus

/**
 * The home's bridges to billing, store, reward dialogs and campaigns, and its two plugin slots.
 */
abstract class A3isTutorialLauncher : BaseFeedAdLauncher(), IPremium, IDialog, IConfigBridge, ITutorial,
        ICampaignBridge, IAdvertising, IRemoveAd, DialogHost {

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread.
     */
    private val handler = Handler()
    /**
     * Keyed by slot, 1 or 2.
     */
    private val plugins = HashMap<Int, BasePlugin>()
    /**
     * Waits for the return from the system's home settings.
     */
    private var setDefaultHomeCallback: ((Boolean) -> Unit)? = null

    fun log(s: String) {
        Logger.d("A3isLauncher", s)
    }

    fun getRemoteConfig(): RemoteConfigManager = RemoteConfigManager.get()

    override fun getAdContainer(): ViewGroup? = (this as? BannerHost)?.getBannerContainer()

    /**
     * The plugins are built after super.onCreate, because their containers exist only once the
     * layout is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base onCreate has already run setupThemeColor while the map was empty, so
        // createPlugin applies the theme to each new plugin itself.
        createPlugin(1)
        createPlugin(2)
    }

    private fun createPlugin(slot: Int) {
        val container = findViewById<ViewGroup>(if (slot == 1) R.id.home_plugin_slot1 else R.id.home_plugin_slot2)
        container.removeAllViews()
        var id = PluginConfigs(this).getPluginId(slot)
        // -1 means no saved choice, so the slot's default id from resources is used.
        if (id == -1) id = resources.getInteger(if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        plugins[slot] = PluginCatalog.Index.create(this, this, container, slot, id).also {
            it.applyTheme(themeTextColor)
        }
    }

    private fun destroyPlugin(slot: Int) {
        // Removing first means a slot with no plugin is skipped and a plugin is never destroyed
        // twice.
        plugins.remove(slot)?.let {
            it.onDestroy()
            it.unregisterEvents()
        }
    }

    /**
     * A locked plugin picked without premium was earned in the select dialog: it is unlocked in slot.
     */
    override fun selectPlugin(slot: Int, pluginId: Int) {
        // Records the unlock before the slot switches, so the locked plugin stays available in
        // this slot.
        if (!isPremium() && !PluginCatalog.Index.item(pluginId).isUnlocked) UnlockStore(this).saveUnlock(slot, pluginId)
        PluginConfigs(this).setPluginId(slot, pluginId)
        // The old plugin is destroyed and unregistered before its replacement is made in the same
        // container.
        destroyPlugin(slot)
        createPlugin(slot)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // Keeps the plugins in step with theme colour changes made after start-up.
        plugins.values.forEach { it.applyTheme(color) }
    }

    override fun onResume() {
        super.onResume()
        plugins.values.forEach { it.onResume() }
        setDefaultHomeCallback?.let {
            // Cleared before the call, so the answer is given once, on the first resume after the
            // settings.
            setDefaultHomeCallback = null
            it(isDefaultHome())
        }
    }

    override fun onPause() {
        super.onPause()
        plugins.values.forEach { it.onPause() }
    }

    override fun onDestroy() {
        // The plugins go first, then the base stops the widget and unregisters from EventBus.
        destroyPlugin(1)
        destroyPlugin(2)
        super.onDestroy()
    }

    // IPremium: the billing decides

    override fun isPremium(): Boolean = PurchaseManager.isPremium()

    override fun requestPurchase(vip: Boolean, from: String, callback: (IPremium.PurchaseResult) -> Unit) {
        PurchaseManager.purchase(this, from) {
            // The event is posted only when the purchase left the user premium; the callback gets
            // every result.
            if (isPremium()) EventBus.getDefault().post(PremiumChangedEvent(true))
            callback(it)
        }
    }

    override fun goPremium(vip: Boolean, from: String, callback: (IPremium.PurchaseResult) -> Unit) {
        // Same path as requestPurchase.
        requestPurchase(vip, from, callback)
    }

    /**
     * Each read builds a new, unshown dialog.
     */
    override val dialog: Dialog
        get() = Dialog(this, R.style.MGDialog)

    // IConfigBridge

    override fun applyForFree(from: String, previewUrl: String, callback: (IConfigBridge.Status) -> Unit) {
        // The previewUrl is not used on this path.
        FreeApplyDialog(this, from, getString(R.string.free_apply_plugin)).start(callback)
    }

    /**
     * waitToVideo leaves the campaign out, so the video is the only way.
     */
    override fun watchAdToUnlock(from: String, previewUrl: String, waitToVideo: Boolean, callback: (IConfigBridge.Status) -> Unit) {
        val rewardDialog = RewardDialog(this, from, previewUrl)
        (if (waitToVideo) rewardDialog.withoutCampaign() else rewardDialog).showWithCallback(callback)
    }

    override fun displayThemes(from: String, recyclerView: RecyclerView, then: () -> Unit) {
        StoreActivity.displayThemes(this, recyclerView, from, then)
    }

    override fun store() {
        StoreActivity.start(this)
    }

    override fun rateUs(callback: (Boolean) -> Unit) {
        AlertDialog.Builder(this)
                .setTitle(R.string.rate_us_title)
                .setMessage(R.string.rate_us_content)
                .setPositiveButton(R.string.rate_us_positive) { _, _ ->
                    WebsiteUtil.start(this, StoreLinks.getLink(this, packageName))
                    // The link is opened before the callback reports that the user agreed.
                    callback(true)
                }
                .setNegativeButton(R.string.rate_us_negative) { _, _ -> callback(false) }
                .setCancelable(false)
                .show()
    }

    override fun showFreeMethodDialog(from: String, callback: (IConfigBridge.Status) -> Unit) {
        // In this mode the possible statuses are GO_EARN_POINTS, PURCHASED and NONE.
        val freeDialog = UnlockFreeDialog(this, from, UnlockFreeDialog.MODE_EARN_POINTS)
        freeDialog.setStatusCallback(callback)
        freeDialog.show()
    }

    // ITutorial: the answer comes when the user is back from the system's home settings

    override fun goSetDefaultHomeApp(from: String, callback: (Boolean) -> Unit) {
        // Only the latest callback is kept, and the answer comes in onResume.
        setDefaultHomeCallback = callback
        startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
    }

    private fun isDefaultHome(): Boolean {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        // True only when the home intent resolves to this package, which means this app is the
        // chosen home.
        return packageManager.resolveActivity(home, 0)?.activityInfo?.packageName == packageName
    }

    // ICampaignBridge: the campaign is a banner of a theme from the store

    override fun displayCampaign(container: ViewGroup, remoteKey: String, type: String,
                                 onLoaded: () -> Unit, onFailed: () -> Unit, onClosed: () -> Unit) {
        // Uses the first ";"-separated field: "12; 30" gives theme 12. An empty or non-numeric
        // field fails.
        val themeId = getRemoteConfig().getString(remoteKey).split(";").firstOrNull()?.trim()?.toIntOrNull()
        if (themeId == null) {
            onFailed()
            return
        }
        val banner = ImageView(this)
        banner.adjustViewBounds = true
        WrapImageLoader.getInstance().displayImage(ThemeBanners.getBannerUrl(themeId), banner)
        banner.setOnClickListener {
            // A tap opens the store and counts as closing the campaign.
            store()
            onClosed()
        }
        container.addView(banner)
        // Reported as loaded once the banner is added, before its image has arrived.
        onLoaded()
    }

    // IAdvertising: ads may be requested once the ad SDK has started

    override fun requestAd(timeoutMillis: Long, onAvailable: () -> Unit) {
        if (DefaultApplication.getInstance().isInitiated()) {
            onAvailable()
        } else if (timeoutMillis > 0) {
            // Checks every 500 ms. A timeout of 1200 checks at 0, 500, 1000 and 1500 ms. If the
            // SDK has not started by the last check, onAvailable is never called.
            handler.postDelayed({ requestAd(timeoutMillis - 500, onAvailable) }, 500)
        }
    }

    // IRemoveAd: watching an ad removes ads for a while

    override fun requestRemoveAd(callback: (Boolean) -> Unit) {
        RewardDialog(this, "removeAd", "").showWithCallback {
            // Only APPLIED counts as success; every other status reports false.
            callback(it == IConfigBridge.Status.APPLIED)
        }
    }
}

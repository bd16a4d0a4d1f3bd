/*
 * Hosts one plugin in a numbered slot of the console: it builds the console view, shows a lock
 * overlay while the plugin is locked, and offers unlock routes (purchase, set-as-home, rate-us,
 * reward ad, apply-for-free) plus a grid dialog for picking another plugin. createConsoleView must
 * run before any method that touches pluginConsoleView, and plugin must be assigned before the
 * lock or unlock paths run. Unlocks are saved in UnlockStore and broadcast on EventBus as
 * SlotChangedEvent and PluginUnlockedEvent; the panel for the other slot receives the latter while
 * registered. Remote config flags and campaign display counters in InternalConfigs decide which
 * route is offered.
 */
package com.ss.arison.plugins

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.util.DisplayUtil
import com.ss.arison.R
import com.ss.aris.open.console.Console
import com.ss.common.Logger
import com.ss.berris.AdActionEvent
import com.ss.berris.IDialog
import com.ss.berris.IPremium
import com.ss.berris.impl.AppInfo
import com.ss.berris.analytics.EventTracker
import com.ss.berris.events.PremiumChangedEvent
import com.ss.views.TerminalConsoleView

import app.config.RemoteConfigManager

import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.config.InternalConfigs

import com.ss.arison.plugins.console.DefaultConsoleView
import com.ss.arison.plugins.console.SimpleConsoleView
import com.ss.arison.plugins.console.ConsoleStyleOneView
import com.ss.arison.plugins.console.ConsoleStyleTwoView
import com.ss.arison.plugins.console.ConsoleStyleThreeView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses supply the plugin's own view through createPluginView. containerView is passed
 * unchanged to pluginConsoleView.setup.
 */
abstract class BasePluginPanel constructor(val mContext: Context, val mConsole: Console,
                                           private val containerView: ViewGroup?) : PanelHost {

    /**
     * Must be assigned before showLockAfterDelay, unlock or showRewardAsFreeMethod run; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var plugin: PluginItem
    /**
     * Only the value 1 is special-cased. Any other value counts as slot 2 when picking the default
     * preview id, and its other slot is 1. For example, slotIndex 2 gives second = 1, and
     * slotIndex 0 also gives second = 1.
     */
    var slotIndex = 0

    var isPaused = false

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * showTutorialOnStart below reads this manager before the init block calls fetchConfig.
     */
    val unlockSettings = RemoteConfigManager()
    val configs = InternalConfigs(mContext)
    
    private var lockOverlayEnabled = false

    private var simpleMode: Boolean = false

    /**
     * Assigned only in createConsoleView. showConsole, unlock, startTutorial, setSelectedIndex,
     * updateSize, onStart and displayTutorial all dereference it.
     */
    private lateinit var pluginConsoleView: PluginConsoleView

    /**
     * Evaluated once at construction. Later config or first-use changes do not affect it.
     */
    private val showTutorialOnStart: Boolean =
            unlockSettings.getBoolean(RemoteConfigManager.showPTutorialOnStart) && configs.isFirstTimeUsing("tutorial_select_plugin")

    /**
     * Stays -1 until setSelectedIndex is called.
     */
    private var selectedIndex = -1

    /**
     * Refreshed from the context in showLockAfterDelay. onPremiumChanged can only turn it on.
     */
    var isPremium: Boolean = mContext is IPremium && (mContext as IPremium).isPremium
        private set

    var isResumed = true
        private set

    var dialogHost: DialogHost? = mConsole as? DialogHost
        private set

    init {
        unlockSettings.fetchConfig()
    }

    /**
     * The lock layer on a grid cell shows only when the item is locked and the user is not
     * premium. onPremiumChanged rebinds all cells so the layers disappear after an upgrade.
     */
    private val adapter = object : BaseQuickAdapter<PluginItem, BaseViewHolder>(R.layout.item_plugin_preview) {
        override fun convert(helper: BaseViewHolder, item: PluginItem) {
            helper.setVisible(R.id.layer_locked, !item.isUnlocked && !isPremium)
            helper.setImageResource(R.id.preview_image, item.previewRes())
        }
    }

    fun getAdapter(): BaseQuickAdapter<PluginItem, BaseViewHolder> {
        return adapter
    }

    /**
     * Fades the lock overlay in over 200 ms. When the fade ends it plays the terminal animation,
     * and when that finishes it starts blinking the text. The overlay's text area starts the
     * unlock flow.
     */
    open fun showConsole() {
        log("lock")
        trackEvent("locked", "show")
        val lockView = pluginConsoleView.lockView
        lockView.visibility = View.VISIBLE
        lockView.animate().alpha(1f).setDuration(200).setListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                val terminalConsoleView = lockView
                        .findViewById<TerminalConsoleView>(R.id.lock_terminal_console)
                terminalConsoleView.play(true) {
                    val textAnimation = AlphaAnimation(1f, 0.0f)
                    // INFINITE with REVERSE and a 400 ms duration fades the text from 1 to 0 and
                    // back, a full blink every 800 ms, until the view is hidden.
                    textAnimation.repeatCount = Animation.INFINITE
                    textAnimation.repeatMode = Animation.REVERSE
                    textAnimation.duration = 400
                    textAnimation.interpolator = AccelerateInterpolator(3f)

                    val t = lockView.findViewById<View>(R.id.text)
                    t.visibility = View.VISIBLE
                    t.startAnimation(textAnimation)
                }

            }
        }).start()
        // Setting any click listener makes the overlay clickable, so taps stop here instead of
        // reaching the plugin underneath.
        lockView.setOnClickListener {
            //do nothing
        }
        lockView.findViewById<View>(R.id.text_area).setOnClickListener {
            // Defaults to false, so without a regional value the set-as-home route is never
            // offered from here.
            val canOpenApp = unlockSettings.getRegionalBoolean(mContext, RemoteConfigManager.setHomeToUnlockPlugin1st, false)
            // Premium-first branch. A purchase unlocks with "purchase", so the default follow-up
            // posts a PluginUnlockedEvent for the other slot. A decline offers set-as-home on
            // first use, otherwise applyFreeUnlock(true).
            if(unlockSettings.getBoolean(RemoteConfigManager.unlockPluginPremium1st)){
                showPremiumDialog("unlockWidget") {
                    if(it) {
                        unlock("purchase")
                    } else {
                        if(canOpenApp && configs.isFirstTimeUsing("tutorial_select_plugin")){
                            setHomeAppToUnlock("PF")
                        }else{
                            applyFreeUnlock(true)
                        }
                    }
                }
            }else{
                // Without premium-first, the same first-use check chooses between the set-as-home
                // dialog (source "P") and the free routes with premiumDeclined false.
                if(canOpenApp && configs.isFirstTimeUsing("tutorial_select_plugin")){
                    setHomeAppToUnlock("P")
                }else{
                    applyFreeUnlock(false)
                }

            }

        }

        // In simple mode the target view is left untouched, here and in unlock.
        if (!simpleMode) {
            pluginConsoleView.targetView.visibility = View.VISIBLE
        }
    }

    /**
     * callback receives true only for PURCHASED_SINGLE or PURCHASED_VIP. If the context is not
     * IPremium, no dialog appears and callback is never called.
     */
    private fun showPremiumDialog(tag: String, callback: (purchased: Boolean) -> Unit){
        if(mContext is IPremium){
            (mContext as IPremium).requestPurchase(true, tag) {
                callback(it== IPremium.PurchaseResult.PURCHASED_SINGLE
                        || it == IPremium.PurchaseResult.PURCHASED_VIP)
            }
        }
    }

    /**
     * With premiumDeclined false, a failed reward ad falls back to the premium dialog. With
     * premiumDeclined true, premium was already declined, so the ad-failure rules apply instead.
     */
    private fun applyFreeUnlock(premiumDeclined: Boolean){
        if(AppInfo.isFreeUnlockDisabled()) return
        if(unlockSettings.getBoolean(RemoteConfigManager.enableApplyThemeFree)){
            // Uses the slot's default plugin preview rather than the locked plugin's own preview.
            // Slot 1 reads slot1_default_id; every other slot reads slot2_default_id.
            val id = PluginCatalog.Index.previewRes(mContext.resources.getInteger(if(slotIndex==1) R.integer.slot1_default_id else R.integer.slot2_default_id))
            showApplyForFree(mContext, id)
        }else{
            if (mContext is IConfigBridge) {
                trackEvent("locked", "go")
                // Each step returns true when it shows its dialog, which stops the chain; the
                // reward ad runs only when all three decline. The caps default to 0 without remote
                // values, so then only the reward ad is offered.
                if (!showFreeMethod(mContext)) {
                    if (!showSetHomeUnlock(mContext)) {
                        if (!showRateUsUnlock()) {
                            showRewardAsFreeMethod(mContext, premiumDeclined)
                        }
                    }
                }
            }
        }

    }

    private fun setupPluginGrid(view: RecyclerView, dialog: Dialog?) {
        val list = PluginCatalog.Index.plugins()

        adapter.setNewData(list)

        // Each cell gets 2 dp on top and 1 dp on each side, so neighbouring cells end up 2 dp
        // apart horizontally.
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {

            private val spacing = DisplayUtil.dip2px(mContext, 2f)

            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {


                outRect.top = spacing.toInt()
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()

            }
        })
        view.adapter = adapter
        view.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {

                // Replaces the listener that showSelectDialog installs after this setup. Once an
                // item is tapped, dismissing the dialog no longer posts AdActionEvent("pnep").
                dialog?.setOnDismissListener(PluginItemDismissListener)

                val item = this@BasePluginPanel.adapter.getItem(i)
                item?.run {
                    // Unlocked items and premium users skip every gate and select immediately.
                    if (isUnlocked || this@BasePluginPanel.isPremium) {
                        trackEvent("config", "free_apply")
                        select(item)
                    } else {
                        // When free unlocks are disabled, only a purchase can select a locked
                        // item.
                        if (AppInfo.isFreeUnlockDisabled()) {
                            showPremiumDialog("selectWidget"){
                                if(it) select(item)
                            }
                        }else if (mContext is IConfigBridge) {
                            trackEvent("config", "ep")
                            if(unlockSettings.getBoolean(RemoteConfigManager.enableApplyThemeFree)){
                                // The tag includes the slot, for example "plugin1". The item is
                                // selected only on APPLIED.
                                mContext.applyForFree("plugin$slotIndex",
                                        "drawable://${previewRes()}"){
                                    if(it == IConfigBridge.Status.APPLIED){
                                        select(item)
                                    }
                                }
                            }else{
                                //watch ad to unlock
                                if(configs.hasAdBeenFailing() || AppInfo.isAdDisabled()) {
                                    // When ads have been failing or are disabled, the premium
                                    // dialog replaces the ad. Because run is inline, the return
                                    // leaves onSimpleItemClick itself.
                                    trackEvent("config", "goPremium2")
                                    log("had been failing")
                                    showPremiumDialog("selectWidget") {
                                        if(it) select(item)
                                    }
                                    return
                                }
                                // Passes false as the wait flag. APPLIED selects the item and
                                // FAILED falls back to the premium dialog. Every other status is
                                // only tracked.
                                mContext.watchAdToUnlock(
                                        "plugin$slotIndex",
                                        "drawable://${previewRes()}",
                                        false
                                ) {
                                    trackEvent("config", it.toString())
                                    if (it == IConfigBridge.Status.APPLIED) {
                                        select(item)
                                    } else if(it == IConfigBridge.Status.FAILED){
                                        showPremiumDialog("selectWidget") {
                                            if(it) select(item)
                                        }
                                    }
                                }
                            }
                        }
                    }


                }
            }

            // Asks the DialogHost to put the plugin in this panel's slot, then dismisses the grid
            // dialog. If neither dialogHost nor mConsole is a DialogHost, the dialog is only
            // dismissed.
            private fun select(item: PluginItem) {
                trackEvent("select", item.pluginId().toString())
                if (dialogHost != null)
                    dialogHost!!.selectPlugin(slotIndex, item.pluginId())
                else if (mConsole is DialogHost)
                    mConsole.selectPlugin(slotIndex, item.pluginId())
                dialog?.dismiss()
            }
        })
    }


    private fun log(s: String) {
        Logger.d(javaClass.simpleName, s)
    }

    /**
     * Required for onPluginUnlocked and onPremiumChanged to receive events.
     */
    open fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    /**
     * Setting unregistered makes a lock still pending from showLockAfterDelay return without
     * showing.
     */
    open fun unregisterEvents() {
        unregistered = true
        EventBus.getDefault().unregister(this)
    }

    private var unregistered = false


    /**
     * Delegates to the console view's own tutorial, not to the private displayTutorial below.
     */
    open fun startTutorial(then: () -> Unit) {
        log("start")
        pluginConsoleView.displayTutorial(then)
    }

    /**
     * Does nothing in simple mode or when the context is not an IDialog. Reuses the context's
     * single dialog, with a three-column grid of all catalog plugins.
     */
    override fun showSelectDialog() {
        if (simpleMode) return
        if (mContext is IDialog) {
            trackEvent("config", "select")

            val dialog = mContext.dialog
            dialog.setContentView(R.layout.dialog_select_plugin)
            dialog.show()

            val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = GridLayoutManager(mContext, 3)
            setupPluginGrid(recyclerView, dialog)

            if(mContext is IConfigBridge){
                mContext.displayThemes("PL3", dialog.findViewById(R.id.themeRv)){
                    dialog.dismiss()
                }
            }else{
                dialog.findViewById<View>(R.id.themes).visibility = View.GONE
            }

            // Only the visibility changes; the click listener below is set either way.
            if(isPremium || AppInfo.isFreeUnlockDisabled()){
                dialog.findViewById<View>(R.id.btn_go_premium).visibility = View.GONE
            }
            dialog.findViewById<View>(R.id.btn_go_premium).setOnClickListener { showPremiumDialog("selectWidget") {} }
            dialog.setOnDismissListener { EventBus.getDefault().post(AdActionEvent("pnep")) }
        }
    }

    /**
     * Shown from unlock once both slots are stored as unlocked. It needs a context that is both
     * IDialog and IConfigBridge. The more-themes button opens the store and closes the dialog.
     */
    private fun showThemesUnlockedDialog(){
        if(mContext !is IDialog || mContext !is IConfigBridge) return
        val dialog = mContext.dialog
        dialog.setContentView(R.layout.dialog_both_plugins_unlocked)
        dialog.show()
        mContext.displayThemes("dialog", dialog.findViewById(R.id.recyclerView)) {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_more_themes).setOnClickListener {
            mContext.store()
            dialog.dismiss()
        }
    }

    /**
     * The default follow-up, given the other slot's index, posts a PluginUnlockedEvent for
     * "purchase" report values. For any other value it offers a reward ad for that slot through
     * watchAdToUnlockSlot.
     */
    open fun unlock(reportValue: String, then: ((Int) -> Unit) = {
        if (reportValue.contains("purchase")) {
            postSlotUnlockEvent(it)
        } else {
            watchAdToUnlockSlot(it)
        }
    }){
        trackEvent(reportValue, "unlock")
        pluginConsoleView.lockView.visibility = View.GONE
        val unlockStore = UnlockStore(mContext)
        // Persisted before checking the other slot, so that check and the other panel's handling
        // already see this slot as unlocked.
        unlockStore.saveUnlock(slotIndex, plugin.pluginId())
        // Unlocks reported as "premium" skip the cross-slot step. A state of -1 for the other slot
        // leads to then(second); any other state shows the both-unlocked dialog. For example,
        // unlocking slot 1 via "RU" while slot 2 is at -1 calls then(2).
        if("premium" != reportValue){
            val second = if (slotIndex == 1) 2 else 1
            if (unlockStore.getUnlockState(second) == -1) {
                then(second)
            } else {
                trackEvent("unlock", "all")
                showThemesUnlockedDialog()
            }
        }
        if (!simpleMode) {
            pluginConsoleView.targetView.visibility = View.GONE
        }
        // Posted on every unlock, whether or not the other slot was handled.
        EventBus.getDefault().post(SlotChangedEvent(slotIndex))
    }

    /**
     * Offers rate-us only while the campaign's display count is below the regional cap, which
     * defaults to 0. A positive rating unlocks with "RU", and the follow-up always posts the event
     * for the other slot instead of offering an ad.
     */
    private fun showRateUsUnlock(): Boolean {
        val times = configs.getCampaignDisplayTimes("rate_us_unlock_dialog")
        val max = unlockSettings.getRegionalInt(mContext, RemoteConfigManager.showRateUsMax, 0)
        if (times < max) {
            configs.updateCampaignLastDisplayTime("rate_us_unlock_dialog")
            trackEvent("locked", "RU_show")

            (mContext as IConfigBridge).rateUs {
                trackEvent("locked", "RU_$it")
                if (it) {
                    unlock("RU") {
                        postSlotUnlockEvent(it)
                    }
                }
            }
            return true
        }
        return false
    }

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Stores the index and forwards it to the console view's highlight without range checks.
     */
    open fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        pluginConsoleView.highlight(index)
    }

    open fun updateSize(width: Int, height: Int) {
        pluginConsoleView.updateSize(width, height)
    }

    private fun trackEvent(event: String, value: String) {
        EventTracker.track(mContext, "PL3", event, value)
    }

    override fun getConsole(): Console {
        return mConsole
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * Subclasses override this. With the default false, canUnlockOnAdFailure is always false, so a
     * failed ad never unlocks.
     */
    open fun isPluginUnlockable(): Boolean {
        return false
    }

    private fun canUnlockOnAdFailure(): Boolean {
        return unlockSettings.getBoolean(RemoteConfigManager.unlockAdNotLoaded) && isPluginUnlockable()
    }


    /**
     * Same counter-and-cap pattern as showRateUsUnlock, using the set-home campaign and "PL2" as
     * the source.
     */
    private fun showSetHomeUnlock(context: Context): Boolean {
        val times = configs.getCampaignDisplayTimes("set_home_unlock_dialog")
        val max = unlockSettings.getRegionalInt(context, RemoteConfigManager.showSetHomeMax, 0)
        if (times < max) {
            trackEvent("locked", "setH_show")
            configs.updateCampaignLastDisplayTime("set_home_unlock_dialog")
            setHomeAppToUnlock("PL2")
            return true
        }
        return false
    }

    /**
     * The default callback unlocks with the given source and posts a PluginUnlockedEvent for the
     * other slot. mContext must be an IDialog, or the cast throws. The dialog cannot be cancelled,
     * so only its two buttons close it.
     */
    private fun setHomeAppToUnlock(from: String, callback: (Boolean) -> Unit={
        if(it) {
            unlock(from) {
                postSlotUnlockEvent(it)
            }
        }
    }) {
        val dialog = (mContext as IDialog).dialog
        dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_set_default_home_free_unlock, null))
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View>(R.id.btn_negative)?.setOnClickListener {
            dialog.dismiss()
            callback(false)
        }
        dialog.findViewById<View>(R.id.btn_positive)?.setOnClickListener {
            dialog.dismiss()
            // If the console is not an ITutorial, the positive button only dismisses, and callback
            // is never called.
            if(mConsole is ITutorial){
                mConsole.goSetDefaultHomeApp(from){
                    callback(it)
                }
            }
        }
    }

    private fun showFreeMethod(context: Context): Boolean {
        val times = configs.getCampaignDisplayTimes("free_method_dialog")
        // The cap comes from the goPremiumAfterResumeAdMax key, shared with that campaign, while
        // the count comes from the free-method counter.
        val max = unlockSettings.getRegionalInt(context, RemoteConfigManager.goPremiumAfterResumeAdMax, 0)
        log("showFreeMethod: $times, $max")
        if (times < max) {
            showFreeMethodDialog(context)
            return true
        }
        return false
    }

    /**
     * Offers a reward ad that unlocks the other slot, identified by id, with tags such as
     * "unlock2". When apply-for-free is enabled, that dialog is shown instead and the ad is
     * skipped.
     */
    private fun watchAdToUnlockSlot(id: Int) {

        if (mContext is IConfigBridge) {
            val tag = "unlock$id"

            val defaultId = PluginCatalog.Index.previewRes(mContext.resources.getInteger(if(id==1) R.integer.slot1_default_id else R.integer.slot2_default_id))

            if(unlockSettings.getBoolean(RemoteConfigManager.enableApplyThemeFree)){
                showApplyForFree(mContext, defaultId)
                return
            }

            mContext.watchAdToUnlock(
                    tag, "drawable://${defaultId}", true) {
                trackEvent("locked", tag + "_" + it)
                // Posting the event lets the panel whose slotIndex equals id unlock itself through
                // onPluginUnlocked.
                if (it == IConfigBridge.Status.APPLIED) {
                    postSlotUnlockEvent(id)
                } else if (it == IConfigBridge.Status.AD_NOT_DISPLAYED){
                    EventBus.getDefault().post(AdActionEvent("epngt", tag != "plugin_free"))
                } else{
                    if(tag=="plugin"){
                        (mContext as? IPremium)?.requestPurchase(false, "tooManyVideos"){ }
                    }

                }
            }
        }
    }

    /**
     * The item id is always "plugin" here. APPLIED unlocks this panel with "A4F", so the default
     * follow-up decides what happens to the other slot.
     */
    private fun showApplyForFree(context: Context, defaultId: Int) {
        val configBridge = context as IConfigBridge
        trackEvent("locked", "A4F_show")
        configBridge.applyForFree("plugin", "drawable://$defaultId") {
            if (it == IConfigBridge.Status.APPLIED) {
                unlock("A4F")
            }
        }
    }

    private fun showRewardAsFreeMethod(context: Context, premiumDeclined: Boolean) {
        val times = configs.getCampaignDisplayTimes("reward_as_free_method")
        // The cap defaults to 3. waitToVideo turns true once the count reaches the cap: a count of
        // 3 against a cap of 3 gives true. The counter is updated on every call, before the ad
        // result.
        val max = unlockSettings.getRegionalInt(context, RemoteConfigManager.rewardAsFreeMethod, 3)
        log("showFreeMethod: ep with it ad: $times, $max")
        val waitToVideo = times >= max
        configs.updateCampaignLastDisplayTime("reward_as_free_method")

        val tag = "EP"
        val bridge = context as IConfigBridge
        trackEvent("locked", tag+"_show")
        bridge.watchAdToUnlock(tag, "drawable://${plugin.previewRes()}",
                waitToVideo) {
            trackEvent("locked", tag+"_$it")
            if (it == IConfigBridge.Status.APPLIED) {
                unlock(tag+"_apply")
            }else{
                // When premium has not been declined yet, any non-applied result goes to the
                // premium dialog, and the ad-failure rules below are skipped.
                if(!premiumDeclined){
                    showPremiumDialog("unlockWidget"){
                        if(it){
                            unlock("purchase2")
                        }
                    }
                    return@watchAdToUnlock
                }
                // Both failure branches unlock with "EP_M" only when canUnlockOnAdFailure holds.
                // AD_NOT_DISPLAYED also posts an AdActionEvent.
                if(it == IConfigBridge.Status.AD_NOT_DISPLAYED){
                    if(canUnlockOnAdFailure()){
                        unlock(tag + "_M")
                    }
                    EventBus.getDefault().post(AdActionEvent("epngt", tag != "plugin_free"))
                }else{
                    if(canUnlockOnAdFailure()){
                        unlock(tag + "_M")
                    } else if(tag=="plugin"){
                        (context as? IPremium)?.requestPurchase(false, "tooManyVideos"){ }
                    }
                }
            }
        }

    }

    /**
     * For non-premium users, choosing GO_EARN_POINTS opens the set-home dialog if its cap allows.
     * Any other choice, or a capped set-home, posts AdActionEvent("fmed"). Premium users get no
     * follow-up.
     */
    private fun showFreeMethodDialog(context: Context) {
        val configBridge = context as IConfigBridge
        trackEvent("locked", "FM_show")
        configs.updateCampaignLastDisplayTime("free_method_dialog")
        configBridge.showFreeMethodDialog("PL2") {
            if (!isPremium) {
                if (IConfigBridge.Status.GO_EARN_POINTS == it && showSetHomeUnlock(context)) {
                    return@showFreeMethodDialog
                }
                EventBus.getDefault().post(AdActionEvent("fmed"))
            }
        }
    }

    /**
     * mContext must be an Activity, or the casts throw. The circle radius is the target's full
     * width in pixels, so before layout it is 0. then runs only from the listener's b() callback;
     * a() does nothing.
     */
    private fun displayTutorial(then: () -> Unit = {}) {
        trackEvent("plugin", "tutorial")
        val target: ImageView = pluginConsoleView.targetView
        val circleRadius = target.width.toFloat()
        val step = e.m.a.k.b.b_2(mContext as Activity)
                .e(target)
                .f(e.m.a.j.a(circleRadius))
                .k(mContext.getString(R.string.tutorial_plugin_more_title))
                .j(mContext.getString(R.string.tutorial_plugin_more_content))
                .g()
        e.m.a.h_2.w(mContext as Activity)
                .q(R.color.background)
                .o(200)
                .m(DecelerateInterpolator(2f))
                .r(step)
                .p(object : e.m.a.c_2 {
                    override fun b() {
                        then()
                    }

                    override fun a() {

                    }
                })
                .n(true)
                .t()
    }

    /**
     * resumeConsole restores only isResumed, so isPaused records that a pause has happened at
     * least once.
     */
    open fun pauseConsole() {
        log("onPause")
        isResumed = false
        isPaused = true
    }

    open fun resumeConsole() {
        log("onResume")
        isResumed = true
    }

    /**
     * Must be set before createConsoleView to get SimpleConsoleView. It also makes
     * showSelectDialog a no-op and keeps showConsole and unlock from touching the target view.
     */
    fun setSimpleMode(simpleMode: Boolean) {
        this.simpleMode = simpleMode
    }

    lateinit var contentView: View

    /**
     * Requires createConsoleView first. Adding contentView again while it already has a parent
     * throws IllegalStateException, so this should run once per console view.
     */
    override fun onStart() {
        log("onStart")
        pluginConsoleView.pluginContainer.addView(contentView)
    }

    abstract fun createPluginView(parent: ViewGroup): View

    /**
     * Simple mode overrides the style. Styles 0 to 3 map to their views, and any other value, such
     * as 5, falls back to DefaultConsoleView. setup still receives the raw style number.
     */
    fun createConsoleView(): View {
        pluginConsoleView = if(simpleMode) SimpleConsoleView() else
            when (configs.getConsoleStyle()) {
                0 -> DefaultConsoleView()
                1 -> ConsoleStyleOneView()
                2 -> ConsoleStyleTwoView()
                3 -> ConsoleStyleThreeView()
                else -> DefaultConsoleView()
            }

        pluginConsoleView.setup(this, configs.getConsoleStyle(), containerView)


        //init contentView
        contentView = createPluginView(pluginConsoleView.contentParent)

        return pluginConsoleView.rootView
    }

    @Subscribe
    fun onPluginUnlocked(event: PluginUnlockedEvent){
        if(slotIndex == event.slot) {
            unlock("theOther")
        }
    }

    @Subscribe
    fun onPremiumChanged(event: PremiumChangedEvent){
        if(event.isPremium){
            isPremium = event.isPremium
            adapter.notifyDataSetChanged()
        }
    }

    private fun postSlotUnlockEvent(id: Int){
        EventBus.getDefault().post(PluginUnlockedEvent(id))
    }

    /**
     * showLockAfterDelay shows nothing while this is false.
     */
    fun setLockOverlayEnabled(enabled: Boolean) {
        this.lockOverlayEnabled = enabled
    }

    /**
     * Re-reads premium status, then shows the lock 300 ms later if the plugin is still locked.
     * With start and showTutorialOnStart both true, the tutorial follows 500 ms after that.
     * Handler() binds to the calling thread's Looper, so call this from a thread that has one.
     */
    fun showLockAfterDelay(start: Boolean) {
        isPremium = mContext is IPremium && (mContext as IPremium).isPremium
        val handler = Handler()
        if (!plugin.isUnlocked && lockOverlayEnabled && !isPremium) {
            handler.postDelayed({
                if (unregistered) return@postDelayed
                showConsole()
                if (showTutorialOnStart && start) {
                    handler.postDelayed({ displayTutorial() }, 500)
                }
            }, 300)
        }
    }
}

/**
 * One stateless listener object shared by every grid dialog; its onDismiss has an empty body.
 */
internal object PluginItemDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {

    }
}

package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.config.RemoteConfigManager
import com.aris.launcher.camo.R
import com.ss.berris.IPremium
import com.ss.common.Logger
import com.ss.common.ads.RewardedAdListener
import com.ss.views.CodingTextView
import galvinex.com.news.ads.ie.IERewardedAd

/**
 * A dialog that offers a rewarded video. watchAd loads the ad (ids from the remote config, in the
 * form "mp:<unit>;3d:<placement>") and shows it once loaded; the ad's outcome arrives through the
 * open hooks. With preloadOnWatched, the next ad starts loading as soon as one is closed, and the
 * next watchAd shows it at once.
 */
open class RewardedAdDialog(private val hostActivity: Activity, private val from: String, private val preloadOnWatched: Boolean)
    : Dialog(hostActivity, R.style.MGDialog) {

    private val rewardedAd = IERewardedAd()
    private var preloaded = false
    private var rewarded = false
    /**
     * The button label from before loading, put back once the load has ended.
     */
    private var buttonLabel: CharSequence? = null

    private object NoOpCallback : CodingTextView.Callback {
        override fun onComplete() {
        }
    }

    fun getFrom(): String = from

    fun getActivity(): Activity = hostActivity

    fun isPremium(): Boolean {
        return if (hostActivity is IPremium) hostActivity.isPremium() else PurchaseManager.isPremium()
    }

    fun getAdConfig(): RemoteConfigManager = RemoteConfigManager.get()

    fun log(msg: String) {
        Logger.d("RewardedAdDialog", "$from: $msg")
    }

    fun watchAd() {
        if (preloaded) {
            preloaded = false
            showAd()
            return
        }
        onLoading()
    }

    /**
     * Starts loading the ad; onLoaded shows it.
     */
    open fun onLoading() {
        log("loading")
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = false
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        if (button != null) {
            buttonLabel = button.text
            button.type(context.getString(R.string.loading), NoOpCallback)
        }
        load(true)
    }

    open fun onLoaded() {
        log("loaded")
        restoreButton()
        showAd()
    }

    open fun onFailed() {
        log("failed")
        restoreButton()
        findViewById<CodingTextView>(R.id.hint_ctv)?.type(context.getString(R.string.store_reward_failed), NoOpCallback)
    }

    /**
     * The ad was closed before its reward.
     */
    open fun onWatched() {
        log("watched")
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = true
    }

    open fun onRewarded() {
        log("rewarded")
    }

    open fun onCampaignDisplayed() {
        log("campaign displayed")
    }

    private fun restoreButton() {
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = true
        val label = buttonLabel ?: return
        buttonLabel = null
        findViewById<CodingTextView>(R.id.button_ctv)?.type(label.toString(), NoOpCallback)
    }

    private fun showAd() {
        rewarded = false
        if (!rewardedAd.show()) {
            onFailed()
        }
    }

    /**
     * With show false the ad is only kept for the next watchAd, and the hooks hear nothing of the
     * load.
     */
    private fun load(show: Boolean) {
        val ids = getAdConfig().getString2(RemoteConfigManager.adIdRewardedVideo)
        rewardedAd.load(hostActivity, ids, object : RewardedAdListener {
            override fun onLoaded() {
                if (show) this@RewardedAdDialog.onLoaded() else preloaded = true
            }

            override fun onRewarded(amount: Int) {
                rewarded = true
                this@RewardedAdDialog.onRewarded()
            }

            override fun onClosed() {
                if (!rewarded) onWatched()
                if (preloadOnWatched) load(false)
            }

            override fun onFailed(code: Int) {
                log("failed: $code")
                if (show) this@RewardedAdDialog.onFailed()
            }

            override fun onOpened() {
            }

            override fun onClicked() {
            }
        })
    }
}

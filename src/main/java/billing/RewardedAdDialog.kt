package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import app.config.RemoteConfigManager
import com.aris.launcher.camo.R
import com.ss.common.Logger
import com.ss.common.ads.RewardedAdListener
import com.ss.views.CodingTextView
import galvinex.com.news.ads.ie.IERewardedAd

/**
 * A dialog that offers a rewarded video. watchAd loads the ad (ids from the remote config, in the
 * form "mp:<unit>;3d:<placement>") and shows it once loaded; the ad's outcome arrives through the
 * open hooks. Every caller passes preloadOnWatched false, so no ad is loaded ahead.
 */
open class RewardedAdDialog(private val hostActivity: Activity, private val from: String,
                            @Suppress("UNUSED_PARAMETER") preloadOnWatched: Boolean)
    : Dialog(hostActivity, R.style.MGDialog) {

    private val rewardedAd = IERewardedAd()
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

    fun isPremium(): Boolean = PurchaseManager.isPremium()

    fun getAdConfig(): RemoteConfigManager = RemoteConfigManager.get()

    fun log(msg: String) {
        Logger.d("RewardedAdDialog", "$from: $msg")
    }

    fun watchAd() {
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
        load()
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
        if (!rewardedAd.show()) {
            onFailed()
        }
    }

    private fun load() {
        val ids = getAdConfig().getString(RemoteConfigManager.adIdRewardedVideo)
        rewardedAd.load(hostActivity, ids, object : RewardedAdListener {
            private var rewarded = false

            override fun onLoaded() {
                this@RewardedAdDialog.onLoaded()
            }

            override fun onRewarded(amount: Int) {
                rewarded = true
                this@RewardedAdDialog.onRewarded()
            }

            override fun onClosed() {
                if (!rewarded) onWatched()
            }

            override fun onFailed(code: Int) {
                log("failed: $code")
                this@RewardedAdDialog.onFailed()
            }

            override fun onOpened() {
            }

            override fun onClicked() {
            }
        })
    }
}

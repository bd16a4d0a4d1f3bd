/*
 * Requires a remote-config number of rewarded ads before a super theme can be applied, built on
 * top of RewardDialog. showOffer sets its own layout and never offers a campaign. Each reward
 * advances a counter, a progress bar and a hint, and once the goal is met the button switches to
 * apply through the inherited setButtonLabel. Dismissal and result reporting are inherited
 * unchanged.
 */
package com.ss.berris.store

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.config.RemoteConfigManager
import billing.PriceManager
import com.aris.launcher.camo.R
import com.ss.arison.views.bolded
import com.ss.berris.impl.AppInfo
import com.ss.common.WrapImageLoader
import com.ss.views.CodingTextView
import com.ss.views.ProgressLineView
import indi.shinado.piping.bridge.IConfigBridge

class SuperThemeRewardDialog(activity: Activity, from:String, url:String, preloadOnWatched:Boolean = false) : RewardDialog(activity, from, url, preloadOnWatched) {

    private var watchCount = 0
    private val remoteConfig = RemoteConfigManager()
    /**
     * Read once when the dialog is constructed.
     */
    private val rewardGoal = remoteConfig.getIntValue(RemoteConfigManager.sThemeCount2apply)

    /**
     * With no campaign, showAds can only report a status or show an interstitial.
     */
    override fun shouldUseCampaign(): Boolean {
        return false
    }

    /**
     * Unlike the parent, there is no event tracking, campaign shortcut or per-entry-point layout.
     */
    override fun showOffer() {
        log("show????")
        setContentView(R.layout.dialog_earn_point_super_themes)
        findViewById<TextView>(R.id.apply_super_theme_subtitle).text = context.getString(R.string.apply_super_theme_4_free_content, PriceManager.getPremiumPrice(),
                rewardGoal).bolded()
        findViewById<TextView>(R.id.hint_ctv).text = context.getString(R.string.watch_ads_to_apply_super_theme, watchCount, rewardGoal)
        WrapImageLoader.getInstance().displayImage(getPreviewUrl(), findViewById<ImageView>(R.id.banner))

        bindButtons()
        show()
    }

    override fun onLoading() {
        // Ads are skipped entirely, so each attempt counts as a watched ad
        if(AppInfo.shouldSkipAds()) {
            onRewarded()
            return
        }else{
            super.onLoading()
        }
    }

    override fun onRewarded() {
        watchCount++
        val left = rewardGoal - watchCount
        // For example, with a goal of 3, one watch gives 1/3*100 = 33.3, which truncates to 33.
        findViewById<ProgressLineView>(R.id.progressLineView).setProgress((watchCount.toFloat()/ rewardGoal *100).toInt())

        // The parent's onRewarded is never called here, so there is no auto-apply; the user must
        // click once the label appears, which sets APPLIED.
        if(watchCount >= rewardGoal){
            setStatus(IConfigBridge.Status.REWARDED)
            findViewById<TextView>(R.id.hint_ctv).setText(R.string.ready_to_apply)

            setButtonLabel()

        }else{
            setStatus(IConfigBridge.Status.WATCHED)
            findViewById<TextView>(R.id.hint_ctv).text = context.getString(R.string.watch_ads_to_apply_super_theme, watchCount, left)
            // With a goal of 3 after one watch, left is 2, and that number appears in both the
            // hint and the button label.
            findViewById<CodingTextView>(R.id.button_ctv).type(context.getString(R.string.watch_x_more_to_unlock, left), NoOpCallback)
        }
    }


    private object NoOpCallback : CodingTextView.Callback {
        override fun onComplete() {
        }
    }

}

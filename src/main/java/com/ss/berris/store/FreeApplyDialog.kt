package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import app.config.RemoteConfigManager
import com.aris.launcher.camo.R
import com.ss.berris.themes.ThemeBanners
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs

/**
 * Asks whether to apply name for free. Apply reports APPLIED and counts one free use; cancel
 * reports NONE. Once the free uses reach the remote maximum, a reward ad is offered instead.
 */
class FreeApplyDialog(private val activity: Activity, private val from: String, private val name: String)
    : Dialog(activity, R.style.MGDialog) {

    private val configs = InternalConfigs(activity)

    fun start(callback: (IConfigBridge.Status) -> Unit) {
        val used = configs.getCampaignDisplayTimes(CAMPAIGN)
        val max = RemoteConfigManager().getRegionalInt(activity, RemoteConfigManager.applyThemeFreeMax, 3)
        if (used >= max) {
            RewardDialog(activity, from, ThemeBanners.getBannerUrl(-1)).showWithCallback(callback)
            return
        }

        setContentView(R.layout.store_dialog_free_apply)
        setCancelable(false)
        findViewById<TextView>(R.id.hint_tv).text = context.getString(R.string.store_free_apply_content, name, max - used)
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            configs.updateCampaignLastDisplayTime(CAMPAIGN)
            dismiss()
            callback(IConfigBridge.Status.APPLIED)
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            callback(IConfigBridge.Status.NONE)
        }
        show()
    }

    companion object {
        private const val CAMPAIGN = "apply_theme_free"
    }
}

package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.aris.launcher.camo.R
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bridge.IConfigBridge

/**
 * The house campaign: offers the theme shown in previewUrl for free. Apply reports APPLIED, and
 * close reports NONE.
 */
class CampaignDialog(activity: Activity, private val from: String, private val previewUrl: String)
    : Dialog(activity, R.style.MGDialog) {

    fun showCampaign(fullscreen: Boolean, callback: (IConfigBridge.Status) -> Unit) {
        StoreEventLogger.log(context, "campaign_$from")
        setContentView(R.layout.store_dialog_campaign)
        setCancelable(false)
        show()
        if (fullscreen) {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        WrapImageLoader.getInstance().displayImage(previewUrl, findViewById<ImageView>(R.id.banner))
        findViewById<View>(R.id.btn_ok).setOnClickListener {
            dismiss()
            callback(IConfigBridge.Status.APPLIED)
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener {
            dismiss()
            callback(IConfigBridge.Status.NONE)
        }
    }
}

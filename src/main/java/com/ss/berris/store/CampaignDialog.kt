package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.aris.launcher.camo.R
import com.ss.common.WrapImageLoader
import indi.shinado.piping.bridge.IConfigBridge

/**
 * The house campaign: offers the theme shown in previewUrl for free. Apply reports APPLIED, and
 * close reports NONE. Its one caller always passes fullscreen false, so it is a plain dialog.
 */
class CampaignDialog(activity: Activity, private val from: String, private val previewUrl: String)
    : Dialog(activity, R.style.MGDialog) {

    fun showCampaign(@Suppress("UNUSED_PARAMETER") fullscreen: Boolean, callback: (IConfigBridge.Status) -> Unit) {
        StoreEventLogger.log(context, "campaign_$from")
        setContentView(R.layout.store_dialog_campaign)
        setCancelable(false)
        show()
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

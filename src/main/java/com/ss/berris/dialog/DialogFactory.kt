package com.ss.berris.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.aris.launcher.camo.R

object DialogFactory {

    /**
     * Shows a loading dialog that only the caller can dismiss.
     */
    fun showLoading(context: Context, title: String, message: String): Dialog {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.store_dialog_loading)
        dialog.findViewById<TextView>(R.id.store_loading_title).text = title
        dialog.findViewById<TextView>(R.id.store_loading_message).text = message
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }
}

package indi.shinado.piping.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object WebsiteUtil {
    /**
     * Opens url in the browser (or the app that handles it, such as the app store).
     */
    @JvmStatic
    fun start(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

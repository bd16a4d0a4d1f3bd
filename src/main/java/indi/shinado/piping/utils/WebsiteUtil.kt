package indi.shinado.piping.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object WebsiteUtil {
    /**
     * Opens url in the browser (or the app that handles it, such as the app store).
     */
    fun start(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

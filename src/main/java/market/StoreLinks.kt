package market

import android.content.Context

object StoreLinks {

    /**
     * The app-store page of the app file (a package name), with this app as the referrer.
     */
    fun getLink(context: Context, file: String): String {
        return "https://play.google.com/store/apps/details?id=$file&referrer=utm_source%3D${context.packageName}"
    }
}

package galvinex.com.news.ads.ie

import android.content.Context
import com.ss.common.ads.Ad

/**
 * An ad that has already loaded: init does nothing and load reports it loaded at once; showing,
 * isLoaded and destroy go to the ad itself.
 */
class CachedAd(private val ad: Ad) : Ad {

    override fun init(context: Context, id: String) {
    }

    override fun load(listener: Ad.IAdListener?) {
        listener?.onLoaded(this)
    }

    override fun isLoaded(): Boolean = ad.isLoaded()

    override fun destroy() {
        ad.destroy()
    }

    override fun show(callback: Ad.IInterstitialCallback?): Int = ad.show(callback)
}

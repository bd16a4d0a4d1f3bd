/*
 * Stand-in for the "3d" ad network's interstitial adapter (Unity Ads), whose SDK is not bundled.
 * No network: a load fills with a placeholder ad (or fails while MoPub.setTestLoadFailure(true) is
 * on), reported on the main looper; show reports shown and then closed.
 */
package galvinex.com.news.ads.threed

import android.content.Context
import com.mopub.common.MoPub
import com.ss.common.ads.Ad

class ThreeDInterstitialAd : Ad {
    private var placementId = ""
    private var loaded = false

    override fun init(context: Context, id: String) {
        placementId = id
    }

    override fun load(listener: Ad.IAdListener?) {
        val fail = MoPub.isTestLoadFailure()
        MoPub.postToMain {
            loaded = !fail
            if (fail) listener?.onError("3d: no fill for $placementId")
            else listener?.onLoaded(this)
        }
    }

    override fun isLoaded(): Boolean = loaded

    override fun destroy() {
        loaded = false
    }

    override fun show(callback: Ad.IInterstitialCallback?): Int {
        if (!loaded) return Ad.ShowResult.notLoaded()
        loaded = false
        MoPub.postToMain {
            callback?.onShown(this)
            callback?.onClosed()
        }
        return Ad.ShowResult.shown()
    }
}

/*
 * Stand-in for the "3d" ad network's rewarded adapter (Unity Ads), whose SDK is not bundled. No
 * network: a load fills with a placeholder ad (or fails with code 3 while
 * MoPub.setTestLoadFailure(true) is on), reported on the main looper; showing a loaded ad reports
 * opened, completed, rewarded (10) and closed.
 */
package galvinex.com.news.ads.threed

import android.content.Context
import com.mopub.common.MoPub
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

class ThreeDRewardedAd : RewardedAd {
    private var listener: RewardedAdListener? = null
    private var loaded = false

    override fun load(context: Context, ids: String, listener: RewardedAdListener?) {
        this.listener = listener
        val fail = MoPub.isTestLoadFailure()
        MoPub.postToMain {
            loaded = !fail
            if (fail) listener?.onFailed(3) else listener?.onLoaded()
        }
    }

    override fun show(): Boolean {
        if (!loaded) return false
        loaded = false
        val listener = this.listener
        MoPub.postToMain {
            listener?.onOpened()
            listener?.onCompleted()
            listener?.onRewarded(10)
            listener?.onClosed()
        }
        return true
    }
}

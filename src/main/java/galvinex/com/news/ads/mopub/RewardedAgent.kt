/*
 * Loads and shows a MoPub rewarded ad by unit id and forwards its events to a RewardedAdListener.
 * load initializes the SDK with the unit id, and only after initialization finishes does it
 * register the listener and request the ad. show then plays the ad for the same stored unitId.
 */
package galvinex.com.news.ads.mopub

import android.app.Activity
import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.MoPubReward
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubRewardedAdListener
import com.mopub.mobileads.MoPubRewardedAds
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener

class RewardedAgent : RewardedAd {
    /**
     * Set only by load, so calling show before load throws UninitializedPropertyAccessException.
     */
    lateinit var unitId: String

    private fun log(str: String) {
        Logger.d("MopubReward", str)
    }

    override fun onDestroy(context: Context) {
        if (context is Activity)
            MoPub.onDestroy(context)
    }

    override fun load(context: Context, id: String, listener: RewardedAdListener?) {
        this.unitId = id
        log("loading: $unitId")

        if (context is Activity)
            MoPub.onCreate(context)

        val sdkConfiguration = SdkConfiguration.Builder(unitId).build()

        MoPub.initializeSdk(context, sdkConfiguration, object : SdkInitializationListener {
            override fun onInitializationFinished() {
                log("do loading")
                // The listener is set on the static MoPubRewardedAds, so it is shared across
                // instances, and the listener from the most recent load receives the events.
                MoPubRewardedAds.setRewardedAdListener(object : MoPubRewardedAdListener {
                    override fun onRewardedAdLoadSuccess(adUnitId: String) {
                        log("load succeed")
                        listener?.onLoaded()
                    }

                    override fun onRewardedAdLoadFailure(adUnitId: String, errorCode: MoPubErrorCode) {
                        log("load failed")
                        // Load failures and show errors both reach onFailed with MoPub's integer
                        // error code.
                        listener?.onFailed(errorCode.intCode)
                    }

                    override fun onRewardedAdStarted(adUnitId: String) {
                        log("ad started")
                        listener?.onOpened()
                    }

                    override fun onRewardedAdShowError(adUnitId: String, errorCode: MoPubErrorCode) {
                        log("show error")
                        listener?.onFailed(errorCode.intCode)
                    }

                    override fun onRewardedAdClicked(adUnitId: String) {
                        log("ad clicked")
                    }

                    override fun onRewardedAdClosed(adUnitId: String) {
                        log("ad closed")
                        listener?.onClosed()
                    }

                    override fun onRewardedAdCompleted(adUnitIds: Set<String>, reward: MoPubReward) {
                        log("get reward")
                        listener?.onCompleted()
                        // The amount reported is always 10, and the MoPubReward passed in is never
                        // read.
                        listener?.onRewarded(10)
                    }
                })
                MoPubRewardedAds.loadRewardedAd(unitId)
            }
        })
    }

    override fun show(): Boolean {
        MoPubRewardedAds.showRewardedAd(unitId)
        // Returns true without checking that an ad is ready; a failed show arrives later through
        // onRewardedAdShowError.
        return true
    }

}

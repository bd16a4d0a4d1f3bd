package galvinex.com.news.ads

import android.content.Context
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.mobileads.UnityAdsAdapterConfiguration
import com.ss.berris.ads.AdsModule
import com.ss.berris.impl.AppInfo
import com.ss.common.Logger
import galvinex.com.news.R

object MoPubSdkInit {

    private class InitListener(val then: () -> Unit) : SdkInitializationListener {
        override fun onInitializationFinished() {
            Logger.d("AdSettings", "mopub inited")
            then()
        }
    }

    fun initSdk(context: Context, then: () -> Unit) {
        //network configuration
        val unity = mutableMapOf<String, String>()
        unity["gameId"] = context.getString(R.string.unity3d_game_id)

        // The SDK is set up with the ad unit id that AdsModule picks for its current unit key.
        // Unity Ads gets its game id from resources as the mediated network configuration.
        val sdkConfiguration = SdkConfiguration.Builder(AdsModule.getUnitId(context, AdsModule.getUnitKey()))
                .withLogLevel(if(AppInfo.isDebug()) MoPubLog.LogLevel.DEBUG else MoPubLog.LogLevel.NONE)
                .withMediatedNetworkConfiguration(UnityAdsAdapterConfiguration::class.java.name, unity)
                .withLegitimateInterestAllowed(false)
                .build()

        Logger.d("AdSettings", "mopub start initing")
        // then runs only from InitListener's callback once initialization finishes, so callers
        // can load ads there.
        MoPub.initializeSdk(context, sdkConfiguration, InitListener(then))
    }


}

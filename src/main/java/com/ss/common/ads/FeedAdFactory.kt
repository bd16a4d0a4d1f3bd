package com.ss.common.ads

import galvinex.com.news.ads.ie.IEInterstitialAdsAgent
import galvinex.com.news.ads.mopub.NativeAgent

/**
 * Makes the ads the home and the dialogs show.
 */
object FeedAdFactory {

    /**
     * A native feed ad (MoPub).
     */
    fun create(): FeedAd? = NativeAgent()

    /**
     * An interstitial that tries the providers of its ids ("mp:<unit>;3d:<placement>") in order.
     */
    fun createInterstitial(): Ad? = IEInterstitialAdsAgent()
}

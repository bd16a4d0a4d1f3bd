/*
 * Wraps a MoPub interstitial behind the app's Ad interface. init creates the MoPubInterstitial,
 * load attaches a listener and starts the request, and show plays the ad once it is ready. One
 * MoPub listener object handles two kinds of event: load results go to the loadListener passed to
 * load, and display events go to the callback stored by show. When remote config turns it on, a
 * timer posted during load reports a timeout error if no load result has arrived.
 */
package galvinex.com.news.ads.mopub

import android.app.Activity
import android.content.Context
import android.os.Handler
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.mopub.mobileads.MoPubInterstitial.InterstitialAdListener
import com.ss.common.Logger
import com.ss.common.ads.Ad
import app.config.RemoteConfigManager

class InterstitialAgent : Ad {
    var interstitial: MoPubInterstitial? = null
        private set
    val tag = "MopubInterstitialAd"
    /**
     * Set to false at the start of each load and to true on either load result; the timeout check
     * reads it to tell whether the request is still pending.
     */
    private var loaded = false
    private var adUnitId = ""
    /**
     * Both values are read from RemoteConfigManager under the keys shown, once, when the agent is
     * constructed.
     */
    private val useTimeout = RemoteConfigManager().getBoolean(RemoteConfigManager.numberToLuckyDraw)
    private val timeoutMillis = RemoteConfigManager().getIntValue(RemoteConfigManager.memoryWidgetBling)
    private var listener: Ad.IInterstitialCallback? = null

    override fun init(context: Context, id: String) {
        adUnitId = id
        // With a non-Activity context no interstitial is created, so every later call does nothing
        // and show reports not loaded.
        if (context is Activity) {
            interstitial = MoPubInterstitial(context, id)
        }
        Logger.d(tag, "init: $adUnitId -> $interstitial")
    }

    override fun setLoadListener(loadListener: Ad.IAdListener?) {
        Logger.d(tag, "setLoadAdListener. mInterstitialAd == null? ${interstitial == null}")
        // MoPubInterstitial holds a single listener property, so the listener that load installs
        // replaces this one.
        interstitial?.interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdLoaded")
                loadListener?.onLoaded(this@InterstitialAgent)
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
                Logger.d(tag, "failed: ${errorCode?.name}")
                loadListener?.onError(errorCode?.name ?: "nil")
            }

            override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onInterstitialDisplayed")
                listener?.onShown(this@InterstitialAgent)
            }

            override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClicked(this@InterstitialAgent)
            }

            override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClosed()
            }
        }
    }

    override fun load(loadListener: Ad.IAdListener?) {
        Logger.d(tag, "loading ad -> $interstitial")
        loaded = false
        interstitial?.interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                loaded = true
                Logger.d(tag, "onAdLoaded")
                loadListener?.onLoaded(this@InterstitialAgent)
            }

            override fun onInterstitialFailed(interstitial: MoPubInterstitial?, errorCode: MoPubErrorCode?) {
                // A failure also counts as a finished request, so the timeout below does not send
                // a second error after this one.
                loaded = true
                Logger.d(tag, "failed: ${errorCode?.name}")
                loadListener?.onError(errorCode?.name ?: "nil")
            }

            override fun onInterstitialShown(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onInterstitialDisplayed")
                listener?.onShown(this@InterstitialAgent)
            }

            override fun onInterstitialClicked(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClicked(this@InterstitialAgent)
            }

            override fun onInterstitialDismissed(interstitial: MoPubInterstitial?) {
                Logger.d(tag, "onAdClicked")
                listener?.onClosed()
            }
        }



        // Example: with a 5000 ms value, a load that has had no callback after 5 s gets
        // onError("time out!"), and detaching the listener keeps a late result from reaching
        // loadListener. The Handler posts to the Looper of the thread that calls load.
        if(useTimeout) {
            val handler = Handler()
            handler.postDelayed({
                if (!loaded) {
                    Logger.d(tag, "time out")
                    interstitial?.setInterstitialAdListener(null)
                    loadListener?.onError("time out!")
                }
            }, timeoutMillis.toLong())
        }
        interstitial?.load()
    }

    override fun isLoaded(): Boolean {
        return interstitial?.isReady ?: false
    }

    override fun destroy() {
        interstitial?.destroy()
        interstitial = null
    }

    override fun show(listener: Ad.IInterstitialCallback?): Int {
        Logger.d(tag, "show")
        // Stored before the readiness check so the current MoPub listener's shown, clicked and
        // dismissed callbacks find it when they fire.
        this.listener = listener
        interstitial?.let {
            if (it.isReady) {
                it.show()
                return Ad.ShowResult.shown()
            }
        }

        Logger.d(tag, "not loaded")
        return Ad.ShowResult.notLoaded()
    }

}

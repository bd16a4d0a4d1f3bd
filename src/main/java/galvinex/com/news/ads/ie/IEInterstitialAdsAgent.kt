/*
 * Runs an interstitial ad through a chain of providers given as one string of "key:id" entries
 * separated by semicolons, trying each in turn until one loads. The active provider is chosen by
 * providerKey, but an entry in the shared AdCache under the whole id string takes precedence and
 * is wrapped in CachedAd. Callers call init, then load, then show. Load failures go through
 * loadNext, which advances entryIndex, re-inits and reloads until the entries run out. The
 * destroyed, finished, shown and loaded flags steer what the callbacks and destroy do.
 */
package galvinex.com.news.ads.ie

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.Ad
import indi.shinado.piping.config.InternalConfigs
import galvinex.com.news.ads.mopub.InterstitialAgent
import galvinex.com.news.ads.threed.ThreeDInterstitialAd

class IEInterstitialAdsAgent : Ad {
    /**
     * Maps the provider key found before the colon of an entry to the agent that serves it; any
     * other key yields no agent.
     */
    private val agents: Map<String, Ad> = mapOf("mp" to InterstitialAgent(), "3d" to ThreeDInterstitialAd())
    private var adIds = ""
    private lateinit var context: Context
    private lateinit var entries: List<String>
    /**
     * Position in entries of the provider now in use; it only moves forward, through loadNext.
     */
    private var entryIndex = 0
    private var providerKey = ""
    private var providerId = ""
    private var destroyed = false
    private var finished = false
    private var shown = false
    private var loadedAd : Ad? = null
    private var loaded = false
    private var currentAd : Ad? = null
    /**
     * Shared cache looked up by the full adIds string, so every agent built from the same id
     * string sees the same cached ad.
     */
    private val cache = AdCache.getInstance()
    private lateinit var configs : InternalConfigs


    /**
     * Prefers a cached ad for adIds over the provider agent, so while something is cached every
     * call here returns a CachedAd regardless of providerKey.
     */
    private fun findAgent() : Ad?{
        val cached = cache.get(adIds)
        if (cached != null){
            return CachedAd(cached)
        }

        return agents[providerKey]
    }

    override fun init(context: Context, id: String) {
        configs = InternalConfigs(context)

        this.context = context
        adIds = id // store original
        // For "mp:A;3d:B" this gives ["mp:A", "3d:B"]; only the first entry is set up here, and
        // later ones are set up in loadNext.
        entries = id.split(";")
        log("init: $id")

        entries.forEachIndexed { i, it ->
            var split = it.split(":")
            if (split.size != 2){
                return@forEachIndexed
            }

            var providerKey = split[0]
            var providerId = split[1]

            // If the first entry does not split into exactly two parts it is skipped, providerKey
            // stays empty, and load will fall through to loadNext.
            if (i == 0){
                this.providerKey = providerKey
                this.providerId = providerId

                val agent = findAgent()

                log("init : $providerKey -> $providerId, $agent")
                agent?.init(context, providerId)
            }
        }
    }

    private fun log(s : String){
        Logger.d("IEBannerAd@${context.javaClass.simpleName}", s)
    }

    /**
     * Advances to the next well-formed entry and drops the cache entry so findAgent falls back to
     * the new provider, then inits and loads it. With "mp:A;3d:B", a failure at index 0 moves to
     * 3d with B, and a failure at index 1 ends the chain.
     */
    private fun loadNext(listener: Ad.IAdListener?, s : String){
        if (entryIndex + 1 < entries.size){
            entryIndex++
            val split = entries[entryIndex].split(":")

            if (split.size != 2){
                // A malformed entry recurses at once, so the index keeps moving and the reported
                // message becomes the format error.
                loadNext(listener, "wrong format: ${entries[entryIndex]}")
                return
            }

            providerKey= split[0]
            providerId = split[1]
            cache.remove(adIds)

            val next = findAgent()
            log("ad error $s @$next, next: $providerKey -> $providerId")
            next?.init(context, providerId)
            load(listener)
        }else{
            log("ad error $s @${findAgent()}, finished. ")
            // Marks the chain exhausted so show reports not available, records the failure in
            // configs and passes the last message to the caller.
            finished = true
            configs.updateAdFailed()
            listener?.onError(s)
        }
    }

    override fun load(listener: Ad.IAdListener?) {
        // Wraps the caller's listener so provider errors move on to the next entry instead of
        // reaching the caller directly.
        val adListener = object : Ad.IAdListener{
            override fun onError(msg: String) {
                log("onInterstitialAdError: $providerId, ${findAgent()}")
                // After destroy no further providers are tried, and the current agent is destroyed
                // instead.
                if (!destroyed){
                    loaded = true
                    loadNext(listener, msg)
                }else{
                    findAgent()?.destroy()
                }
            }

            override fun onLoaded(ad: Ad) {
                log("onInterstitialAdLoaded: $providerId, ${findAgent()}")
                loaded = true
                configs.updateAdLoaded()
                loadedAd = ad
                // The loaded ad is still recorded after destroy, but the caller is not told.
                if (!destroyed){
                    listener?.onLoaded(ad)
                }else{
                    log("has been destroyed")
                }
            }
        }

        currentAd = findAgent()

        if (currentAd != null){
            log("load ad.. $currentAd")
            currentAd?.load(adListener)
        }else{
            log("load ad but agent is null")
            if (!destroyed){
                loadNext(listener, "agent is null")
            }else{
                findAgent()?.destroy()
            }
        }
    }

    override fun preload(a: Ad.IAdListener?) {

    }

    override fun isLoaded(): Boolean {
        return findAgent()?.isLoaded() ?: false
    }

    override fun destroy() {
        log("destroyed: ${findAgent()}")
        destroyed = true

        // The agent is destroyed here only once an ad has both loaded and been shown; otherwise
        // only the flag is set, which keeps later load callbacks from reaching the caller.
        if (loaded && shown){
            log("destroy current agent")
            (findAgent())?.destroy()
        }
    }

    override fun show(callback: Ad.IInterstitialCallback?): Int {
        val agent = findAgent()
        log("call show $agent")
        
        // Once the chain is exhausted nothing is shown, and a missing agent also yields not
        // available.
        var res =  if (finished)
            Ad.ShowResult.notAvailable()
        else agent?.show(object : Ad.IInterstitialCallback {
            override fun onShown(ad: Ad) {
                log("do show $agent")
                shown = true
                callback?.onShown(ad)
            }

            override fun onClicked(ad: Ad) {
                callback?.onClicked(ad)
            }

            override fun onClosed() {
                callback?.onClosed()
            }

        }) ?: Ad.ShowResult.notAvailable()

        // A successful show empties the cache for adIds, so the next findAgent returns the
        // provider agent rather than the consumed cached ad.
        if (res == Ad.ShowResult.shown()){
            log("clear cache")
            cache.remove(adIds)
        }

        return res
    }

}

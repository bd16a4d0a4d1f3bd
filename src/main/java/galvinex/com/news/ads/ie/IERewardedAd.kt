/*
 * Loads a rewarded ad from a list of "key:id" entries separated by semicolons, trying each
 * provider in order and moving to the next on failure. load splits the string and hands it to
 * loadAd, which sets currentKey before each attempt. init and show act on whichever agent
 * currentKey names, so before any load they find no agent and do nothing or return false.
 */
package galvinex.com.news.ads.ie

import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd
import com.ss.common.ads.RewardedAdListener
import galvinex.com.news.ads.mopub.RewardedAgent
import galvinex.com.news.ads.threed.ThreeDRewardedAd

class IERewardedAd : RewardedAd {
    private val agents: Map<String, RewardedAd> = mapOf("mp" to RewardedAgent(),
            "3d" to ThreeDRewardedAd())

    private fun findAgent() : RewardedAd?{
        return agents[currentKey]
    }

    /**
     * Key of the provider tried most recently; it stays on the last attempted entry when the chain
     * fails.
     */
    private var currentKey = ""

    override fun init(context: Context) {
        findAgent()?.init(context)
    }

    /**
     * Recursive step over ids: each onFailed from a provider calls this again with nextIndex + 1.
     * For "mp:X;3d:Y", index 0 loads X through RewardedAgent, a failure tries Y through
     * ThreeDRewardedAd, and a second failure reaches index 2 and reports -1.
     */
    private fun loadAd(context: Context, nextIndex: Int, ids: List<String>, listener: RewardedAdListener?) {
        if (nextIndex < ids.size){
            val next = ids[nextIndex]
            // An empty entry stops the whole chain with -2 instead of skipping to the next one.
            if (next.isEmpty()){
                listener?.onFailed(-2)
                return
            }

            val splitMore = next.split(":")
            val key = splitMore[0]
            val value = splitMore[1]
            currentKey = key

            log("loading... $nextIndex. $key -> $value")

            // Every callback but onFailed passes straight through to the caller; only failures are
            // intercepted to continue the chain.
            findAgent()?.load(context, value, object : RewardedAdListener{
                override fun onLoaded() {
                    log("loaded: $value ")
                    listener?.onLoaded()
                }

                override fun onRewarded(i: Int) {

                    listener?.onRewarded(i)
                }

                override fun onClosed() {
                    listener?.onClosed()
                }

                override fun onFailed(i: Int) {
                    log("failed: $value -> $i. loading next....${nextIndex + 1}")
                    loadAd(context, nextIndex + 1, ids, listener)
                }

                override fun onOpened() {
                    listener?.onOpened()
                }

                override fun onClicked() {
                    listener?.onClicked()
                }

            })
        }else{
            log("no more next")
            listener?.onFailed(-1)
            return
        }
    }

    private fun log(s: String){
        Logger.d("IERewardedAd", s)
    }



    override fun load(context: Context, ids: String, listener: RewardedAdListener?) {
        val split = ids.split(";")

        log("init: $split")
        loadAd(context, 0, split, listener)
    }

    override fun show(): Boolean {
        return findAgent()?.show() ?: false
    }
}

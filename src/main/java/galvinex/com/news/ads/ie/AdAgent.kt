package galvinex.com.news.ads.ie

import android.content.Context
import android.view.View
import com.ss.berris.ads.AdsModule
import com.ss.common.ads.FeedAd

/**
 * A feed ad of one network: subclasses init, load, create and bind the ad's view; the FeedAd calls
 * go to them (the view is the first one, index 0).
 */
abstract class AdAgent : FeedAd {
    private var adId = ""

    abstract fun getName(): String

    abstract fun init(context: Context, id: String)

    /**
     * Starts the load; the listener hears the outcome.
     */
    abstract fun load()

    abstract fun createView(context: Context, index: Int): View

    abstract fun bindView(view: View, index: Int)

    /**
     * id is the remote key of the ad ids; the agent is handed its MoPub unit among them.
     */
    override fun initialize(context: Context, id: String) {
        adId = id
        init(context, AdsModule.getUnitId(context, id))
    }

    override fun showCampaign() {
        load()
    }

    override fun getAdId(): String = adId

    override fun getView(context: Context, widthPixels: Int): View = createView(context, 0)

    override fun onViewAttached(view: View, index: Int) {
        bindView(view, index)
    }
}

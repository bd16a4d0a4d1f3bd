/*
 * Fetches a single MoPub native ad and turns it into a View for a feed. init stores the context
 * and unit id. load sends a request for a fixed set of assets, with a static renderer that lays
 * them out through viewBinder, and a successful result is kept in nativeAd before the
 * FeedAdListener hears onAdLoaded. createView then builds the view from that stored ad, so it
 * should follow a load success, since nativeAd stays null until one arrives.
 */
package galvinex.com.news.ads.mopub

import android.content.Context
import android.view.View
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubNative.MoPubNativeNetworkListener
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeAd.MoPubNativeEventListener
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import com.ss.common.Logger
import com.ss.common.ads.FeedAd.FeedAdListener
import galvinex.com.news.R
import galvinex.com.news.ads.ie.AdAgent
import java.util.EnumSet

class NativeAgent : AdAgent() {
    /**
     * Both lateinit fields are set only by init, so calling load first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var id: String
    private var listener: FeedAdListener? = null
    private var nativeAd: NativeAd? = null
    /**
     * Maps each requested asset to a view id inside native_ad_list_item; the renderer built in
     * load fills those views.
     */
    private val viewBinder = ViewBinder.Builder(R.layout.native_ad_list_item)
            .titleId(R.id.native_title)
            .textId(R.id.native_text)
            .mainImageId(R.id.native_main_image)
            .iconImageId(R.id.native_icon_image)
            .callToActionId(R.id.native_cta)
            .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
            .sponsoredTextId(R.id.native_sponsored_text_view)
            .build()

    override fun getName(): String {
        return ""
    }

    fun getListener(): FeedAdListener? {
        return listener
    }

    override fun init(context: Context, id: String) {
        this.context = context
        this.id = id

        Logger.d("MopubAdsAgent", "init: ${this.id}")
    }

    override fun load() {
        // A new MoPubNative is made for every load. Its callbacks read the listener at the moment
        // they fire, so setListener may be called after load has started.
        val nativeAds = MoPubNative(context, id, object : MoPubNativeNetworkListener {
            override fun onNativeFail(errorCode: NativeErrorCode?) {
                Logger.d("MopubAdsAgent", "onNativeFail: ${errorCode?.name}")
                getListener()?.onError(this@NativeAgent, errorCode?.name)
            }

            override fun onNativeLoad(nativeAd: NativeAd?) {
                Logger.d("MopubAdsAgent", "onNativeLoad: $nativeAd")
                setNativeAd(nativeAd)
                getListener()?.onAdLoaded(this@NativeAgent)

            }

        })

        val requestParameters = RequestParameters.Builder()
                .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                        RequestParameters.NativeAdAsset.TEXT,
                        RequestParameters.NativeAdAsset.ICON_IMAGE,
                        RequestParameters.NativeAdAsset.MAIN_IMAGE,
                        RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                        RequestParameters.NativeAdAsset.SPONSORED))
                .build()

        val moPubStaticNativeAdRenderer = MoPubStaticNativeAdRenderer(viewBinder)
        nativeAds.registerAdRenderer(moPubStaticNativeAdRenderer)
        nativeAds.makeRequest(requestParameters)

        Logger.d("MopubAdsAgent", "load ad")
    }

    override fun createView(context: Context, index: Int): View {
        Logger.d("MopubAdsAgent", "display: $nativeAd")

        // The view is built with no recycled view and no parent. The impression and click listener
        // attached here has empty callbacks, so those events never reach the FeedAdListener.
        val adapterHelper = AdapterHelper(context, 0, 10)
        val customEventNativeAdListener = NativeEventListener()
        val adView = adapterHelper.getAdView(null, null, nativeAd, ViewBinder.Builder(0).build())
        nativeAd?.setMoPubNativeEventListener(customEventNativeAdListener)

        return adView
    }

    /**
     * Does nothing, because createView already places all of the ad's content when it renders the
     * view.
     */
    override fun bindView(view: View, index: Int) {
    }

    override fun setListener(listener: FeedAdListener?) {
        this.listener = listener
    }

    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    class NativeEventListener : MoPubNativeEventListener {
        override fun onImpression(view: View?) {
        }

        override fun onClick(view: View?) {
        }
    }
}

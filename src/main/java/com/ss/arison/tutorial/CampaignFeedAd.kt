/*
 * Wraps a host-provided campaign as a FeedAd. initialize creates an empty full-width FrameLayout,
 * and showCampaign asks the context to fill it with the "feed" campaign for the remote key.
 * Campaign success, absence and close are passed on as onAdLoaded, onError and onAdClosed.
 * initialize must run before showCampaign or getView, because their fields are lateinit.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.ss.common.ads.FeedAd
import indi.shinado.piping.bridge.ICampaignBridge

class CampaignFeedAd : FeedAd {
    private lateinit var view: FrameLayout
    private lateinit var context: Context
    private lateinit var remoteKey:String
    private var listener: FeedAd.FeedAdListener? = null

    override fun initialize(context: Context, id: String) {
        this.context = context
        this.remoteKey = id
        view = FrameLayout(context, null)
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * If the context is not an ICampaignBridge, nothing is displayed and the listener is never
     * called.
     */
    override fun showCampaign() {
        (context as? ICampaignBridge)?.displayCampaign(view, remoteKey, "feed", {
            listener?.onAdLoaded(this)
        }, {
            listener?.onError(this, "no campaign")
        }, {
            listener?.onAdClosed(this)
        })
    }

    override fun getAdId(): String {
        return ""
    }

    override fun getView(context: Context?, widthPixels: Int): View {
        return view
    }

    override fun setListener(listener: FeedAd.FeedAdListener?) {
        this.listener = listener
    }

    override fun onViewAttached(view: View?, index: Int) {
    }

}

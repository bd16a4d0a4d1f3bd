/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.AdapterHelper (com.mopub:mopub-sdk): draws a
 * native ad into a view; with no ad, an empty view that is gone.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {

    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    /**
     * The ad's own renderer lays it out; viewBinder is not read, as in MoPub.
     */
    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder viewBinder) {
        if (nativeAd == null) {
            View empty = new View(context);
            empty.setVisibility(View.GONE);
            return empty;
        }
        View view = nativeAd.createAdView(context, parent);
        nativeAd.renderAdView(view);
        return view;
    }
}

/*
 * Stand-in for the MoPub SDK's com.mopub.nativeads.MoPubStaticNativeAdRenderer
 * (com.mopub:mopub-sdk): inflates the ViewBinder's layout and fills its text views with plain
 * placeholder texts; the image views keep what the layout gives them.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {

    static final String TITLE = "Sponsored";
    static final String TEXT = "A placeholder ad";
    static final String CALL_TO_ACTION = "OPEN";
    static final String SPONSORED = "Ad";

    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    void renderAdView(View view) {
        setText(view, viewBinder.titleId, TITLE);
        setText(view, viewBinder.textId, TEXT);
        setText(view, viewBinder.callToActionId, CALL_TO_ACTION);
        setText(view, viewBinder.sponsoredTextId, SPONSORED);
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}

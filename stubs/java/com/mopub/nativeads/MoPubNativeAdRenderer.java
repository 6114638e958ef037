/*
 * Stand-in for MoPub's native-ad renderer (an ad service, not rebuilt here): inflates the
 * ViewBinder's layout and fills it as a plain placeholder card; no ad is fetched.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubNativeAdRenderer {
    private final ViewBinder mViewBinder;

    public MoPubNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    View createAdView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
        // Fills fixed placeholder texts, unlike MoPub's renderer, which binds the loaded ad's
        // title, text, image and call to action.
        setText(view, mViewBinder.titleId, "Реклама");
        setText(view, mViewBinder.textId, "Здесь могла быть ваша реклама");
        setText(view, mViewBinder.callToActionId, "Подробнее");
        View image = view.findViewById(mViewBinder.mainImageId);
        if (image != null) {
            image.setBackgroundColor(Color.rgb(255, 224, 130));
        }
        return view;
    }

    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}

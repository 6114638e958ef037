/*
 * Stand-in for the MoPub banner view (an ad service, not rebuilt here): loading an ad shows a plain
 * placeholder banner.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class MoPubView extends TextView {

    private String mAdUnitId;

    public MoPubView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Requests nothing, unlike MoPub, which fetches an ad for the unit id.
     */
    public void loadAd() {
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setText("Реклама");
        setContentDescription("ad " + mAdUnitId);
    }

    public void destroy() {
        setText(null);
    }
}

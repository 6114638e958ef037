/*
 * Shows one fixed text saying whether ads are on or off, chosen from AdManager.hasAds when the
 * view is created.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.common.ads.AdManager;

/**
 * Ad settings: tells whether ads are shown in the app.
 */
public class AdSettingsFragment extends BaseSettingsDetailsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the plain settings_text layout; the text changes only when the view is created
        // again.
        View v = inflater.inflate(R.layout.settings_text, container, false);
        ((TextView) v.findViewById(R.id.settings_text)).setText(AdManager.hasAds() ? R.string.ad_settings_ads_on : R.string.ad_settings_ads_off);
        return v;
    }
}

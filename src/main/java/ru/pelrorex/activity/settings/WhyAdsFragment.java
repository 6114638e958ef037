/*
 * Builds a settings detail page that shows one fixed block of text. It inflates a shared text
 * layout and fills its single TextView from a string resource, keeping no state between calls.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Explains why the app shows ads.
 */
public class WhyAdsFragment extends BaseSettingsDetailsFragment {

    public static WhyAdsFragment newInstance() {
        return new WhyAdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.settings_text, container, false);
        ((TextView) v.findViewById(R.id.settings_text)).setText(R.string.why_ads_text);
        return v;
    }
}

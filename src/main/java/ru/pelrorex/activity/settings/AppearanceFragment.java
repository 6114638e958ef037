/*
 * Lists appearance settings in a SimplePreferenceAdapter backed by AppearancePreferences: two
 * image check rows and three font rows whose subtitles show the current font names. onItemClick
 * sends each row by its intent filter. The two image keys toggle the stored flags here, and any
 * other filter goes to the host as a font style mode. After every click the whole item list is
 * built again, so enabled states and subtitles follow the new stored values.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.adapter.SimplePreferenceAdapter;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.R;
import ru.pelrorex.common.preferences.AppearancePreferences;

/**
 * Appearance settings: image toggles and the font rows, which the host opens as FontStyleFragment.
 */
public class AppearanceFragment extends BaseSettingsDetailsFragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView; getItems and onItemClick both read it, so they depend on the view
     * having been created.
     */
    private AppearancePreferences mAppearancePreferences;
    private SimplePreferenceAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.settings_list, container, false);
        mAppearancePreferences = new AppearancePreferences(getActivity());
        // The adapter reads check states from the wrapped preferences; the items themselves carry
        // only keys and defaults.
        mAdapter = new SimplePreferenceAdapter(getActivity(), mAppearancePreferences.getWrappedPreferences());
        mAdapter.setItems(getItems());
        ListView list = (ListView) v.findViewById(R.id.settings_list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return v;
    }

    /** Rows are matched to actions by their intent filter: a preference key, or a FontStyleFragment mode. */
    private List<Preference> getItems() {
        List<Preference> items = new ArrayList<Preference>();
        items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.cb_show_images), AppearancePreferences.PREF_SHOW_IMAGES)
                .setKey(AppearancePreferences.PREF_SHOW_IMAGES).setDefaultValue(true).build());
        // The Wi-Fi row is enabled only while show images is on. Unlike the show images row, which
        // defaults to true, it has no default value.
        items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.cb_show_images_wifi), AppearancePreferences.PREF_SHOW_IMAGES_WI_FI)
                .setKey(AppearancePreferences.PREF_SHOW_IMAGES_WI_FI).setEnabled(mAppearancePreferences.getShowImages()).build());
        // Font rows have no key, and their filter is a FontStyleFragment mode that onItemClick
        // passes to the host unchanged.
        items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_headers), FontStyleFragment.MODE_HEADERS)
                .setSubtitle(mAppearancePreferences.getHeadersName()).build());
        items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_articles), FontStyleFragment.MODE_ARTICLES)
                .setSubtitle(mAppearancePreferences.getArticlesName()).build());
        items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getString(R.string.font_setting_comments), FontStyleFragment.MODE_COMMENTS)
                .setSubtitle(mAppearancePreferences.getCommentsName()).build());
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filter = mAdapter.getItem(position).getIntentFilter();
        // Example: tapping the articles row gives the filter MODE_ARTICLES, which matches neither
        // image key and goes to the host.
        if (AppearancePreferences.PREF_SHOW_IMAGES.equals(filter)) {
            mAppearancePreferences.toggleShowImages();
        } else if (AppearancePreferences.PREF_SHOW_IMAGES_WI_FI.equals(filter)) {
            mAppearancePreferences.toggleShowImagesWiFiOnly();
        } else {
            mListener.onFontStyleSettingsClick(filter);
        }
        // The list is rebuilt after every branch, so turning show images off disables the Wi-Fi
        // row at once.
        mAdapter.setItems(getItems());
    }
}

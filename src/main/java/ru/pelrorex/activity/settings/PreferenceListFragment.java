/*
 * Builds a list of check-box rows by walking a preference XML resource whose id comes from the
 * arguments. Their values are kept in default shared preferences through MyPreference.
 * readPreferences turns each PreferenceCategory into a header and each CheckBoxPreference into an
 * item with key, title, summary and default, and skips all other tags. Tapping a row flips the
 * stored boolean, refreshes the list and restarts the match subscription service.
 * onFragmentActivityResult lets the host refresh the rows after a result arrives.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import net.taltetro.android.utils.MyPreference;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.adapter.SimplePreferenceAdapter;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.push.SubscriptionManager;

/**
 * Check-box preferences read from a preference XML (PreferenceCategory titles and CheckBoxPreference
 * key/title/summary/defaultValue) and stored in the app's default preferences (MyPreference).
 * A change restarts the match push subscription, which reads these keys.
 */
public class PreferenceListFragment extends ListFragment {

    /**
     * Attributes are looked up in the android namespace, so unprefixed attributes in the XML are
     * not found.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String ARG_XML_RES_ID = "arg_xml_res_id";

    private MyPreference mPrefs;
    private SimplePreferenceAdapter mAdapter;

    /**
     * Empty constructor for the system to use when it recreates the fragment; the arguments Bundle
     * carries the resource id across.
     */
    public PreferenceListFragment() {
    }

    public PreferenceListFragment(int xmlResId) {
        Bundle args = new Bundle();
        args.putInt(ARG_XML_RES_ID, xmlResId);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter reads the same default preferences that mPrefs writes, so a toggle shows up
        // after notifyDataSetChanged.
        mPrefs = new MyPreference(getActivity());
        mAdapter = new SimplePreferenceAdapter(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        // Without arguments getArguments is null and this throws.
        mAdapter.setItems(readPreferences(getArguments().getInt(ARG_XML_RES_ID)));
        setListAdapter(mAdapter);
    }

    private List<Preference> readPreferences(int xmlResId) {
        List<Preference> items = new ArrayList<Preference>();
        XmlResourceParser parser = getResources().getXml(xmlResId);
        try {
            // Visits every parser event in document order and acts only on start tags, so each
            // header comes before the items that follow it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("PreferenceCategory".equals(parser.getName())) {
                    // Header rows have no filter, key or default.
                    items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_HEADER, getText(parser, "title"), null).build());
                } else if ("CheckBoxPreference".equals(parser.getName())) {
                    // The key is also the row's intent filter.
                    String key = parser.getAttributeValue(ANDROID_NS, "key");
                    items.add(new Preference.Builder(SimplePreferenceAdapter.TYPE_ITEM, getText(parser, "title"), key)
                            .setSubtitle(getText(parser, "summary"))
                            .setKey(key)
                            .setDefaultValue(parser.getAttributeBooleanValue(ANDROID_NS, "defaultValue", false))
                            .build());
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or looking up text becomes an IllegalArgumentException
            // about the XML, with the cause kept.
            throw new IllegalArgumentException("Cannot read preferences xml", e);
        } finally {
            // Closed in finally, so the parser is released on both success and failure.
            parser.close();
        }
        return items;
    }

    private CharSequence getText(XmlResourceParser parser, String attr) {
        // Example: title="@string/x" gives a resource id and the localized text; a literal title
        // gives resId 0 and the raw attribute string, or null if the attribute is absent.
        int resId = parser.getAttributeResourceValue(ANDROID_NS, attr, 0);
        return resId != 0 ? getString(resId) : parser.getAttributeValue(ANDROID_NS, attr);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Preference preference = mAdapter.getItem(position);
        // Only item rows are built with a boolean default; it is used when the key has never been
        // stored.
        boolean def = (Boolean) preference.getDefaultValue();
        // Reads the current value, or the XML default when unset, and writes the opposite.
        mPrefs.setBoolean(preference.getKey(), !mPrefs.getBoolean(preference.getKey(), def));
        mAdapter.notifyDataSetChanged();
        // Restarted on every toggle so the subscriptions follow the changed keys.
        SubscriptionManager.startMatchSubsService(getActivity(), true);
    }

    /**
     * Results of requests started from this screen come through the host; the stored values may have
     * changed, so the rows are shown again.
     */
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // mAdapter is null until onActivityCreated, so a result that arrives earlier is ignored.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

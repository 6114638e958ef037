/*
 * Shows Preference rows and reads stored values through a PreferenceBinder, either one supplied by
 * the caller or one wrapping a SharedPreferences file. newView picks a layout by row type and
 * bindView fills it. bindView resets every visibility and enabled state on each call, because rows
 * are recycled. Header rows are never clickable.
 */
package ru.dornevia.preferences.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.dornevia.preferences.R;
import ru.dornevia.preferences.model.Preference;

/**
 * Two row types: 0 is a section header, 1 is a preference with a title, an optional subtitle and,
 * when it has a key, a check box showing the stored boolean.
 */
public class SimplePreferenceAdapter extends BasePreferencesAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public SimplePreferenceAdapter(Context context, PreferenceBinder preferenceBinder) {
        super(context, preferenceBinder, 2);
    }

    /**
     * Binds the rows straight to one preferences file.
     */
    public SimplePreferenceAdapter(Context context, final SharedPreferences prefs) {
        // The binder reads the file on every call, so a value stored since the last bind shows
        // once the row is bound again.
        this(context, new PreferenceBinder() {
            @Override
            public boolean getBoolean(String key, boolean def) {
                return prefs.getBoolean(key, def);
            }

            @Override
            public int getInt(String key, int def) {
                return prefs.getInt(key, def);
            }

            @Override
            public long getLong(String key, long def) {
                return prefs.getLong(key, def);
            }

            @Override
            public String getString(String key, String def) {
                return prefs.getString(key, def);
            }
        });
    }

    @Override
    public boolean isEnabled(int position) {
        Preference preference = getItem(position);
        // A disabled preference row cannot be clicked either.
        return preference.getType() != TYPE_HEADER && preference.isEnabled();
    }

    @Override
    public View newView(int viewType, ViewGroup parent) {
        // The header layout must hold preference_title; the item layout also needs
        // preference_subtitle and preference_checkbox.
        int layout = viewType == TYPE_HEADER ? R.layout.preference_header : R.layout.preference_item;
        return getInflater().inflate(layout, parent, false);
    }

    @Override
    public void bindView(int viewType, int position, View v) {
        Preference preference = getItem(position);
        TextView title = (TextView) v.findViewById(R.id.preference_title);
        title.setText(preference.getTitle());
        if (viewType == TYPE_HEADER) {
            return;
        }

        TextView subtitle = (TextView) v.findViewById(R.id.preference_subtitle);
        subtitle.setText(preference.getSubtitle());
        // A null or empty subtitle hides its view, so the row shrinks to its title.
        subtitle.setVisibility(TextUtils.isEmpty(preference.getSubtitle()) ? View.GONE : View.VISIBLE);

        CheckBox checkBox = (CheckBox) v.findViewById(R.id.preference_checkbox);
        String key = preference.getKey();
        // Reset on every bind, since a recycled row may have shown a check box for another
        // preference.
        checkBox.setVisibility(key == null ? View.GONE : View.VISIBLE);
        if (key != null) {
            // A preference built without a default value reads as unchecked.
            Object def = preference.getDefaultValue();
            // The value is read on each bind, not cached.
            checkBox.setChecked(getBinder().getBoolean(key, def instanceof Boolean && (Boolean) def));
        }

        // Applied to each child, since a recycled view may come from a row with the other state.
        boolean enabled = preference.isEnabled();
        title.setEnabled(enabled);
        subtitle.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }
}

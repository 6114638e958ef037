/*
 * Edits the font type and size for one kind of text with two spinners whose first selections come
 * from stored indexes. The kind code mWhich comes from the arguments and picks the title, both
 * preference keys and the AppearancePreferences setter. newInstance(String) maps a mode string to
 * that code. Any spinner selection stores both current indexes, then the type name with the size
 * string, so the two stores always change together.
 */
package ru.pelrorex.activity.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.common.preferences.AppearancePreferences;

/**
 * Font type and size for one kind of text: 1 headers, 2 articles, 4 comments. The indexes into
 * R.array.font_types_full / R.array.font_sizes go to font_type_* / font_size_* (read by
 * CommonUtils), the chosen names to AppearancePreferences (shown in the settings list).
 */
public class FontStyleFragment extends BaseSettingsDetailsFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Mode strings used as filters by the AppearanceFragment rows; newInstance(String) turns them
     * into kind codes.
     */
    public static final String MODE_HEADERS = "headers";
    public static final String MODE_ARTICLES = "articles";
    public static final String MODE_COMMENTS = "comments";

    private static final String ARG_WHICH = "arg_which";

    /**
     * The code is 1, 2 or 4. Any other value acts as headers everywhere, because every check tests
     * only for 2 and 4.
     */
    private int mWhich;
    /**
     * Full font type entries. mSizes is also indexed by the stored size position to give the size
     * string.
     */
    private String[] mTypes;
    private String[] mSizes;
    private Spinner mTypeSpinner;
    private Spinner mSizeSpinner;

    public static FontStyleFragment newInstance(int which) {
        Bundle args = new Bundle();
        args.putInt(ARG_WHICH, which);
        FontStyleFragment fragment = new FontStyleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static FontStyleFragment newInstance(String fontStyleMode) {
        // Example: "comments" gives 4, "articles" gives 2, and anything else, including null,
        // gives 1 (headers).
        return newInstance(MODE_ARTICLES.equals(fontStyleMode) ? 2 : MODE_COMMENTS.equals(fontStyleMode) ? 4 : 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.font_style, container, false);
        // Needs the arguments that newInstance sets; without them getArguments is null and this
        // throws.
        mWhich = getArguments().getInt(ARG_WHICH);
        mTypes = getResources().getStringArray(R.array.font_types_full);
        mSizes = getResources().getStringArray(R.array.font_sizes);
        // Example: an entry "A, B" is shown as "A".
        String[] typeNames = new String[mTypes.length];
        for (int i = 0; i < mTypes.length; i++) {
            // Entries list font families; the first one names the type.
            typeNames[i] = mTypes[i].split(", ")[0];
        }

        ((TextView) v.findViewById(R.id.font_style_title)).setText(mWhich == 2 ? R.string.font_setting_articles
                : mWhich == 4 ? R.string.font_setting_comments : R.string.font_setting_headers);
        // Both stored values are indexes; with nothing stored, the type defaults to the first
        // entry and the size to the fifth.
        SharedPreferences prefs = AppearancePreferences.getRawPreferences(getActivity());
        mTypeSpinner = initSpinner(v, R.id.font_style_type, typeNames, prefs.getInt(getTypeKey(), 0));
        mSizeSpinner = initSpinner(v, R.id.font_style_size, mSizes, prefs.getInt(getSizeKey(), 4));
        return v;
    }

    private Spinner initSpinner(View root, int id, String[] items, int selection) {
        Spinner spinner = (Spinner) root.findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selection);
        // Both spinners share this fragment as listener, and onItemSelected reads both, whichever
        // one fired.
        spinner.setOnItemSelectedListener(this);
        return spinner;
    }

    /**
     * Key chosen by mWhich: 2 for articles, 4 for comments, anything else for headers; getSizeKey
     * uses the same mapping.
     */
    private String getTypeKey() {
        return mWhich == 2 ? AppearancePreferences.PREF_FONT_TYPE_ARTICLES
                : mWhich == 4 ? AppearancePreferences.PREF_FONT_TYPE_COMMENTS : AppearancePreferences.PREF_FONT_TYPE_HEADERS;
    }

    private String getSizeKey() {
        return mWhich == 2 ? AppearancePreferences.PREF_FONT_SIZE_ARTICLES
                : mWhich == 4 ? AppearancePreferences.PREF_FONT_SIZE_COMMENTS : AppearancePreferences.PREF_FONT_SIZE_HEADERS;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both positions are read whatever the parent is, so a change to either spinner stores the
        // pair.
        int type = mTypeSpinner.getSelectedItemPosition();
        int size = mSizeSpinner.getSelectedItemPosition();
        AppearancePreferences.getRawPreferences(getActivity()).edit()
                .putInt(getTypeKey(), type).putInt(getSizeKey(), size).commit();

        // The selected item is the short name from typeNames, not the full entry in mTypes.
        String name = (String) mTypeSpinner.getSelectedItem();
        AppearancePreferences appearance = new AppearancePreferences(getActivity());
        // Example: comments (4) with size position 2 calls setComment(name, mSizes[2]).
        if (mWhich == 2) {
            appearance.setArticle(name, mSizes[size]);
        } else if (mWhich == 4) {
            appearance.setComment(name, mSizes[size]);
        } else {
            appearance.setHeader(name, mSizes[size]);
        }
    }

    /**
     * Nothing to do; the stored values stay as last selected.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

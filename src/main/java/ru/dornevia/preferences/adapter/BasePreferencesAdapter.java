/*
 * Base list adapter for preference rows: it holds the item list, uses each item's type as its view
 * type, and leaves view creation and binding to subclasses. getView inflates a row through newView
 * only when no recycled view is given, then always calls bindView, which can read stored values
 * through the PreferenceBinder passed in.
 */
package ru.dornevia.preferences.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import ru.dornevia.preferences.model.Preference;

public abstract class BasePreferencesAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final PreferenceBinder mBinder;
    /**
     * The list expects every getItemViewType result to lie from 0 to this count minus one, so
     * Preference types must stay in that range; zero is rejected below.
     */
    private final int mViewTypeCount;

    private List<Preference> mItems;

    public BasePreferencesAdapter(Context context, PreferenceBinder preferenceBinder, int viewTypeCount) {
        mInflater = LayoutInflater.from(context);
        mBinder = preferenceBinder;
        mViewTypeCount = viewTypeCount;

        if (mViewTypeCount == 0) {
            throw new IllegalArgumentException("View type count cannot be 0");
        }
    }

    /**
     * Any call, even with the same list, triggers a redraw; null makes the adapter empty.
     */
    public void setItems(List<Preference> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<Preference> getItems() {
        return mItems;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, in line with hasStableIds returning false.
        return 0;
    }

    @Override
    public Preference getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getCount, so mItems is non-null here.
        return getItem(position).getType();
    }

    @Override
    public abstract boolean isEnabled(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        int type = this.getItemViewType(position);

        // A recycled view already matches the type, since the list reuses views by
        // getItemViewType; it only needs rebinding.
        if (v == null) {
            v = newView(type, parent);
        }
        bindView(type, position, v);

        return v;
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    protected PreferenceBinder getBinder() {
        return mBinder;
    }

    public abstract View newView(int viewType, ViewGroup parent);
    public abstract void bindView(int viewType, int position, View v);

    /**
     * Lookup by key, each method returning def when no value is stored.
     */
    public interface PreferenceBinder {
        boolean getBoolean(String key, boolean def);
        int getInt(String key, int def);
        long getLong(String key, long def);
        String getString(String key, String def);
    }
}

/*
 * Keeps the items in one ArrayList and notifies after every change. Positions serve as item ids,
 * so ids shift whenever items are inserted or removed.
 */
package ru.pelrorex.adapter.base;

import android.content.Context;

import java.util.ArrayList;

import ru.dornevia.nice.view.adapter.NiceAdapter;

/**
 * An adapter over a list of items that screens replace, append to and clear.
 */
public abstract class BaseItemsAdapter<T> extends NiceAdapter {
    private ArrayList<T> mItems = new ArrayList<T>();

    public BaseItemsAdapter(Context context) {
        super(context);
    }

    public ArrayList<T> getItems() {
        return mItems;
    }

    /**
     * Takes the given list as its own, so add and clear then change the caller's list as well.
     */
    public void setItems(ArrayList<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public void add(ArrayList<T> items) {
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

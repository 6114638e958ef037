package ru.dornevia.nice.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * This is a class from which any custom adapter must inherit.
 */
public abstract class NiceAdapter extends BaseAdapter implements IAdapter {

    private final LayoutInflater mInflater;

    public NiceAdapter(Context context) {
        // The inflater is looked up once from the context and shared with subclasses through
        // getInflater.
        mInflater = LayoutInflater.from(context);
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }
}

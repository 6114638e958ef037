/*
 * Maps each SectionAdapterItem to a header row or an item row. The item's getType picks the view
 * type, a missing view is made by newSectionView or newItemView, and the holder from newHolder is
 * stored in the view's tag. Binding then passes a header's title or an item's value to the
 * matching bind method.
 */
package ru.pelrorex.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.nice.view.adapter.NiceAdapter;
import ru.pelrorex.common.objects.SectionAdapterItem;

/**
 * List of section headers and items. Each row gets a holder made once by newHolder and kept in its
 * tag; subclasses make and bind the two kinds of rows. Headers are not clickable.
 */
public abstract class BaseSectionedAdapter<T> extends NiceAdapter {
    /**
     * setItems can set this to null, in which case getCount reports 0.
     */
    private List<SectionAdapterItem<T>> mItems = new ArrayList<SectionAdapterItem<T>>();

    public BaseSectionedAdapter(Context context) {
        super(context);
    }

    protected abstract SectionHolder newHolder(View v);

    protected abstract View newSectionView(ViewGroup parent);

    protected abstract View newItemView(ViewGroup parent);

    protected abstract void bindSectionView(SectionHolder holder, CharSequence text);

    protected abstract void bindItemView(SectionHolder holder, T item);

    public void setItems(List<SectionAdapterItem<T>> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public SectionAdapterItem<T> getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // getType must return 0 or 1 to fit getViewTypeCount. Headers and items must use different
        // values so that a recycled view is always of the matching kind.
        return getItem(position).getType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, and isEnabled is what turns
        // headers off.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isSectionHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionAdapterItem<T> item = getItem(position);
        if (convertView == null) {
            convertView = item.isSectionHeader() ? newSectionView(parent) : newItemView(parent);
            // A holder is made only together with a new view. A recycled view keeps the holder it
            // was given then.
            convertView.setTag(newHolder(convertView));
        }
        SectionHolder holder = (SectionHolder) convertView.getTag();
        if (item.isSectionHeader()) {
            bindSectionView(holder, item.getTitle());
        } else {
            bindItemView(holder, item.get());
        }
        return convertView;
    }

    /**
     * Empty base type. Subclasses extend it with their view fields and cast back to it in the bind
     * methods.
     */
    protected static class SectionHolder {
    }
}

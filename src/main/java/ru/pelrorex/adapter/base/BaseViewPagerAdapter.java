/*
 * Each page is a plain view returned by getView, added to the pager in instantiateItem and removed
 * in destroyItem. The view itself is the page's key object, and isViewFromObject compares it by
 * identity.
 */
package ru.pelrorex.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View pager adapter over a list of items; subclasses build each page's view in getView. Pages are
 * rebuilt on every notifyDataSetChanged, so new items show at once.
 */
public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<T> mItems = new ArrayList<T>();

    public BaseViewPagerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View getView(int position, ViewPager parent);

    public void setItems(List<T> items) {
        setItems(items, true);
    }

    /**
     * With notify set to false, the caller must call notifyDataSetChanged itself before the pager
     * reads the new count.
     */
    public void setItems(List<T> items, boolean notify) {
        mItems = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    protected Context getContext() {
        return mContext;
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, (ViewPager) container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every page is gone, so all live pages are destroyed
        // and built again on each notifyDataSetChanged.
        return POSITION_NONE;
    }
}

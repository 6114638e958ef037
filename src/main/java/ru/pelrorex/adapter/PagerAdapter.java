/*
 * Serves fragments that callers built beforehand. setItems swaps the list and notifies, and
 * FragmentStatePagerAdapter calls getItem whenever it needs to create a page.
 */
package ru.pelrorex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a ready list of fragments; getItem hands out the listed fragment itself.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getItems returns this list itself. Changes made through it reach the pager only after
     * notifyDataSetChanged.
     */
    private List<Fragment> mItems = new ArrayList<Fragment>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setItems(List<Fragment> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public List<Fragment> getItems() {
        return mItems;
    }

    /**
     * Null for a position without a page (callers ask for the current page of an empty pager).
     */
    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
}

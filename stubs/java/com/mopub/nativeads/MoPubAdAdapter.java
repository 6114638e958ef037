/*
 * Stand-in for MoPub's MoPubAdAdapter (an ad service, not rebuilt here): wraps the app's adapter
 * and, once loadAds() is called, puts a plain placeholder card (made by the registered renderer)
 * at the positions the positioning asks for, as far as the wrapped rows reach. Ad rows are not
 * clickable and have no item; every other position maps to the wrapped adapter's row.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoPubAdAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListAdapter mAdapter;
    private final MoPubNativeAdPositioning mPositioning;
    private final List<Integer> mAdPositions = new ArrayList<Integer>();
    private MoPubNativeAdRenderer mRenderer;
    private MoPubNativeAdLoadedListener mListener;
    private boolean mLoaded;

    public MoPubAdAdapter(Context context, ListAdapter adapter, MoPubNativeAdPositioning positioning) {
        mContext = context;
        mAdapter = adapter;
        mPositioning = positioning;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                placeAds();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(MoPubNativeAdRenderer renderer) {
        mRenderer = renderer;
    }

    /**
     * Ignores the unit id and parameters and fetches nothing, so placeholders appear at once,
     * unlike MoPub, which inserts each ad when it loads.
     */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        mLoaded = true;
        placeAds();
        notifyDataSetChanged();
    }

    public void setAdLoadedListener(MoPubNativeAdLoadedListener listener) {
        mListener = listener;
    }

    private void placeAds() {
        List<Integer> old = new ArrayList<Integer>(mAdPositions);
        mAdPositions.clear();
        if (mLoaded && mRenderer != null) {
            int count = mAdapter.getCount();
            for (int k = 0; ; k++) {
                int position = mPositioning.getAdPosition(k);
                // k ads come before this one, so position - k wrapped rows precede it.
                if (position < 0 || position - k > count) {
                    break;
                }
                mAdPositions.add(position);
            }
        }
        if (mListener != null) {
            for (Integer position : old) {
                if (!mAdPositions.contains(position)) {
                    mListener.onAdRemoved(position);
                }
            }
            for (Integer position : mAdPositions) {
                if (!old.contains(position)) {
                    mListener.onAdLoaded(position);
                }
            }
        }
    }

    private boolean isAd(int position) {
        return mAdPositions.contains(position);
    }

    private int getOriginalPosition(int position) {
        int ads = 0;
        for (int adPosition : mAdPositions) {
            if (adPosition < position) {
                ads++;
            }
        }
        return position - ads;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() + mAdPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return isAd(position) ? null : mAdapter.getItem(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isAd(position) ? -1 - position : mAdapter.getItemId(getOriginalPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? mAdapter.getViewTypeCount() : mAdapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isAd(position) && mAdapter.isEnabled(getOriginalPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isAd(position)) {
            // The same placeholder card is reused as is, since every ad row here shows identical
            // fixed content.
            return convertView != null ? convertView : mRenderer.createAdView(mContext, parent);
        }
        return mAdapter.getView(getOriginalPosition(position), convertView, parent);
    }
}

package ru.pelrorex.adapter.next;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ru.pelrorex.R;
import ru.pelrorex.views.ListViewEmptyView;

/**
 * Wrapper for BaseAdapter which makes like you have loading or empty view in your adapter
 */
public class AdapterWrapperWithEmptyAndLoadingView extends BaseAdapter {
    /**
     * Placeholder view types sit just past the wrapped adapter's own types. With 3 wrapped types
     * (0-2), empty is 3 and loading is 4, and getViewTypeCount reports 5.
     */
    private final BaseAdapter mWrappedAdapter;
    /**
     * These ids are fixed at construction, so the wrapped adapter's view type count must not
     * change afterwards.
     */
    private final int mEmptyViewType;
    private final int mLoadingViewType;
    /**
     * Starts true, so a wrapped adapter with no items shows the loading row until
     * setLoading(false) is called.
     */
    private boolean isLoading = true;
    private boolean isEmpty = false;
    private final LayoutInflater mInflater;
    private int mEmptyViewTextResId = -1;
    private int mEmptyViewImageResId = -1;

    public AdapterWrapperWithEmptyAndLoadingView(Context context, BaseAdapter adapter) {
        mInflater = LayoutInflater.from(context);
        mWrappedAdapter = adapter;
        mEmptyViewType = getEmptyViewType();
        mLoadingViewType = getLoadingViewType();
    }

    /**
     * @return Empty view should have last view type
     */
    private int getEmptyViewType() {
        return mWrappedAdapter.getViewTypeCount();
    }

    /**
     * @return Loading view should have last view type + 1
     */
    private int getLoadingViewType() {
        return mWrappedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getCount() {
        // if wrapped adapter don't have items we'll show just one item (empty or loading view)
        return (mWrappedAdapter.getCount() == 0)
            ? 1 // empty or loading view
            : mWrappedAdapter.getCount();
    }

    @Override
    public Object getItem(int i) {
        // The single placeholder row has no backing item, so the empty wrapped adapter is never
        // asked for position 0.
        return mWrappedAdapter.getCount() == 0
            ? null // empty or loading view doesn't have item object
            : mWrappedAdapter.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        return mWrappedAdapter.getCount() == 0
            ? 0 // empty or loading view doesn't have item id
            : mWrappedAdapter.getItemId(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int viewType = getItemViewType(i);

        if (viewType == mEmptyViewType) {
            view = newEmptyView(view, viewGroup);
        } else if (viewType == mLoadingViewType) {
            view = newLoadingView(view, viewGroup);
        } else {
            view = mWrappedAdapter.getView(i, view, viewGroup);
        }

        return view;
    }

    private View newLoadingView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_wrapper_loading_view, parent, false);
        }

        return convertView;
    }

    private View newEmptyView(View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A recycled view here came from this layout, because the list recycles by view type.
            // The layout root must be a ListViewEmptyView for the cast below.
            convertView = mInflater.inflate(R.layout.adapter_wrapper_empty_view, parent, false);
        }

        if(hasEmptyViewSpecials()) {
            ListViewEmptyView view = (ListViewEmptyView) convertView;
            // -1 means unset, and the layout's own text or image is kept.
            if(mEmptyViewTextResId != -1) {
                view.setTitle(mEmptyViewTextResId);
            }

            if (mEmptyViewImageResId != -1) {
                view.setImage(mEmptyViewImageResId);
            }
        }

        return convertView;
    }

    /**
     * @return true if we must show some special text or image on empty view
     */
    private boolean hasEmptyViewSpecials() {
        return mEmptyViewTextResId != -1 || mEmptyViewImageResId != -1;
    }

    @Override
    public int getViewTypeCount() {
        return mWrappedAdapter.getViewTypeCount() + 2; // plus two types because of EmptyView and LoadingView
    }

    @Override
    public int getItemViewType(int position) {
        // The loading flag only matters while the wrapped adapter is empty. Otherwise positions
        // and types come straight from it.
        return mWrappedAdapter.getCount() != 0
            ? mWrappedAdapter.getItemViewType(position)
            : isLoading
                ? mLoadingViewType
                : mEmptyViewType;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because the placeholder row is never clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = getItemViewType(position);
        return type != mEmptyViewType
            && type != mLoadingViewType
            && mWrappedAdapter.isEnabled(position);

    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setEmptyViewTextResId(int emptyViewTextResId) {
        mEmptyViewTextResId = emptyViewTextResId;
    }

    public void setEmptyViewImageResId(int emptyViewImageResId) {
        mEmptyViewImageResId = emptyViewImageResId;
    }
}

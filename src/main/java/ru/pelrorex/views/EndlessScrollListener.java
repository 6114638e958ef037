/*
 * Sits on a list as its scroll listener, decides in onScroll whether to ask the OnLoadMoreListener
 * for the next page, then forwards both scroll callbacks to an optional second listener.
 * mRequestedCount, the last data count asked for, is what carries the decision from one scroll
 * event to the next.
 */
package ru.pelrorex.views;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Scroll listener of endless lists: asks for more once the last rows come into view. The number
 * passed to loadMore is the count of data rows (header and footer views not counted); the same
 * count never asks twice, so an empty or failed page does not ask again until the rows change (a
 * new page, a reload). An empty list asks at once, which starts the first load.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {
    /**
     * How many rows before the end the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 2;

    private final OnLoadMoreListener mOnLoadMoreListener;
    private AbsListView.OnScrollListener mAdditionalOnScrollListener;
    /**
     * Starts at -1 so the first event, even with 0 data rows, asks once.
     */
    private int mRequestedCount = -1;

    public interface OnLoadMoreListener {
        void loadMore(int totalItemsCount);
    }

    public EndlessScrollListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Gets every scroll event after this listener has handled it.
     */
    public void setAdditionalOnScrollListener(AbsListView.OnScrollListener listener) {
        mAdditionalOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mAdditionalOnScrollListener != null) {
            mAdditionalOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listView = (ListView) view;
        // Without an adapter the list counts no rows, not even its header and footer views.
        int dataCount = Math.max(0, totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        // The threshold test counts header and footer rows too. Example: 20 rows with one header
        // and one footer give dataCount 18; first visible 10 plus 8 visible plus 2 reaches 20, so
        // loadMore(18) runs once and not again until dataCount changes.
        if (firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount && dataCount != mRequestedCount) {
            mRequestedCount = dataCount;
            mOnLoadMoreListener.loadMore(dataCount);
        }
        if (mAdditionalOnScrollListener != null) {
            mAdditionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

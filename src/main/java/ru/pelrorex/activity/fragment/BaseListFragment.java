/*
 * Subclasses create the ListView and hand it to setListView, which wires the tap and scroll
 * listeners. The scroll listener asks for the next page once per list end, keyed on the row count
 * in mRequestedCount. Pull to refresh and resetCount clear that key, so the end can ask again.
 * saveListViewPosition and restoreListViewPosition keep the scroll position across reloads.
 */
package ru.pelrorex.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import ru.pelrorex.SportsApplication;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Base of the paged content lists. It routes a tap on a row to showDetails, asks for the next page
 * (doMore) once each time the end of the list is reached, and restarts from the first page on pull
 * to refresh.
 */
public abstract class BaseListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected View mLayout;
    protected ListView mListView;
    /** First visible row saved by saveListViewPosition. */
    protected int mCurCheckPosition;
    /**
     * Pixel offset of the first visible row's top, so a restore returns to the exact scroll and
     * not just to the row.
     */
    private int mListTop;
    private LinearLayout mMoreLL;
    /** Row count at which the last page was asked for, so one end of the list asks only once. */
    private int mRequestedCount;

    /**
     * resetCount runs before doContent, so the reloaded first page can trigger doMore again.
     */
    protected final OnRefreshListener onPullToRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefreshStarted(View view) {
            setParamsOnPullDownRefreshListener();
            resetCount();
            doContent(false);
        }
    };

    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Subclasses get the count of content rows only, without the "more" footer.
            int items = totalItemCount - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
            onListScroll(view, firstVisibleItem, visibleItemCount, items);
            // For example, 20 rows plus a footer give a total of 21; with rows 15 to 20 visible,
            // 15 + 6 = 21 reaches the end, so doMore runs and 21 is stored. Later scrolls see 21
            // again and skip until a page adds rows; if none arrive, the end does not ask again
            // before resetCount. The check items > 0 keeps a list holding only headers and footers
            // from asking.
            if (items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mRequestedCount) {
                mRequestedCount = totalItemCount;
                doMore();
            }
        }
    };

    protected abstract void showDetails(int index);

    protected abstract String getPageName();

    protected abstract void doContent(boolean clearAndShowProgress);

    protected abstract void doMore();

    protected abstract void initFooterListView(LayoutInflater inflater, ListView listView);

    protected abstract void setParamsOnPullDownRefreshListener();

    public abstract void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts header views, so with one header the first content row is index 1.
        showDetails(position);
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Must be called for taps and paging to work; it replaces any click and scroll listener
     * already on the list.
     */
    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(mOnScrollListener);
    }

    /**
     * Null while the fragment is not attached.
     */
    protected SportsApplication getApplication() {
        return getActivity() == null ? null : (SportsApplication) getActivity().getApplication();
    }

    public void hideProgressBar() {
        if (getActivity() != null) {
            hideActionBarProgress();
        }
    }

    protected LinearLayout getMoreLL() {
        return mMoreLL;
    }

    protected void setMoreLL(LinearLayout moreLL) {
        mMoreLL = moreLL;
    }

    protected void saveListViewPosition() {
        if (mListView != null) {
            mCurCheckPosition = mListView.getFirstVisiblePosition();
            View first = mListView.getChildAt(0);
            // Null on an empty list, in which case offset 0 is saved.
            mListTop = first == null ? 0 : first.getTop();
        }
    }

    protected void restoreListViewPosition() {
        if (mListView != null) {
            mListView.setSelectionFromTop(mCurCheckPosition, mListTop);
        }
    }

    /**
     * Forgets the saved position and the end already reached, as for a list shown from the top.
     */
    protected void resetCount() {
        mRequestedCount = 0;
        mCurCheckPosition = 0;
        mListTop = 0;
    }
}

/*
 * Shows CommonData items from a FavoriteDataAdapter in a pull-to-refresh list with a "load more"
 * footer; subclasses supply the BaseParams that drive paging and do the actual loading. onCreate
 * installs an adapter, onCreateView inflates the layout once and hands the same layout back on
 * later calls, and saved state restores the items without a new load. Paging lives in getParams():
 * doMore advances "from" by "count", pull-to-refresh resets "from" to 0, and the footer is shown
 * only while the adapter holds at least from + count items. doContent clears the list and shows
 * progress only when asked to, so appended pages keep earlier rows.
 */
package ru.pelrorex.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.adapter.FavoriteDataAdapter;
import ru.pelrorex.adapter.TeamCommonDataAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.team.object.CommonData;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public abstract class BaseFavoriteSectionFragment extends BaseListFragment {

    /**
     * Saved-state keys: the list holds the adapter's Parcelable items and the index holds
     * mCurCheckPosition; both are written only when the adapter has items.
     */
    protected static final String KEY_CONTENT_LIST = "BaseArticleSectionFragment:KEY_CONTENT_LIST";
    protected static final String KEY_CONTENT_INDEX = "BaseArticleSectionFragment:KEY_CONTENT_INDEX";
    protected FavoriteDataAdapter listViewAdapter;
    protected View mProgress;
    protected PullToRefreshLayout mPtrLayout;
    protected String categoryIdKeyPreference = String.valueOf(DEFINED.DEFAULT_CATEGORY_ID);
    protected String className;

    protected View vEmptyData;
    protected ImageView ivEmptyData;

    /**
     * Incremented each time onCreateView returns the retained layout instead of inflating a new
     * one.
     */
    protected int noNeedToCallListener = 0;

    /**
     * To scroll on top of the list when new items are added
     */
    protected boolean mNeedToScrollToTop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is set before onCreateView, which assigns it to the list view; a subclass
        // can swap it through setListViewAdapter before the view is created.
        setListViewAdapter(new TeamCommonDataAdapter(getActivity(), DEFINED.DEFAULT_CATEGORY_ID));
    }

    protected int getCategoryId() {
        return DEFINED.DEFAULT_CATEGORY_ID;
    }

    /**
     * Setting the adapter again puts the list back at its first row; the flag is cleared on both
     * branches, so one request causes at most one jump to the top, and otherwise the saved
     * position is restored.
     */
    protected void scrollToTopIfNeeded() {
        if (listViewAdapter != null && listViewAdapter.getCount() > 0 && mNeedToScrollToTop) {
            // scroll to the top
            getListView().setAdapter(listViewAdapter);
            resetCount();
        } else {
            restoreListViewPosition();
        }
        mNeedToScrollToTop = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the visible rows from the adapter's current items each time the fragment
        // resumes.
        getListViewAdapter().notifyDataSetChanged();
    }

    public abstract BaseParams getParams();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so a layout kept from an earlier onCreateView is
        // detached from its old container (unless the framework has detached it already) before
        // being returned; otherwise adding it again throws IllegalStateException. Its content is
        // already loaded, so the progress view is hidden and the reuse is counted.
        if (mLayout != null) {
            if (mLayout.getParent() != null) ((ViewGroup) mLayout.getParent()).removeView(mLayout);
            mProgress.setVisibility(View.GONE);
            noNeedToCallListener++;
            return mLayout;
        }

        // Inflated with attachToRoot false because the framework adds the returned view to the
        // container itself.
        mLayout = inflater.inflate(R.layout.news_list_fragment_layout, container, false);
        mProgress = mLayout.findViewById(R.id.llProgress);
        vEmptyData = mLayout.findViewById(R.id.emptyData);
        ivEmptyData = ((ImageView) vEmptyData.findViewById(R.id.imageEmptyData));
        mLayout.findViewById(R.id.frame_date_bar).setVisibility(View.GONE);
        mPtrLayout = (PullToRefreshLayout) mLayout.findViewById(R.id.ptr_layout);
        setListView((ListView) mLayout.findViewById(R.id.lv_news));
        initPTR();
        mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));

        // The footer is added before setAdapter below, which ListView requires on older Android
        // versions for footers to appear.
        initFooterListView(inflater, getListView());
        setTabs(mLayout);

        // Restores the position saved by onSaveInstanceState; 0 when it was not saved.
        if (savedInstanceState != null) {
            mCurCheckPosition = savedInstanceState.getInt(KEY_CONTENT_INDEX, 0);
        }

        if (getListView() != null) {
            getListView().setAdapter(getListViewAdapter());
            
            if (savedInstanceState != null) {
                // Restored items fill the adapter directly and the progress view is hidden, since
                // no load is needed; when the list was not saved (empty at save time), progress
                // stays visible.
                ArrayList<CommonData> articleDataList = savedInstanceState.getParcelableArrayList(KEY_CONTENT_LIST);

                if (getListViewAdapter() != null && articleDataList != null) {
                    getListViewAdapter().setItems(articleDataList);
                    mProgress.setVisibility(View.GONE);
                }
            }
        }
        return mLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty adapter, so a restore finds no list and falls back to a
        // normal load.
        if (getAdapterItems() != null && getAdapterItems().size() > 0) {
            outState.putInt(KEY_CONTENT_INDEX, mCurCheckPosition);
            outState.putParcelableArrayList(KEY_CONTENT_LIST, getAdapterItems());
        }
    }

    protected ArrayList<CommonData> getAdapterItems() {
        // With no adapter, an empty list is returned.
        return getListViewAdapter() != null ? getListViewAdapter().getItems() : new ArrayList<CommonData>();
    }

    protected ArrayList<CommonData> getAdapterItems(int start) {
        return getListViewAdapter() != null ? getListViewAdapter().getItems() : new ArrayList<CommonData>();
    }

    /**
     * The parameter shadows the field of the same name; the tab frame is hidden only if this
     * layout contains one.
     */
    protected void setTabs(View mLayout) {
        if (mLayout != null) {
            View blogTabs = mLayout.findViewById(R.id.frame_for_tabs);
            if (blogTabs != null)
                blogTabs.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    protected void setMoreLLVisibility() {
        if (getMoreLL() != null && getListViewAdapter() != null && getParams() != null) {
            // The footer shows only when the last page came back full. Example: from 20, count 20:
            // 40 items shows it, 35 items hides it.
            if (getListViewAdapter().getCount() < getParams().getIntFrom() + getParams().getIntCount()) {
                hideMoreLL();
            } else {
                showMoreLL();
            }

        }
    }

    protected void hideMoreLL() {
        if (getMoreLL() != null)
            getMoreLL().setVisibility(View.GONE);
    }

    protected void showMoreLL() {
        if (getMoreLL() != null)
            getMoreLL().setVisibility(View.VISIBLE);
    }

    @Override
    protected void doContent(boolean isShouldClearListBeforeFilling) {
        // With false the existing items stay, so a following load appends to them, as doMore
        // relies on.
        if (isShouldClearListBeforeFilling) {
            mProgress.setVisibility(View.VISIBLE);
            getListViewAdapter().clear();
        }
    }

    protected void doAddItemsToAdapter(ArrayList<CommonData> list) {
        // An empty page is added only when "from" is "0", so an empty first load still reaches the
        // adapter while an empty later page is dropped.
        if (list.size() != 0 || getParams().getFrom().equals(String.valueOf(0))) {
            getListViewAdapter().add(list);
        }
    }

    @Override
    protected void initFooterListView(LayoutInflater inflater, ListView lvArticles) {
        // Added as a non-selectable footer and hidden until setMoreLLVisibility decides from the
        // item count.
        ViewGroup llMoreArticles = (ViewGroup) inflater.inflate(R.layout.comments_footer_loader, null, false);
        getListView().addFooterView(llMoreArticles, null, false);
        setMoreLL((LinearLayout) llMoreArticles);
        hideMoreLL();
    }

    @Override
    protected void doMore() {
        // Visibility is checked before "from" moves, so it compares the count against the page
        // just loaded.
        setMoreLLVisibility();

        if (getParams() != null) {
            // Advances the offset by one page: from 20, count 20 becomes 40.
            getParams().setFrom(getParams().getIntFrom() + getParams().getIntCount());
        }

        // The position is saved before loading so scrollToTopIfNeeded can restore it after the new
        // items arrive.
        saveListViewPosition();
        doContent(false);
    }

    public void initPTR() {
        // Binds the inherited refresh listener to this layout; mPtrLayout must be found first, as
        // onCreateView does.
        ActionBarPullToRefresh.from(getActivity())
                .listener(onPullToRefreshListener)
                .setup(mPtrLayout);
    }

    @Override
    protected void setParamsOnPullDownRefreshListener() {
        // A pull-down refresh hides the empty-data view and restarts paging from the first item.
        vEmptyData.setVisibility(View.GONE);
        getParams().setFrom(0);
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
    }

    protected FavoriteDataAdapter getListViewAdapter() {
        return listViewAdapter;
    }

    public void setListViewAdapter(FavoriteDataAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    protected void disablePTR() {
        // Turns off pull-to-refresh for this list; requires onCreateView to have run.
        mPtrLayout.setEnabled(false);
    }

}

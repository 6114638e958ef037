/*
 * Shows the materials list with a sticky date header, pull-to-refresh and endless paging.
 * onCreateView builds the list, a footer loading row and a StickyAdapter. doMaterialContent
 * fetches a page on a background thread and posts the result back through a Handler to
 * onFinishLoadContent. That method appends to or replaces the adapter items, depending on the
 * paging offset in params. Before each load, the endless scroll listener sets that offset from the
 * adapter count, and its extra scroll listener keeps the header on the first visible item's posted
 * time.
 */
package ru.pelrorex.activity.fragment.material;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.adapter.StickyAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.material.MaterialApi;
import ru.pelrorex.api.material.object.MaterialDataList;
import ru.pelrorex.api.material.pararms.MaterialParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.views.ArticleHeaderView;
import ru.pelrorex.views.EndlessScrollListener;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class MaterialListFragment extends BaseArticleSectionFragment {

    private static final String ANALYTICS_PAGE_NAME = "Material List Screen";
    /**
     * Holds the latest fetched page. The loader thread writes it, and successCallback reads it
     * once posted to the main thread.
     */
    private MaterialDataList mMaterialDataList;
    /**
     * Shared request parameters. The from offset set in loadMore decides, in onFinishLoadContent,
     * whether a result appends or replaces.
     */
    private MaterialParams params = new MaterialParams();
    private StickyAdapter mAdapter;
    private ArticleHeaderView mStickyHeaderView;
    private View mLoadingView;

    public MaterialListFragment() {
        // Field initializers run before the constructor body, so mEndlessScrollListener already
        // exists here even though it is declared further down. onCreateView has not yet created
        // mAdapter and mStickyHeaderView, which is why onScroll checks the adapter first.
        mEndlessScrollListener.setAdditionalOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // NOOP
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visibleItemCount, int totalItemCount) {
                if (mAdapter != null && mAdapter.getCount() != 0) {
                    // first is the index of the top visible row, so the header date follows
                    // whichever item sits at the top.
                    ContentData data = mAdapter.getItem(first);
                    if (data != null) {
                        mStickyHeaderView.setCurrentDate(data.getPostedTime());
                    }
                }
            }
        });
    }

    public static MaterialListFragment newInstance(int titleResId) {
        MaterialListFragment fragment = new MaterialListFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setClassName(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.material_list_layout, container, false);
        mProgress = mLayout.findViewById(R.id.llProgress);
        vEmptyData = mLayout.findViewById(R.id.list_view_empty_view);
        mPtrLayout = (PullToRefreshLayout) mLayout.findViewById(R.id.ptr_layout);

        setListView(((ListView) mLayout.findViewById(R.id.lv_news)));
        // After setListView: initPTR makes getListView() the pullable child.
        super.initPTR();
        mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));

        // Inflated against the list for layout params but not attached, then added as a hidden
        // footer. loadMore shows it for later pages, and onFinishLoadContent hides it.
        mLoadingView = inflater.inflate(R.layout.list_view_loading_layout, mListView, false);
        mLoadingView.setVisibility(View.GONE);
        mListView.addFooterView(mLoadingView);

        setTabs(mLayout);

        // restore position
        if (savedInstanceState != null) {
            mCurCheckPosition = savedInstanceState.getInt(KEY_CONTENT_INDEX, 0);
        }

        mStickyHeaderView = (ArticleHeaderView) mLayout.findViewById(R.id.article_header_view);
        mAdapter = new StickyAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        return mLayout;
    }

    @Override
    public void setListView(ListView listView) {
        mListView = listView;
        mListView.setOnItemClickListener(this);
        mListView.setFooterDividersEnabled(false);

        // setOnScrollListener keeps a single listener, so the header update rides on the endless
        // listener through setAdditionalOnScrollListener.
        mListView.setOnScrollListener(mEndlessScrollListener);
    }

    @Override
    protected void doContent(boolean fromRefresh) {
        super.doContent(fromRefresh);

        doMaterialContent();
    }

    @Override
    protected void showDetails(int index) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);

        openDetails(index, ArticleDetailsActivity.class);
    }

    protected void doMaterialContent() {
        // No request is made before the list view exists. Pull-to-refresh stays disabled and the
        // action bar progress stays shown until onFinishLoadContent reverses both.
        if (getListView() != null) {
            super.disablePTR();
            super.showActionBarProgress();

            final MaterialApi materialApi = Api.getMaterial();
            // Created on the calling main thread, so posts from the loader run successCallback on
            // that thread, where views may be touched.
            final Handler updateHandler = new Handler();

            final Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    hideProgressBar();
                    ArrayList<ContentData> list = CommonUtils.convertNewsToContent(mMaterialDataList);
                    onFinishLoadContent(list);
                }
            };

            final Runnable loader = new Runnable() {
                @Override
                public void run() {
                    mMaterialDataList = materialApi.getList(getParams());
                    updateHandler.post(successCallback);
                }
            };

            // A new thread for each request. Its result reaches the UI only through updateHandler.
            new Thread(loader).start();
        }
    }

    @Override
    public ArrayList<ContentData> getAdapterItems() {
        return mAdapter == null ? new ArrayList<ContentData>() : mAdapter.getItems();
    }

    @Override
    public void onFinishLoadContent(ArrayList<ContentData> content) {
        // A result that arrives while getApplication() returns null is ignored, leaving the list
        // and progress state as they were.
        if (getApplication() != null) {
            mPtrLayout.setRefreshComplete();
            super.enablePTR();
            super.hideActionBarProgress();

            // A from of null or "0" marks the first page and replaces the items. Any other offset
            // appends: for example, from 20 adds the next page after the first 20 items.
            if (getParams().getFrom() != null && !getParams().getFrom().equals("0")) {
                mAdapter.add(content);
            } else {
                mAdapter.setItems(content);
            }
            if (getListView() != null && mAdapter.getCount() == 0) {
                vEmptyData.setVisibility(View.VISIBLE);
            } else {
                vEmptyData.setVisibility(View.GONE);
            }
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onListScroll(AbsListView view, int first, int top, int last) {
        //nothing
    }

    private final EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.OnLoadMoreListener() {
        @Override
        public void loadMore(int page) {
            mPtrLayout.setEnabled(false);
            // The footer row appears only for later pages. For page 0, the action bar progress
            // shown in doMaterialContent is the only indicator.
            if (page > 0) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            // The offset is 0 for an empty list, otherwise the count: with 20 items the next
            // request asks from 20.
            getParams().setFrom(mAdapter == null || mAdapter.getCount() == 0 ? 0 : mAdapter.getCount());
            doMaterialContent();
        }
    });

    @Override
    public MaterialParams getParams() {
        return this.params;
    }

    @Override
    protected ContentAdapter getListViewAdapter() {
        return listViewAdapter;
    }

    @Override
    public void setListViewAdapter(ContentAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }
}

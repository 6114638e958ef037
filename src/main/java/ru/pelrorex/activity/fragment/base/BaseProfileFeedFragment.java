/*
 * Shows a paged feed for the host activity's tag id and loads more as the list nears its end.
 * executeRequest runs one LoadFeedTask at a time, passing the post time of the last loaded item.
 * Results replace an empty adapter or are appended to a filled one. With no tag id yet, the
 * fragment marks itself waiting and loads once setTagId reaches tagIdIsReady. The instance is
 * retained, so loaded items survive view recreation and are put into the new adapter.
 */
package ru.pelrorex.activity.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.gallery.PhotoViewActivity;
import ru.pelrorex.adapter.FeedAdapter;
import ru.pelrorex.adapter.next.AdapterWrapperWithEmptyAndLoadingView;
import ru.pelrorex.api.feed.object.FeedData;
import ru.pelrorex.common.FeedHelper;
import ru.pelrorex.common.objects.FeedParameters;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.common.task.LoadFeedTask;
import ru.pelrorex.views.EndlessScrollListener;
import ru.pelrorex.views.assist.ListViewStickyHelper;

public class BaseProfileFeedFragment extends BaseProfileFragment {
    private FeedAdapter mAdapter;

    private AdapterWrapperWithEmptyAndLoadingView mAdapterWrapper;
    private View mLoadingFooterView;
    private LoadFeedTask mTask;
    /**
     * Set by the first successful load and never cleared. It decides whether the recreated view
     * refills the adapter and whether the loading footer shows.
     */
    private boolean isInitialDataLoaded = false;
    private final FeedAdapter.OnPhotoGalleryClickListener mOnPhotoGalleryClickListener = new FeedAdapter.OnPhotoGalleryClickListener() {
        @Override
        public void onClick(int postId, int position) {
            Intent intent = PhotoViewActivity.getIntent(getActivity(), postId, position);
            getActivity().startActivity(intent);
        }
    };
    private final EndlessScrollListener.OnLoadMoreListener mOnLoadMoreListener = new EndlessScrollListener.OnLoadMoreListener() {
        @Override
        public void loadMore(int totalNumberOfItems) {
            executeRequest();
        }
    };
    /**
     * Declared after mOnLoadMoreListener because field initializers run in order, and that
     * listener must exist here. It reaches the list through getStickies.
     */
    private final EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(mOnLoadMoreListener);
    /**
     * Results arriving after the fragment has left its activity are dropped, since getActivity()
     * is then null. Both paths clear mTask so the next request does not cancel a finished task.
     */
    private final BaseLoadingTask.OnLoadingDoneListener<List<FeedData>> mTaskListener = new BaseLoadingTask.OnLoadingDoneListener<List<FeedData>>() {
        @Override
        public void onSuccess(List<FeedData> result) {
            if (getActivity() != null) {
                BaseProfileFeedFragment.this.mTask = null;
                onFeedsLoaded(result);
            }
        }

        @Override
        public void onError() {
            if (getActivity() != null) {
                mTask = null;

                onLoadingDone();

                mLoadingFooterView.setVisibility(View.GONE);
                mAdapterWrapper.setLoading(false);
                mAdapterWrapper.notifyDataSetChanged();
            }
        }
    };
    /**
     * parent.getAdapter() is the list's own adapter, which counts the header placeholders, so
     * position is used without subtracting them.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FeedData feedData = (FeedData) parent.getAdapter().getItem(position);
            FeedHelper.onFeedItemClick(BaseProfileFeedFragment.this, feedData, mAdapter.getItems());
        }
    };

    public static BaseProfileFeedFragment newInstance(String title, int headerHeight, int tabsHeight) {
        Bundle args = makeArguments(title, headerHeight, tabsHeight);
        BaseProfileFeedFragment fragment = new BaseProfileFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void tagIdIsReady(String tagId) {
        // Clears the waiting flag before loading, so the activity stops pushing ids to this page.
        setWaitingForInitialInfo(false);
        executeRequest();
    }

    @Override
    protected void simpleIdIsReady(String simpleId) {

    }

    @Override
    protected int getLayoutResId(int defaultLayoutResId) {
        return defaultLayoutResId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The instance is retained: after a rotation the new view shows the items loaded before.
        List<FeedData> loadedItems = mAdapter == null ? null : mAdapter.getItems();
        mAdapter = new FeedAdapter(getActivity(), mOnPhotoGalleryClickListener);
        mAdapterWrapper = new AdapterWrapperWithEmptyAndLoadingView(getActivity(), mAdapter);
        // Before a successful load, the new wrapper keeps its initial state and the saved items
        // are not reused.
        if (isInitialDataLoaded) {
            mAdapter.setItems(loadedItems);
            mAdapterWrapper.setLoading(false);
        }
        ListView listView = getListView();
        mLoadingFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_loading_layout, listView, false);
        mLoadingFooterView.setVisibility(View.GONE);
        // Added before setAdapter, which older Android versions require for list footers.
        listView.addFooterView(mLoadingFooterView, null, false);
        listView.setAdapter(mAdapterWrapper);
        listView.setOnItemClickListener(mOnItemClickListener);
        // super runs last so that the activity's deferred sticky setup, fired from the base
        // onViewCreated, finds the adapter and footer in place.
        super.onViewCreated(view, savedInstanceState);
    }

    private void onFeedsLoaded(List<FeedData> items) {
        onLoadingDone();
        isInitialDataLoaded = true;
        // Decided by the item count rather than the flag: if the first page was empty, the next
        // page is set instead of appended.
        if (mAdapter.getCount() == 0) {
            mAdapter.setItems(items);
        } else {
            mAdapter.addItems(items);
        }
        mLoadingFooterView.setVisibility(View.GONE);
        mAdapterWrapper.setLoading(false);
        mAdapterWrapper.notifyDataSetChanged();
    }

    protected void executeRequest() {
        // With no tag id nothing is requested; the waiting flag lets the activity's setArguments
        // deliver the id later.
        if (TextUtils.isEmpty(getTagId())) {
            setWaitingForInitialInfo(true);
        } else {
            // A running task is told to skip its notification and cancelled, so only the newest
            // request reaches mTaskListener.
            finishTaskIfRunning();
            onLoadingStarted();
            // The footer shows only while more items load below existing ones, and the first load
            // leaves it hidden.
            if (!isInitialDataLoaded) {
                mLoadingFooterView.setVisibility(View.GONE);
            } else {
                // show loading indicator
                mLoadingFooterView.setVisibility(View.VISIBLE);
            }
            mTask = getTask();
            mTask.start();
        }
    }

    private void finishTaskIfRunning() {
        if (mTask != null) {
            mTask.setShouldSkipNotification(true);
            mTask.cancel(true);
            mTask = null;
        }
    }

    private LoadFeedTask getTask() {
        final FeedParameters parameters = getParameters();
        // Passes the current items, or null before the first view exists, together with the tag id
        // and mTaskListener.
        return FeedHelper.getTask(parameters, (mAdapter == null) ? null : mAdapter.getItems(), false, getTagId(), mTaskListener);
    }

    private FeedParameters getParameters() {
        String date = getLastPostTime();
        return FeedHelper.getParameters(true, getTagId(), date);
    }

    /**
     * Returns null for an empty feed, so the first request has no time bound. Otherwise it returns
     * the last item's post time integer-divided by 1000 as a string; for example, 1234567 becomes
     * "1234".
     */
    private String getLastPostTime() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return null;
        } else {
            FeedData feedData = mAdapter.getItem(mAdapter.getCount() - 1);
            return String.valueOf(feedData.getPostTime() / 1000L);
        }
    }

    @Override
    public ListViewStickyHelper.Stickies getStickies() {
        ListViewStickyHelper.Stickies stickies = super.getStickies();
        // Scroll events reach mEndlessScrollListener through the sticky helper, and its loadMore
        // calls executeRequest.
        stickies.setAdditionalOnScrollListener(mEndlessScrollListener);
        return stickies;
    }
}

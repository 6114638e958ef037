/*
 * Base list fragment that loads items page by page as the user scrolls, with pull-to-refresh and
 * an empty view. The scroll listener reports the current item count; loadMore shows the footer
 * spinner, disables pull and passes the count to the subclass's onLoadMore, while pull-to-refresh
 * requests offset 0. The subclass must call onLoadComplete when a load ends, which hides the
 * footer and the initial progress view, ends the refresh, re-enables pull and restores action bar
 * progress. Views are wired by init or setListView, and registerAdapterObserver toggles the empty
 * view with the adapter's contents.
 */
package ru.pelrorex.activity.fragment;

import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import ru.pelrorex.R;
import ru.pelrorex.views.EndlessScrollListener;
import ru.pelrorex.views.ListViewEmptyView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class BaseEndlessListFragment extends BaseFragment implements OnRefreshListener {
	private ListView mListView;
	private ListViewEmptyView mEmptyView;
	private PullToRefreshLayout mPTRLayout;
	private ListAdapter mAdapter;
	private View mLoadingView;
	/**
	 * Created with the fragment, so every initListView call attaches this same listener instance.
	 */
	private final EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener(new EndlessScrollListener.OnLoadMoreListener() {
		@Override
		public void loadMore(int totalItemsCount) {
			showProgress();
			BaseEndlessListFragment.this.onLoadMore(totalItemsCount);
		}
	});
	private boolean isRefreshableByPull = true;
	private View mProgressView;
	/**
	 * Cleared during a pull refresh so the action bar progress does not appear beside the pull
	 * indicator; onLoadComplete resets it.
	 */
	private boolean shouldDisplayActionBarProgress = true;
	private boolean shouldReloadContent = false;
	/**
	 * Shows the empty view while the adapter has no items
	 */
	private final DataSetObserver mAdapterDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			super.onChanged();
			if (mAdapter != null && !mAdapter.isEmpty()) {
				setEmptyViewVisibility(View.GONE);
			} else {
				setEmptyViewVisibility(View.VISIBLE);
			}
		}
	};


	/**
	 * With a null root nothing is wired. The list view is found before initLoadingView, which adds
	 * its footer to it.
	 */
	protected void init(View rootView, boolean isRefreshableByPull) {
		if (rootView != null) {
			mListView = (ListView) rootView.findViewById(R.id.list_view);
			mEmptyView = (ListViewEmptyView) rootView.findViewById(R.id.list_view_empty_view);
			mPTRLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
			mProgressView = rootView.findViewById(R.id.llProgress);
			this.isRefreshableByPull = isRefreshableByPull;
			initListView();
			initLoadingView();
			initPTR();
			initProgress();
		}
	}

	private void initListView() {
		if (mListView != null) {
			mListView.setOnScrollListener(mEndlessScrollListener);
			mListView.setFooterDividersEnabled(false);
		}
	}

	private void initPTR() {
		if (getActivity() != null && isRefreshableByPull && mPTRLayout != null) {
			ActionBarPullToRefresh.from(getActivity()).listener(this).setup(mPTRLayout);
		}
	}

	private void initProgress(){
		if(mProgressView != null) {
			mProgressView.setVisibility(View.VISIBLE);
		}
	}

	private void initLoadingView() {
		if (mListView != null && getActivity() != null) {
			// The footer is inflated with the list as parent for layout params but not attached,
			// then added as a non-selectable footer that stays hidden until a load starts.
			mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_view_loading_layout, mListView, false);
			mLoadingView.setVisibility(View.GONE);
			mListView.addFooterView(mLoadingView, null, false);
		}
	}

	/**
	 * Sets the list view and initializes everything that depends on it.
	 */
	protected void setListView(ListView listView) {
		mListView = listView;
		initListView();
		initLoadingView();
		initPTR();
	}

	protected void setAdditionalListViewScrollListener(AbsListView.OnScrollListener listener) {
		mEndlessScrollListener.setAdditionalOnScrollListener(listener);
	}

	protected abstract void onLoadMore(int totalItemsCount);

	private void enablePTR() {
		if (isRefreshableByPull && mPTRLayout != null) {
			mPTRLayout.setEnabled(true);
		}
	}

	private void disablePTR() {
		if (mPTRLayout != null) {
			mPTRLayout.setEnabled(false);
		}
	}

	private void stopPTRProgress() {
		if (isRefreshableByPull && mPTRLayout != null) {
			mPTRLayout.setRefreshComplete();
		}
	}

	protected void setEmptyViewDrawable(Drawable drawable) {
		if (mEmptyView != null) {
			mEmptyView.setImage(drawable);
		}
	}

	protected void setEmptyViewDrawable(int drawableResId) {
		if (mEmptyView != null) {
			mEmptyView.setImage(drawableResId);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		shouldDisplayActionBarProgress = false;
		// A pull refresh reloads from offset 0 through the same hook that scrolling uses.
		onLoadMore(0);
	}

	protected void showProgress() {
		setLoadingViewVisibility(View.VISIBLE);
		// Pull is disabled while a load runs, so a refresh cannot start a second load at the same
		// time.
		disablePTR();
		if (shouldDisplayActionBarProgress) {
			super.showActionBarProgress();
		}
	}

	protected void onLoadComplete() {
		setLoadingViewVisibility(View.GONE);
		stopPTRProgress();
		enablePTR();
		super.hideActionBarProgress();
		// Re-enabled here so later scroll loads show action bar progress again after a pull
		// refresh.
		shouldDisplayActionBarProgress = true;
		if (mProgressView != null) {
			if (mProgressView.getVisibility() != View.GONE) {
				mProgressView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The empty view is updated only on the adapter's next change notification, not when it is
	 * registered.
	 */
	protected void registerAdapterObserver(ListAdapter adapter) {
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mAdapterDataObserver);
	}

	private void setLoadingViewVisibility(int visibility) {
		if (mLoadingView != null) {
			mLoadingView.setVisibility(visibility);
		}
	}

	private void setEmptyViewVisibility(int visibility) {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(visibility);
		}
	}
}

/*
 * Base for fragments showing a paged article list with pull-to-refresh, a "load more" footer and a
 * date header that follows scrolling. Subclasses supply the request parameters through getParams.
 * doContent here only prepares the UI, and results arrive in onFinishLoadContent. That method
 * replaces the items when the params' from value is absent or "0", and appends them otherwise.
 * Pull-to-refresh sets from to 0. doMore advances from by the page count. The inflated layout is
 * kept in mLayout and reused when the view is recreated. The item list and position are saved in
 * the instance state and restored without a new load.
 */
package ru.pelrorex.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.views.ArticleHeaderView;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public abstract class BaseArticleSectionFragment extends BaseListFragment {
	protected static final String KEY_CONTENT_LIST = "BaseArticleSectionFragment:KEY_CONTENT_LIST";
	protected static final String KEY_CONTENT_INDEX = "BaseArticleSectionFragment:KEY_CONTENT_INDEX";
	protected String className;

	protected ContentAdapter listViewAdapter;

	protected PullToRefreshLayout mPtrLayout;
	protected View mProgress, vEmptyData;
	protected ImageView ivEmptyData;

	/**
	 * Incremented each time an existing layout is reused instead of inflated.
	 */
	protected int noNeedToCallListener = 0;
	/**
	 * When true and the list has items, scrollToTopIfNeeded re-sets the adapter, which puts the
	 * list back at its first row. The flag is cleared on every call.
	 */
	protected boolean mNeedToScrollToTop = false;

	private ArticleHeaderView mArticleHeaderView;
	private boolean shouldHideComments = false;

	public abstract BaseParams getParams();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parameter defaults are set before the adapter is built. shouldHideComments is read only
		// here, so setShouldHideComments affects the adapter only if it is called before onCreate.
		initParams();
		setListViewAdapter(new ContentAdapter(getActivity(), shouldHideComments));
	}
	private void initParams() {
		if (getParams() != null) {
			// Each fresh fragment starts from the default tag and category, whatever the params
			// held before.
			getParams().setTags(DEFINED.DEFAULT_TAG);
			getParams().setCategoryId(DEFINED.DEFAULT_CATEGORY_ID);
		}
	}
	protected void setShouldHideComments(boolean b) {
		shouldHideComments = b;
	}

	protected void scrollToTopIfNeeded() {
		if (listViewAdapter != null && listViewAdapter.getCount() > 0 && mNeedToScrollToTop) {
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
		// Refreshes rows on return, for example after a details screen, without reloading data.
		getListViewAdapter().notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is kept across view recreation. It must be detached from its old parent
		// first, because a view can have only one parent; the framework may have detached it already.
		if (mLayout != null) {
			// We've already created the view, so clean up the value of the view in the fragment
			if (mLayout.getParent() != null) ((ViewGroup) mLayout.getParent()).removeView(mLayout);

			// A reused layout already holds its data, so the progress view is hidden and no load
			// is started.
			mProgress.setVisibility(View.GONE);
			noNeedToCallListener++;
		} else {
			// attachToRoot is false because the framework attaches the returned view to the
			// container itself.
			mLayout = inflater.inflate(R.layout.news_list_fragment_layout, container, false);
			mProgress = mLayout.findViewById(R.id.llProgress);
			vEmptyData = mLayout.findViewById(R.id.emptyData);
			ivEmptyData = (ImageView) vEmptyData.findViewById(R.id.imageEmptyData);
			mArticleHeaderView = (ArticleHeaderView) mLayout.findViewById(R.id.articleHeaderView);
			setArticleHeaderTitle(super.getActionBarTitle());
			mPtrLayout = (PullToRefreshLayout) mLayout.findViewById(R.id.ptr_layout);
			setListView((ListView) mLayout.findViewById(R.id.lv_news));
			mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
			initPTR();

			// The footer is added before setAdapter below, which older ListView versions require
			// for footers to appear.
			initFooterListView(inflater, getListView());
			setTabs(mLayout);
			if(savedInstanceState != null) {
				// Restores the saved position, defaulting to 0 when none was saved.
				mCurCheckPosition = savedInstanceState.getInt(KEY_CONTENT_INDEX, 0);
			}
			if (getListView() != null) {
				getListView().setAdapter(getListViewAdapter());
				// A fresh load happens without saved state, or when no list was saved (none had
				// loaded yet). Otherwise the saved list is put back without a network call.
				if (savedInstanceState == null) {
					doContent(false);

				} else {
					@SuppressWarnings("unchecked")
					ArrayList<ContentData> dataList = savedInstanceState.getParcelableArrayList(KEY_CONTENT_LIST);

					if (getListViewAdapter() != null && dataList != null) {
						getListViewAdapter().setItems(dataList);
						mProgress.setVisibility(View.GONE);
					} else {
						doContent(false);
					}
				}
			}
		}

		return mLayout;
	}

	protected void initPTR() {
		if (getActivity() != null) {
			// Only the list view triggers refresh. Setup is skipped when the fragment has no
			// activity.
			ActionBarPullToRefresh.from(getActivity()).listener(onPullToRefreshListener)
					.theseChildrenArePullable(new View[]{getListView()}).setup(mPtrLayout);
		}
	}

	protected void enablePTR() {
		mPtrLayout.setEnabled(true);
	}

	protected void disablePTR() {
		mPtrLayout.setEnabled(false);
	}

	protected void setTabs(View layout) {
		if (layout != null) {
			// Hides the tab frame by default; subclasses override this to use the tabs.
			View blogTabs = layout.findViewById(R.id.frame_for_tabs);
			if (blogTabs != null) {
				blogTabs.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved for an empty list, so a restore then finds no list and no index, and
		// loads the first page again.
		if (getAdapterItems() == null || getAdapterItems().size() <= 0) {
			return;
		}
		outState.putInt(KEY_CONTENT_INDEX, mCurCheckPosition);
		outState.putParcelableArrayList(KEY_CONTENT_LIST, getAdapterItems());
	}

	protected ArrayList<ContentData> getAdapterItems() {
		// Gives an empty list rather than null when there is no adapter, so onSaveInstanceState
		// and openDetails can use the result directly.
		return getListViewAdapter() != null ? getListViewAdapter().getItems() : new ArrayList<ContentData>();
	}

	private void setArticleHeaderTitle(CharSequence title) {
		if (!TextUtils.isEmpty(title)) mArticleHeaderView.setTitle(title.toString());
	}

	protected void hideArticleHeaderView() {
		mArticleHeaderView.setVisibility(View.GONE);
	}

	@Override
	public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Returns early for an empty list, so getItem is never asked for a row that does not
		// exist.
		if (totalItemCount > 0) {
			ContentData item = getListViewAdapter().getItem(firstVisibleItem);
			if (isAdded())
				updateDateRow(item.getPostedTime() == 0 ? System.currentTimeMillis() : item.getPostedTime());
		}
	}
	protected void updateDateRow(long datetime) {
		mArticleHeaderView.setCurrentDate(datetime);
	}

	// /////////////////////////////////////////////////////////////////////////////////
	// CONTENT ////
	// /////////////////////////////////////////////////////////////////////////////////

	@Override
	public void hideProgressBar() {
		super.hideProgressBar();
		if (mProgress != null) {
			mProgress.setVisibility(View.GONE);
		}
	}

	protected void setMoreLLVisibility() {
		if (getMoreLL() == null || getListViewAdapter() == null || getParams() == null) {
			return;
		}
		// The footer stays visible only when the adapter holds at least from + count items,
		// meaning the last page came back full. With from 20 and count 20, 35 items hide it and 40
		// show it.
		if (getListViewAdapter().getCount() < getParams().getIntFrom() + getParams().getIntCount()) {
			hideMoreLL();
		} else {
			showMoreLL();
		}
	}

	protected void hideMoreLL() {
		if (getMoreLL() != null) {
			getMoreLL().setVisibility(View.GONE);
		}
	}

	protected void showMoreLL() {
		if (getMoreLL() != null) {
			getMoreLL().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void doContent(boolean clearAndShowProgress) {
		// The action bar progress always shows. Clearing the list and showing the full-screen
		// progress happen only for a load that replaces everything.
		super.showActionBarProgress();
		if (clearAndShowProgress) {
			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}
			if (getListViewAdapter() != null) {
				getListViewAdapter().clear();
			}
		}
	}

	protected void onFinishLoadContent(ArrayList<ContentData> dataList) {
		// A null application means the fragment is no longer attached, so the result is dropped
		// before any view is touched.
		if (getApplication() == null) {
			return;
		}
		mPtrLayout.setRefreshComplete();
		super.hideActionBarProgress();
		// A from value of "20" appends the page. A null or "0" from replaces the list and shows
		// the empty view when nothing came back.
		if (getParams().getFrom() != null && !getParams().getFrom().equals("0")) {
			doAddItemsToAdapter(dataList);
		} else {
			getListViewAdapter().setItems(dataList);
			if (getListView() != null && getListViewAdapter().getCount() == 0) {
				vEmptyData.setVisibility(View.VISIBLE);
			} else {
				vEmptyData.setVisibility(View.GONE);
			}
		}
		mProgress.setVisibility(View.GONE);
	}

	protected void doAddItemsToAdapter(ArrayList<ContentData> dataList) {
		// An empty later page adds nothing, so the list keeps its current items.
		if (dataList.size() != 0
				|| getParams().getFrom().equals("0")) {
			getListViewAdapter().add(dataList);
		}
	}

	@Override
	protected void initFooterListView(LayoutInflater inflater, ListView listView) {
		ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.comments_footer_loader, listView, false);
		// isSelectable is false so taps on the footer do not count as item clicks. It starts
		// hidden until setMoreLLVisibility decides otherwise.
		getListView().addFooterView(footer,null,false);
		setMoreLL((LinearLayout) footer);
		hideMoreLL();
	}

	@Override
	protected void doMore() {
		// The footer is checked against the old from before it advances, so a short last page
		// hides it. The next from is from + count, for example 0 + 20 = 20. The position is saved
		// first so the list can return to it after the appended page arrives.
		setMoreLLVisibility();
		getParams()
				.setFrom(getParams().getIntFrom() + getParams().getIntCount());
		saveListViewPosition();
		doContent(false);
	}

	protected void openDetails(int index, Class intentClass) {
		if (getListViewAdapter() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), intentClass);
		// The whole current list is handed over through the session singleton, and only the index
		// travels in the intent, so the index refers into this list.
		SessionData.getSessionData().setContentDataList(getAdapterItems());

		intent.putExtra(BaseListDetailsFragment.KEY_CONTENT_INDEX, index);
		startActivity(intent);
	}

	@Override
	protected void setParamsOnPullDownRefreshListener() {
		vEmptyData.setVisibility(View.GONE);
		// Setting from to 0 makes onFinishLoadContent replace the items instead of appending.
		getParams().setFrom(0);
	}
	protected ContentAdapter getListViewAdapter() {
		return listViewAdapter;
	}
	public void setListViewAdapter(ContentAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
	}
	public void setClassName(String className) {
		this.className = className;
	}

}

/*
 * Base for the profile pager's pages: builds a list whose two top Space rows leave room for the
 * activity's header and tab strip, and exposes them as Stickies. Ids come from the host activity
 * through CallBacks at attach time, or later through setTagId and setSimpleId, which call subclass
 * hooks. The instance is retained, so fields outlive view recreation. onDestroyView saves the
 * list's scroll state for restoreListViewState and resets hasCreatedView. onViewCreated sets that
 * flag and fires a one-shot listener that the activity uses to defer sticky setup.
 */
package ru.pelrorex.activity.fragment.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Space;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.views.ScrollBarView;
import ru.pelrorex.views.SportsListView;
import ru.pelrorex.views.assist.ListViewStateWrapper;
import ru.pelrorex.views.assist.ListViewStickyHelper;

public abstract class BaseProfileFragment extends BaseFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_HEADER_HEIGHT = "arg_header_height";
    private static final String ARG_TABS_HEIGHT = "arg_tabs_height";
    private BaseProfileFragment.CallBacks mCallBacks;
    private ScrollBarView mScrollBarView;
    private SportsListView mListView;
    private View mHeaderPlaceHolder;
    private View mTabsPlaceHolder;
    private ListViewStateWrapper mListViewStateWrapper;
    /**
     * True only between onViewCreated and onDestroyView; the activity reads it to decide whether
     * sticky setup can run now.
     */
    private boolean hasCreatedView = false;
    private OnViewCreatedListener mOnViewCreatedListener;
    private String mTagId;
    private String mSimpleId;
    private String mCategoryId;
    /**
     * Set by subclasses that cannot load yet, and the activity's setArguments pushes ids only to
     * pages where it is true.
     */
    private boolean isWaitingForInitialInfo = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private final Handler mHandler = new Handler();
    /**
     * Scroll bar drawing is forwarded to the activity's view, and skipped when the activity
     * returned none.
     */
    private final SportsListView.OnDrawScrollBarListener mOnDrawScrollBarListener = new SportsListView.OnDrawScrollBarListener() {
        @Override
        public void onDraw(Drawable scrollBar) {
            if (mScrollBarView != null) {
                mScrollBarView.drawScrollBar(scrollBar);
            }
        }
    };

    /**
     * Heights travel in the fragment arguments so they survive recreation by the framework, and
     * onCreateView reads them back.
     */
    protected static Bundle makeArguments(String title, int headerHeight, int tabsHeight) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_HEADER_HEIGHT, headerHeight);
        args.putInt(ARG_TABS_HEIGHT, tabsHeight);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives activity recreation, but onAttach and onCreateView run
        // again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on every attach, including after recreation, so ids are refreshed from the current
        // activity. An activity without CallBacks fails at once.
        if (activity instanceof CallBacks) {
            mCallBacks = (CallBacks) activity;
            mTagId = mCallBacks.getTagId();
            mSimpleId = mCallBacks.getSimpleId();
            mCategoryId = mCallBacks.getCategoryId();
        } else {
            throw new AssertionError("Holding activity must implement CallBacks");
        }
    }

    /**
     * Returns a new Stickies on each call; the activity adds its tab and header views before
     * starting the helper. Only meaningful after onCreateView, since the views are null before
     * that.
     */
    public ListViewStickyHelper.Stickies getStickies() {
        return new ListViewStickyHelper.Stickies()
                .setListView(mListView)
                .setStickyPlaceHolderView(mTabsPlaceHolder)
                .setHeaderPlaceHolderView(mHeaderPlaceHolder);
    }

    public CharSequence getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScrollBarView = mCallBacks.getScrollBarView();
        // A subclass may return another layout, but it must contain a SportsListView with id
        // list_view.
        int layoutRes = getLayoutResId(R.layout.base_fragment_profile);
        View view = inflater.inflate(layoutRes, container, false);
        mListView = (SportsListView) view.findViewById(R.id.list_view);
        mListView.setOnDrawScrollBarListener(mOnDrawScrollBarListener);
        int headerHeight = getArguments().getInt(ARG_HEADER_HEIGHT);
        int tabsHeight = getArguments().getInt(ARG_TABS_HEIGHT);
        // Each Space has zero width and the height of the matching activity view, so list content
        // starts below the overlaid header and tabs; both rows are non-selectable.
        mHeaderPlaceHolder = getSpace(headerHeight);
        mTabsPlaceHolder = getSpace(tabsHeight);
        mListView.addHeaderView(mHeaderPlaceHolder, null, false);
        mListView.addHeaderView(mTabsPlaceHolder, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hasCreatedView = true;
        if (mOnViewCreatedListener != null) {
            mOnViewCreatedListener.apply();
            // Cleared after one run so a later view recreation does not repeat the activity's
            // setup.
            mOnViewCreatedListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Saved so the retained instance can return to the same row and pixel offset; for example,
        // row 5 scrolled 30 px up gives position 5 and offset -30.
        int position = mListView.getFirstVisiblePosition();
        // child indices are relative to the first visible item
        View firstVisibleView = mListView.getChildAt(0);
        int offset = firstVisibleView == null ? 0 : firstVisibleView.getTop();
        mListViewStateWrapper = ListViewStateWrapper.newInstance(mListView.onSaveInstanceState(), position, offset);
        super.onDestroyView();
        // Reset after super, so the activity defers sticky setup until the next view exists.
        hasCreatedView = false;
    }

    protected View getSpace(int height) {
        Space space = new Space(getActivity());
        space.setLayoutParams(getSpaceParams(height));
        return space;
    }

    private AbsListView.LayoutParams getSpaceParams(int height) {
        return new AbsListView.LayoutParams(0, height);
    }

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        mOnViewCreatedListener = onViewCreatedListener;
    }

    public boolean hasCreatedView() {
        return hasCreatedView;
    }

    /**
     * One-shot: the saved state is dropped after use, so a second call does nothing.
     */
    protected void restoreListViewState() {
        if (mListViewStateWrapper != null) {
            mListViewStateWrapper.restore(mListView);
            mListViewStateWrapper = null;
        }
    }

    protected ListView getListView() {
        return mListView;
    }

    protected abstract int getLayoutResId(int defaultLayoutResId);

    protected String getTagId() {
        return mTagId;
    }

    protected String getSimpleId() {
        return mSimpleId;
    }

    protected String getCategoryId() {
        return mCategoryId;
    }

    /**
     * Should be called if tag was not known on {@link #onAttach(android.app.Activity)} but
     * got known afterwards.
     * @param tagId tag id
     */
    public void setTagId(String tagId) {
        mTagId = tagId;
        tagIdIsReady(mTagId);
    }

    public void setSimpleId(String simpleId) {
        mSimpleId = simpleId;
        simpleIdIsReady(mSimpleId);
    }

    protected abstract void simpleIdIsReady(String simpleId);

    protected abstract void tagIdIsReady(String tagId);

    protected void setWaitingForInitialInfo(boolean value) {
        isWaitingForInitialInfo = value;
    }

    public boolean isWaitingForInitialInfo() {
        return isWaitingForInitialInfo;
    }

    protected void onLoadingStarted() {
        super.showActionBarProgress();
    }

    protected void onLoadingDone() {
        super.hideActionBarProgress();
    }

    protected Handler getUpdateHandler() {
        return mHandler;
    }

    public interface CallBacks {
        String getTagId();
        String getSimpleId();
        String getCategoryId();
        ScrollBarView getScrollBarView();
    }

    public interface OnViewCreatedListener {
        void apply();
    }
}

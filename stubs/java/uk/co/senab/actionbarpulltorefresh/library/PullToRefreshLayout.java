/*
 * Stand-in for ActionBar-PullToRefresh's layout (the 0.9 API is not served by a registry): a
 * FrameLayout that takes over a downward drag that starts while its pullable child is scrolled to
 * the top, shows the pull in a progress bar along its top edge and, when the drag ends past a
 * threshold, turns the bar indeterminate and calls the refresh listener. setRefreshComplete()
 * hides the bar again. While disabled (setEnabled(false)) or refreshing, no pull starts.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    private static final int PULL_DISTANCE_DP = 96;

    private final int mTouchSlop;
    private final int mPullDistance;
    private ProgressBar mProgressBar;
    private OnRefreshListener mListener;
    private View[] mPullableViews;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownX;
    private float mDownY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
    }

    /** The bar is added last, so it is drawn above the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pull shows only in this bar along the layout's top, not in a header over the action
        // bar as in the library.
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(mPullDistance);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    void setPullableViews(View[] views) {
        mPullableViews = views;
    }

    void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgressBar.setIndeterminate(refreshing);
        mProgressBar.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            mPulling = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && getPullableView() != null) {
                    mPulling = true;
                }
                break;
            default:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        int pulled = (int) Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(pulled);
                break;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                // Refresh starts only on release here, unlike the library, which by default starts
                // it as soon as the pull passes the threshold unless told to refresh on up.
                if (pulled >= mPullDistance && isEnabled()) {
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefreshStarted(getPullableView());
                    }
                } else {
                    setRefreshing(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                setRefreshing(false);
                break;
        }
        return true;
    }

    /** The first shown pullable child (by default the first child) that is scrolled to its top, or null. */
    private View getPullableView() {
        View[] views = mPullableViews;
        if (views == null || views.length == 0) {
            views = new View[]{getChildAt(0)};
        }
        for (View view : views) {
            if (view != null && view.isShown() && isAtTop(view)) {
                return view;
            }
        }
        return null;
    }

    private static boolean isAtTop(View view) {
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return !view.canScrollVertically(-1);
    }
}

/*
 * start installs a scroll listener on the given list, and each scroll calls update. update works
 * out one translation from where the placeholders sit and applies it to both the header and the
 * sticky view. The helper follows only the last Stickies passed to start; older lists keep their
 * listener but stop moving the views. setHeaderHeight must be called before start, because every
 * translation is clamped by it; with 0 the views never move.
 */
package ru.pelrorex.views.assist;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps a header and a sticky view (tabs) laid over a list in step with the list's scroll. The
 * list starts with two placeholders of their sizes: the header one first, then the sticky one.
 * While the header placeholder scrolls away, header and sticky view move up with it; once it is
 * gone the sticky view stays at the top. Started for another list, the helper first brings that
 * list to the place where the header is now.
 */
public class ListViewStickyHelper {
    private int mHeaderHeight;
    /**
     * The Stickies the helper currently follows; compared by identity in the scroll listener.
     */
    private Stickies mStickies;

    public void setHeaderHeight(int headerHeight) {
        mHeaderHeight = headerHeight;
    }

    public void start(final Stickies stickies) {
        mStickies = stickies;
        final ListView listView = stickies.listView;
        // Only needed when a header is already showing and the list has laid out rows; an empty
        // list has nothing to scroll to.
        if (stickies.headerView != null && listView.getChildCount() > 0) {
            int translation = (int) stickies.headerView.getTranslationY();
            if (getTranslation(stickies) != translation) {
                // Puts item 0, the header placeholder, at the header's current offset, which is
                // zero or negative. For example, with the header moved up 120 px, the new list
                // starts 120 px down, and its placeholder lines up with the header that is on
                // screen.
                listView.setSelectionFromTop(0, translation);
            }
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (stickies.additionalOnScrollListener != null) {
                    stickies.additionalOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Lists that are no longer followed keep their own additional listener only.
                if (mStickies == stickies) {
                    update(stickies);
                }
                if (stickies.additionalOnScrollListener != null) {
                    stickies.additionalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // Applies the translation at once, without waiting for the first scroll event.
        update(stickies);
    }

    /**
     * How far header and sticky view are moved up: the header placeholder's top, between minus
     * the header height (header gone) and 0.
     */
    private int getTranslation(Stickies stickies) {
        ListView listView = stickies.listView;
        int top;
        // A placeholder counts only while its parent is this list; once it scrolls out and is
        // recycled, its top no longer tells anything.
        if (stickies.headerPlaceHolderView != null && stickies.headerPlaceHolderView.getParent() == listView) {
            top = stickies.headerPlaceHolderView.getTop();
        } else if (stickies.stickyPlaceHolderView != null && stickies.stickyPlaceHolderView.getParent() == listView) {
            // The sticky placeholder sits right under the header placeholder, so the header's top
            // is its top minus the header height. With a height of 300 and a sticky top of 50,
            // this gives −250.
            top = stickies.stickyPlaceHolderView.getTop() - mHeaderHeight;
        } else {
            // With both placeholders gone, the list has scrolled past the header, so the views
            // stay fully moved up. An empty list has not scrolled, so they stay at 0.
            top = listView.getChildCount() == 0 ? 0 : -mHeaderHeight;
        }
        // Clamps to [−header height, 0]. With a height of 300, a top of −400 gives −300 and a top
        // of 20 gives 0.
        return Math.max(-mHeaderHeight, Math.min(0, top));
    }

    private void update(Stickies stickies) {
        int translation = getTranslation(stickies);
        if (stickies.headerView != null) {
            stickies.headerView.setTranslationY(translation);
        }
        if (stickies.stickyView != null) {
            stickies.stickyView.setTranslationY(translation);
        }
    }

    /**
     * Builder of the views one list needs; every part may be left null, and update then skips that
     * view.
     */
    public static class Stickies {
        private ListView listView;
        private View stickyPlaceHolderView;
        private View headerPlaceHolderView;
        private View stickyView;
        private View headerView;
        private AbsListView.OnScrollListener additionalOnScrollListener;

        public Stickies setListView(ListView listView) {
            this.listView = listView;
            return this;
        }

        public Stickies setStickyPlaceHolderView(View stickyPlaceHolderView) {
            this.stickyPlaceHolderView = stickyPlaceHolderView;
            return this;
        }

        public Stickies setHeaderPlaceHolderView(View headerPlaceHolderView) {
            this.headerPlaceHolderView = headerPlaceHolderView;
            return this;
        }

        /**
         * Laid out just below the header, so it moves by the same amount.
         */
        public Stickies setStickyView(View stickyView) {
            this.stickyView = stickyView;
            return this;
        }

        public Stickies setHeaderView(View headerView) {
            this.headerView = headerView;
            return this;
        }

        public Stickies setAdditionalOnScrollListener(AbsListView.OnScrollListener listener) {
            this.additionalOnScrollListener = listener;
            return this;
        }
    }
}

/*
 * Pages through news in a ViewPager, with one NewsDetailsFragment for each ContentData in the base
 * class's mContentDataList. fillInAdapter fills the pager, opens the page at getShownIndex and
 * registers mOnPageListener. onDestroy adds the count of read article ids to the read-news counter
 * in ActionsKeeper.
 */
package ru.pelrorex.activity.fragment.news;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.ActionsKeeper;

public class NewsListDetailsFragment extends BaseListDetailsFragment {

    private final ViewPager.OnPageChangeListener mOnPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // NO-OP;
        }

        @Override
        public void onPageSelected(int position) {
            markArticleAsRead(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // NO-OP
        }
    };

    @Override
    protected void fillInAdapter() {
        ArrayList<Fragment> list = new ArrayList<>();
        if (mContentDataList != null) {
            for (ContentData contentData : mContentDataList) {
                list.add(new NewsDetailsFragment(contentData));
            }
        }
        mViewPagerAdapter.setItems(list);
        // The initial page is passed to markArticleAsRead directly, since the page listener is
        // attached only afterwards.
        mViewPager.setCurrentItem(getShownIndex());
        markArticleAsRead(getShownIndex());
        super.setAdditionalViewPagerListener(mOnPageListener);
    }

    private void markArticleAsRead(int position) {
        // NOOP
    }

    @Override
    protected void setPagerTitle() {
        // Dereferences getActivity(), so this runs only while the fragment is attached.
        getActivity().setTitle(getString(R.string.news));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Track read news
        final int count = mReadArticleIds.size();
        ActionsKeeper.incrementActionByAmount(getActivity(), ActionsKeeper.PREFS_READ_NEWS, count);
    }
}

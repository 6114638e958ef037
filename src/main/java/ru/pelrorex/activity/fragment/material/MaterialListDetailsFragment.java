/*
 * Pages through materials in a ViewPager, with one MaterialDetailsFragment for each ContentData in
 * the base class's mContentDataList. fillInAdapter fills the pager, jumps to the index chosen by
 * getShownIndex and attaches a page-change listener. On destroy, the number of read article ids is
 * added to the read-materials counter kept by ActionsKeeper.
 */
package ru.pelrorex.activity.fragment.material;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.ActionsKeeper;

public class MaterialListDetailsFragment extends BaseListDetailsFragment {

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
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
        // A null list leaves the pager with no pages instead of failing.
        if (mContentDataList != null) {
            for (ContentData contentData : mContentDataList) {
                list.add(new MaterialDetailsFragment(contentData));
            }
        }
        mViewPagerAdapter.setItems(list);
        // The starting page is selected before the listener is attached, so it is passed to
        // markArticleAsRead directly here.
        mViewPager.setCurrentItem(getShownIndex());
        markArticleAsRead(getShownIndex());
        super.setAdditionalViewPagerListener(mOnPageChangeListener);
    }

    private void markArticleAsRead(int position) {
        // NOOP
    }

    @Override
    protected void setPagerTitle() {
        getActivity().setTitle(getString(R.string.tab_name_material));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Track read materials
        final int count = mReadArticleIds.size();
        ActionsKeeper.incrementActionByAmount(getActivity(), ActionsKeeper.PREFS_READ_MATERIALS, count);
    }
}

/*
 * Shows one news item on the details screen, built on BaseDetailsFragment. onCreate sets the
 * standard content layout, the options menu, the Up button and gestures, and files favourites as
 * news. The other overrides give the base class the analytics page name, rating type, comments
 * feed URL, and the news id and class used for comments.
 */
package ru.pelrorex.activity.fragment.news;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;

public class NewsDetailsFragment extends BaseDetailsFragment {

    protected static final String ANALYTICS_PAGE_NAME = "News Detail Screen";

    public NewsDetailsFragment() {
        // NOOP need for restore state
    }

    /**
     * NewsListDetailsFragment uses this for each pager page. getDocId reads mData, so it must be
     * set before the id is requested.
     */
    public NewsDetailsFragment(ContentData data) {
        this.mData = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentLayoutResource = R.layout.content_layout;
        setHasOptionsMenu(true);
        initActionBar();
        initGestureDetectorAndListener();
        mFavoriteType = FavoriteArticles.Type.NEWS;
    }

    private void initActionBar() {
        if (getActivity() == null)
            return;

        if (getActivity() instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }

    @Override
    protected String getRateType() {
        return "article";
    }

    @Override
    protected String getCommentsUrl() {
        return "http://www.portal.example/stat/export/iphone/news_comments.json";
    }

    @Override
    public long getDocId() {
        return mData.getId();
    }

    @Override
    protected int getDocClassId() {
        return SendCommentParams.TYPE_NEWS;
    }
}

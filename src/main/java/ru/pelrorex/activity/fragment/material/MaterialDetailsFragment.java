/*
 * Shows one material on the details screen, built on BaseDetailsFragment. onCreate picks the
 * layout, turns on the options menu, gestures and the Up button, and files favourites as articles.
 * The remaining overrides give the base class the analytics page name, the rating type, the
 * comments feed URL, and the id and class used for comments. When the content carries a post id,
 * the id and class switch to the blog-post ones.
 */
package ru.pelrorex.activity.fragment.material;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.cache.FavoriteArticles;

public class MaterialDetailsFragment extends BaseDetailsFragment {

    private static final String ANALYTICS_PAGE_NAME = "Material Detail Screen";

    public MaterialDetailsFragment() {
        // NOOP need for restore state
    }

    /**
     * MaterialListDetailsFragment uses this to build one page per item. mData must be set before
     * onCreate, because getLayoutResId and getDocId both read it.
     */
    public MaterialDetailsFragment(ContentData data) {
        this.mData = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContentLayoutResource = getLayoutResId();
        setHasOptionsMenu(true);
        initGestureDetectorAndListener();
        mFavoriteType = FavoriteArticles.Type.ARTICLES;
        initActionBar();
    }

    private int getLayoutResId() {
        return mData.isInteractiveContent() ? R.layout.content_layout_interactive : R.layout.content_layout;
    }

    private void initActionBar() {
        // Returns without effect when the fragment is not attached. The Up button is set only on
        // an ActionBarActivity that has a support action bar.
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
        return "http://www.portal.example/stat/export/iphone/material_comments.json";
    }

    @Override
    public long getDocId() {
        // A post id, when present, is parsed with Long.valueOf, so a post id of "15" gives 15.
        // Otherwise the content's own id is used. This stays in step with getDocClassId, which
        // pairs the post id with TYPE_BLOG_POST.
        return mData.getPostId() != null ? Long.valueOf(mData.getPostId()) : mData.getId();
    }

    @Override
    protected int getDocClassId() {
        return mData.getPostId() != null ? SendCommentParams.TYPE_BLOG_POST : SendCommentParams.TYPE_MATERIAL;
    }
}

/*
 * Loads the news list for one category on a background thread and hands it to onFinishLoadContent.
 * doContent first adjusts params for the personal feed category. Without an authorized user it
 * falls back to the default category; otherwise it attaches the session id. The result is stored
 * through setNewsDataList, then converted to ContentData on the main thread.
 */
package ru.pelrorex.activity.fragment.news;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.BaseArticleSectionFragment;
import ru.pelrorex.adapter.ContentAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.DEFINED;
import ru.pelrorex.api.news.NewsApi;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsDataList;
import ru.pelrorex.api.news.params.NewsParams;
import ru.pelrorex.utils.CommonUtils;

public class NewsListFragment extends BaseArticleSectionFragment {

    private static final String ANALYTICS_PAGE_NAME = "News List Screen";
    private NewsDataList mNewsDataList;
    /**
     * Shared by doContent and the loader thread. The personal-feed check rewrites its category id
     * in place, so the fallback category stays in effect for later loads.
     */
    private NewsParams params = new NewsParams();

    public static NewsListFragment newInstance(int titleResId) {
        NewsListFragment fragment = new NewsListFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES_ID, titleResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setClassName(this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doContent(boolean fromRefresh) {
        super.doContent(fromRefresh);

        if (getListView() != null) {

            // category 77777 needs the user's session id; without authorization category 208 is loaded instead
            if (params.getIntCategoryId() == DEFINED.PERSONAL_FEED_CATEGORY) {
                if (!getApplication().isUserAuthorized()) {
                    getParams().setCategoryId(DEFINED.DEFAULT_CATEGORY_ID);
                } else {
                    params.setSid(getApplication().getSid());
                }
            }

            final NewsApi newsApi = Api.getNews();
            // Bound to the main thread that calls doContent, so successCallback runs there after
            // the loader posts it.
            final Handler updateHandler = new Handler();

            final Runnable successCallback = new Runnable() {
                @Override
                public void run() {
                    ArrayList<ContentData> list = CommonUtils.convertNewsToContent(getNewsDataList());
                    onFinishLoadContent(list);
                }
            };

            final Runnable loader = new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. setNewsDataList turns a null result into an empty
                    // NewsDataList, so the callback never converts null.
                    setNewsDataList(newsApi.getList(getParams()));
                    updateHandler.post(successCallback);
                }
            };

            new Thread(loader).start();
        }
    }

    public NewsDataList getNewsDataList() {
        return mNewsDataList;
    }

    public void setNewsDataList(NewsDataList newsDataList) {
        this.mNewsDataList = newsDataList == null ? new NewsDataList() : newsDataList;
    }

    @Override
    protected void showDetails(int index) {
        getAnalytics().trackEvent("Clicks", "Content Details", getPageName(), 0L);

        // Logs the click under this screen's page name, then opens NewsDetailsActivity for the
        // tapped index.
        openDetails(index, NewsDetailsActivity.class);
    }

    @Override
    protected ContentAdapter getListViewAdapter() {
        return listViewAdapter;
    }

    @Override
    public void setListViewAdapter(ContentAdapter listViewAdapter) {
        this.listViewAdapter = listViewAdapter;
    }

    @Override
    public NewsParams getParams() {
        return this.params;
    }

    @Override
    protected String getPageName() {
        return ANALYTICS_PAGE_NAME;
    }
}

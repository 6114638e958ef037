/*
 * Opens the details screen for news: the base list-details activity supplies the paging, and this
 * class only supplies a NewsListDetailsFragment for it to host.
 */
package ru.pelrorex.activity.fragment.news;

import ru.pelrorex.activity.fragment.BaseListDetailsActivity;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;

/**
 * Pages through the news handed over by the news list or the feed.
 */
public class NewsDetailsActivity extends BaseListDetailsActivity {

    @Override
    protected BaseListDetailsFragment newDetailsFragment() {
        return new NewsListDetailsFragment();
    }
}

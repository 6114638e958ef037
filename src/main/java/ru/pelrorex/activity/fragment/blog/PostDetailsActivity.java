/*
 * Reuses the base list-details pager and only supplies the page type, so every post or article
 * opens in a MaterialListDetailsFragment.
 */
package ru.pelrorex.activity.fragment.blog;

import ru.pelrorex.activity.fragment.BaseListDetailsActivity;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;
import ru.pelrorex.activity.fragment.material.MaterialListDetailsFragment;

/**
 * Pages through the blog posts and articles handed over by the feed; they are shown as materials
 * (a post id makes a page comment on the post).
 */
public class PostDetailsActivity extends BaseListDetailsActivity {

    @Override
    protected BaseListDetailsFragment newDetailsFragment() {
        return new MaterialListDetailsFragment();
    }
}

/*
 * Opens the details screen for materials: the base list-details activity supplies the paging, and
 * this class only supplies a MaterialListDetailsFragment for it to host.
 */
package ru.pelrorex.activity.fragment.material;

import ru.pelrorex.activity.fragment.BaseListDetailsActivity;
import ru.pelrorex.activity.fragment.BaseListDetailsFragment;

/**
 * Pages through the materials handed over by the materials list.
 */
public class ArticleDetailsActivity extends BaseListDetailsActivity {

    @Override
    protected BaseListDetailsFragment newDetailsFragment() {
        return new MaterialListDetailsFragment();
    }
}

/*
 * A subclass supplies the pager fragment; on first creation, onCreate gives it the tapped index
 * and adds it to the content container.
 */
package ru.pelrorex.activity.fragment;

import android.os.Bundle;

import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.utils.ViewUtils;

/**
 * Host of a details pager. The list comes through SessionData; the index of the tapped item
 * comes as the intent extra KEY_CONTENT_INDEX and is handed on as the pager's argument.
 */
public abstract class BaseListDetailsActivity extends BaseAdHoldingActivity {

    protected abstract BaseListDetailsFragment newDetailsFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager brings the pager back with its own arguments.
        if (savedInstanceState == null) {
            BaseListDetailsFragment fragment = newDetailsFragment();
            Bundle args = new Bundle();
            // A missing extra gives 0, so the pager opens at the first item.
            args.putInt(BaseListDetailsFragment.KEY_CONTENT_INDEX,
                    getIntent().getIntExtra(BaseListDetailsFragment.KEY_CONTENT_INDEX, 0));
            fragment.setArguments(args);
            // Added into the container whose id ViewUtils.getContentViewCompat returns, so the
            // activity needs no layout of its own.
            getSupportFragmentManager().beginTransaction()
                    .add(ViewUtils.getContentViewCompat(), fragment).commit();
        }
    }
}

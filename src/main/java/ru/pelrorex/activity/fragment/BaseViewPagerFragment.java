/*
 * Only declares the two steps a pager subclass supplies; it holds no state of its own.
 */
package ru.pelrorex.activity.fragment;

/**
 * Base of the fragments that page through details: a subclass names the pager and fills its
 * adapter.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    protected abstract void setPagerTitle();

    protected abstract void fillInAdapter();
}

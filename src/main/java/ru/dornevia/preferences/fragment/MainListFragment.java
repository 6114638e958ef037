/*
 * List fragment whose callbacks come from its host: onAttach stores the activity as CallBacks and
 * getCallBacks returns it, so a host that doesn't implement CallBacks fails with an AssertionError
 * on attach. newInstance sets an empty argument bundle.
 */
package ru.dornevia.preferences.fragment;

import android.app.Activity;
import android.os.Bundle;

public class MainListFragment extends BaseListFragment {

    public static final String TAG = "MainListFragment";
    private CallBacks mCallBacks;

    public static MainListFragment newInstance() {
        Bundle args = new Bundle();

        MainListFragment fragment = new MainListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public CallBacks getCallBacks() {
        return mCallBacks;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CallBacks) {
            mCallBacks = (CallBacks) activity;
        } else {
            throw new AssertionError("Activity must implement CallBacks for MainListFragment");
        }
    }

}

package ru.dornevia.preferences.fragment;

import android.app.Activity;
import android.widget.ListView;
import android.view.View;

/**
 * An additional list opened from the main one. Its callbacks are asked from the host by the
 * fragment's tag, and the host is told after each click, so it can refresh the main list.
 */
public class ExtendableListFragment extends BaseListFragment {

    private BaseCallBacks mBaseCallBacks;

    @Override
    public CallBacks getCallBacks() {
        return mBaseCallBacks.provideCallBacksForAdditionalListFragment(getTag());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseCallBacks) {
            mBaseCallBacks = (BaseCallBacks) activity;
        } else {
            throw new AssertionError("Activity must implement BaseCallBacks for ExtendableListFragment");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        mBaseCallBacks.notifyChange();
    }

    public interface BaseCallBacks {
        BaseListFragment.CallBacks provideCallBacksForAdditionalListFragment(String tag);
        void notifyChange();
    }
}

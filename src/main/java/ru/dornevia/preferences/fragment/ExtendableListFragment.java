/*
 * Not a fragment itself; it only declares the interface a host implements to serve and refresh
 * additional lists.
 */
package ru.dornevia.preferences.fragment;

/**
 * An additional list opened from the main one; the app opens none, so only what its host
 * implements is here: the host gives the callbacks of such a list by the fragment's tag and is
 * told after a change, so it can refresh the main list.
 */
public class ExtendableListFragment {

    public interface BaseCallBacks {
        BaseListFragment.CallBacks provideCallBacksForAdditionalListFragment(String tag);
        void notifyChange();
    }
}

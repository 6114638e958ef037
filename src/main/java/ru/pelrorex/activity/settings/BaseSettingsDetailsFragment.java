/*
 * Base for the settings detail fragments. On attach it casts the host activity to the listener
 * interface so subclasses can ask the host to open other screens through mListener. It also gives
 * subclasses the application's analytics object.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.support.v4.app.Fragment;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.analytics.MyAnalytics;

/**
 * A settings detail screen. The host activity must implement BaseSettingsDetailsFragmentListener.
 */
public class BaseSettingsDetailsFragment extends Fragment {

    /**
     * Navigation requests that a detail screen cannot handle itself; the host decides which screen
     * to open.
     */
    public interface BaseSettingsDetailsFragmentListener {
        /** Opens the web sign-in of the AuthType with this name. */
        void onWebAuthorizationClick(String authCode);

        /** Returns to the sign-in screen; msg is shown when not null. */
        void onBackToAuthorization(String msg);

        /** Opens the font settings of one text kind (FontStyleFragment modes). */
        void onFontStyleSettingsClick(String fontStyleMode);
    }

    /**
     * Set in onAttach; code that runs before attach sees null.
     */
    protected BaseSettingsDetailsFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host without the interface fails when the fragment attaches, with a message naming the
        // host, not later on the first click.
        try {
            mListener = (BaseSettingsDetailsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement BaseSettingsDetailsFragmentListener");
        }
    }

    /**
     * Works only while the fragment is attached, because getActivity returns null otherwise.
     */
    protected MyAnalytics getAnalytics() {
        return ((SportsApplication) getActivity().getApplication()).getAnalytics();
    }
}

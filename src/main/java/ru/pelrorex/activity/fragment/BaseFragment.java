/*
 * Base fragment that requires its activity to implement CallBacks and routes action-bar progress
 * and the per-screen ad flag through it. A title taken from the arguments, as a string or else a
 * string resource id, is pushed to the action bar in onCreate when the activity is a
 * BaseAppActivity. Helpers for auth checks, toasts, analytics, connectivity, the action bar and
 * preferences all test for a detached activity and fall back to null, false or doing nothing. At
 * most one progress dialog is tracked, and showing a new one dismisses the previous one first.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.Toast;

import net.taltetro.android.utils.MyPreference;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.dialog.ConfirmDialogFragment;
import ru.pelrorex.activity.fragment.dialog.ProgressDialogFragment;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.utils.ConnectivityUtils;

public class BaseFragment extends Fragment {

    protected static final String ARG_TITLE_RES_ID = "arg_title_res_id";
    private static final String ARG_TITLE_STRING = "arg_title_string";
    
    /**
     * Set in onAttach; onStart and the progress methods use it, so they rely on attachment having
     * happened first.
     */
    private CallBacks mCallBacks;
    private CharSequence mTitle;
    /**
     * Null when the activity is not an Updater, in which case updateAd does nothing.
     */
    private AdManager.Updater mAdUpdater;
    private DialogFragment mDialog;

    /**
     * With an empty argument bundle, initTitle finds no key and the title stays null.
     */
    public static BaseFragment newInstance() {
        BaseFragment fragment = new BaseFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static BaseFragment newInstance(int titleResId) {
        BaseFragment fragment = new BaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TITLE_RES_ID, titleResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails on attach instead of at the first callback use.
        if (!(activity instanceof CallBacks))
            throw new IllegalStateException("Holding activity must implement CallBacks");
        mCallBacks = (CallBacks) activity;
        if (activity instanceof AdManager.Updater) {
            mAdUpdater = (AdManager.Updater) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start pushes this fragment's ad preference to the activity; subclasses change it by
        // overriding hasAds.
        mCallBacks.setHasAds(hasAds());
    }

    protected boolean hasAds() {
        return true;
    }

    protected void initTitle() {
        if (getArguments() != null) {
            // A string title wins when both keys are present.
            if (getArguments().containsKey(ARG_TITLE_STRING)) {
                mTitle = getArguments().getString(ARG_TITLE_STRING);
                setActionBarTitle(mTitle);
            } else
            if (getArguments().containsKey(ARG_TITLE_RES_ID)) {
                // getString resolves the resource through the attached activity, which is
                // available in onCreate.
                mTitle = getString(getArguments().getInt(ARG_TITLE_RES_ID));
                setActionBarTitle(mTitle);
            }
        }
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     * */
    public static interface CallBacks {
        public void showProgress();

        public void hideProgress();

        public void setHasAds(boolean value);
    }

    public void showActionBarProgress() {
        mCallBacks.showProgress();
    }

    public void hideActionBarProgress() {
        mCallBacks.hideProgress();
    }

    protected boolean isUserLoggedIn() {
        // A missing key yields "" and a detached fragment yields null; isEmpty treats both as
        // logged out.
        return !TextUtils.isEmpty(getAuthSID());
    }

    protected String getAuthSID() {
        return getActivity() == null ? null : getActivity().getSharedPreferences("auth", Activity.MODE_PRIVATE).getString("auth_sid", "");
    }


    /**
     * Show a dialog which would ask user to redirect to {@link ru.pelrorex.activity.settings.SettingsDetailsActivity}
     */
    protected void showConfirmRedirectToAuthScreen() {
        // Null title, so the dialog shows only the auth message.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(null, getString(R.string.auth_dialog_text));
        dialog.setOnActionClickedListener(new ConfirmDialogFragment.OnActionClicked() {
            @Override
            public void onPositive() {
                redirectToAuthScreen();
            }

            @Override
            public void onNegative() {
                // ignored
            }
        });
        dialog.show(getActivity());
    }
    
    /**
     * Opens the settings screen on its authorization entry and asks it to return a result.
     */
    private void redirectToAuthScreen() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), SettingsDetailsActivity.class);
            // The request is started from the activity, so the result is delivered to the
            // activity's onActivityResult.
            intent.putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, getString(R.string.setting_authorization));
            intent.putExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, true);
            getActivity().startActivityForResult(intent, 0);
        }
    }
    
    protected void toast(int resId) {
        if (getActivity() != null) {
            // Resolves the resource here because getString needs an attached activity.
            toast(getString(resId));
        }
    }
    
    protected void toast(CharSequence text) {
        if (getActivity() != null) {
            Toast.makeText(
                    getActivity(), 
                    text, 
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    
    protected MyAnalytics getAnalytics() {
        if (getActivity() == null) {
            return null;
        }
        // Assumes the application object is a SportsApplication; any other type throws
        // ClassCastException.
        return ((SportsApplication) getActivity().getApplication()).getAnalytics();
    }


    /**
     * Set fragment title at action bar
     * @param title title to be set
     */
    protected void setActionBarTitle(CharSequence title) {
        BaseAppActivity.ActionBarWrapper wrapper = new BaseAppActivity.ActionBarWrapper()
                .setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD)
                .setDisplayTitle(true)
                .setTitle(title)
                ;
        setActionBarWrapper(wrapper);
    }

    /**
     * Passes the wrapper to the holding activity if it is a {@link BaseAppActivity},
     * otherwise nothing happens
     */
    protected void setActionBarWrapper(BaseAppActivity.ActionBarWrapper wrapper) {
        if (getActivity() != null && getActivity() instanceof BaseAppActivity) {
            ((BaseAppActivity) getActivity()).setActionBarWrapper(wrapper);
        }
    }

    protected void updateAd() {
        if (mAdUpdater != null) {
            mAdUpdater.update();
        }
    }

    protected ActionBar getActionBar() {
        // Null when detached or when the activity is not an ActionBarActivity.
        return getActivity() != null && getActivity() instanceof ActionBarActivity
                ? ((ActionBarActivity) getActivity()).getSupportActionBar() : null;
    }

    /**
     * Returns the title taken from the fragment arguments
     */
    protected CharSequence getActionBarTitle() {
        return mTitle;
    }
    
    protected MyPreference getPreferences() {
        // Null when detached or when the activity is not a BaseAppActivity.
        return getActivity() != null && getActivity() instanceof BaseAppActivity
                ? ((BaseAppActivity) getActivity()).getPreferences() : null;
    }

    protected boolean isConnected() {
        // Reports no connection while detached.
        return getActivity() == null
                ? false
                : ConnectivityUtils.isConnected(getActivity());
    }

    protected void showProgressDialog(int msgResId) {
        showProgressDialog(getString(msgResId));
    }
    
    protected void showProgressDialog(String msg) {
        // Dismisses any dialog this fragment already shows, so only one is tracked.
        if (mDialog != null) {
            hideProgressDialog();
        }
        
        mDialog = ProgressDialogFragment.newInstance(msg);
        // Shown with a null tag, so mDialog is the only handle used to dismiss it.
        mDialog.show(getFragmentManager(), null);
    }

    protected void hideProgressDialog() {
        if (mDialog != null) {
            // The dialog is dismissed while its fragment manager holds it, even before the
            // transaction that shows it has run; the reference is cleared either way so a later
            // show starts fresh.
            if (mDialog.getFragmentManager() != null) {
                mDialog.dismissAllowingStateLoss();
            }
            
            mDialog = null;
        }
    }
}

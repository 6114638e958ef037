/*
 * Hosts a list of preferences read from a SharedPreferences store supplied by the subclass, and
 * shows details either beside the list or in its place. onCreate must run initPreferences before
 * initAdapter, because the adapter's binder reads mPrefs. The pane mode then comes from whether
 * the layout holds the detail frame. Between onStart and onStop a change listener reloads the
 * adapter items on each preference change, and openDetails sends fragments to the frame that suits
 * the current mode.
 */
package ru.dornevia.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentBreadCrumbs;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import java.util.List;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.fragment.BaseFragment;
import ru.dornevia.preferences.fragment.BaseListFragment;
import ru.dornevia.preferences.fragment.ExtendableListFragment;
import ru.dornevia.preferences.fragment.MainListFragment;
import ru.dornevia.preferences.model.Preference;

public abstract class BasePreferenceActivity extends ActionBarActivity implements BaseListFragment.CallBacks, ExtendableListFragment.BaseCallBacks {

    /**
     * Key for the pane mode at save time, so initAfterConfigurationChange can compare it with the
     * mode of the new layout.
     */
    private static final String BUNDLE_IS_DUAL_PANE = "bundle_is_dual_pane";

    private int            mContentFrame = R.id.content_frame;
    private int            mDetailFrame = R.id.content_detail;
    /**
     * Set in onCreate and read by openDetails to pick the container and the back-stack handling.
     */
    private boolean        isDualPane = false;

    /**
     * Set once in initPreferences, then used for listener registration and for every mBinder
     * lookup.
     */
    private SharedPreferences mPrefs;
    private BasePreferencesAdapter mAdapter;

    private FragmentBreadCrumbs mBreadCrumbs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);

        initPreferences();
        initAdapter();

        // The layout may differ per configuration, so the presence of the detail view is the
        // signal for dual-pane mode; a null result means single pane.
        isDualPane = findViewById(mDetailFrame) != null;
        if (mBreadCrumbs != null) {
            mBreadCrumbs.setActivity(this);
        }

        // With saved state the fragment manager restores fragments itself, so only a change of
        // pane mode needs work; otherwise fresh fragments are added.
        initContent(savedInstanceState);
    }

    private void initPreferences() {
        mPrefs = getSharedPreferences();
        if (mPrefs == null) {
            throw new AssertionError("SharedPreferences cannot be null");
        }
    }

    private void initAdapter() {
        // mBinder is a field initializer, so it exists before onCreate runs; its methods read
        // mPrefs, which initPreferences has just set.
        mAdapter = getAdapter(mBinder);
        if (mAdapter == null) {
            throw new AssertionError("Adapter cannot be null");
        }
        mAdapter.setItems(getPreferenceItems());
    }

    private void initContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            initAfterConfigurationChange(savedInstanceState);
        } else {
            if (isDualPane) {
                initDualPane();
            } else {
                initSinglePane();
            }
        }
    }

    private void initDualPane() {
        // Dual pane starts with the list in the content frame and an empty BaseFragment in the
        // detail frame.
        getSupportFragmentManager().beginTransaction()
                .add(mContentFrame, getListFragment())
                .add(mDetailFrame, new BaseFragment())
                .commit();
    }

    private void initSinglePane() {
        getSupportFragmentManager().beginTransaction()
                .add(mContentFrame, getListFragment())
                .commit();
    }

    private void initAfterConfigurationChange(Bundle bundle) {
        boolean prevIsDualPane = bundle.getBoolean(BUNDLE_IS_DUAL_PANE);

        // True exactly when prevIsDualPane equals isDualPane (true/true or false/false), in which
        // case the restored fragments already fit the layout.
        if (prevIsDualPane && isDualPane || !prevIsDualPane && !isDualPane) {
            // do nothing, if the pane mode did not change
            return;
        }

        if (!prevIsDualPane) {
            // single pane -> dual pane
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Popping every back-stack entry undoes the details that single pane put in the
            // content frame; the replace then puts a new list there.
            getSupportFragmentManager().beginTransaction()
                    .replace(mContentFrame, MainListFragment.newInstance(), null)
                    .commit();
        } else {
            // dual pane -> single pane: the detail frame is gone, so the details opened in it
            // and their back stack are dropped, leaving the list alone.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // The pop above is immediate, so this lookup sees the state after it, and any fragment
            // still in the detail frame is removed.
            Fragment detail = getSupportFragmentManager().findFragmentById(mDetailFrame);
            if (detail != null) {
                getSupportFragmentManager().beginTransaction().remove(detail).commit();
            }
        }
    }

    private MainListFragment getListFragment() {
        return MainListFragment.newInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerPreferencesListener();
        // Rows read their values through the binder in bindView, so redrawing picks up changes
        // made while the listener was off between onStop and onStart.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterPreferencesListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back by initAfterConfigurationChange in the next onCreate.
        outState.putBoolean(BUNDLE_IS_DUAL_PANE, isDualPane);
        super.onSaveInstanceState(outState);
    }

    private void registerPreferencesListener() {
        // The listener is a final field, so the same instance is registered here and unregistered
        // in onStop.
        mPrefs.registerOnSharedPreferenceChangeListener(mPreferencesChangeListener);
    }

    private void unregisterPreferencesListener() {
        mPrefs.unregisterOnSharedPreferenceChangeListener(mPreferencesChangeListener);
    }

    /**
     * Asks the subclass for a fresh list and hands it to the adapter, which notifies its views;
     * does nothing before initAdapter has run.
     */
    protected void reloadAdapter() {
        if (mAdapter != null) {
            mAdapter.setItems(getPreferenceItems());
        }
    }

    /**
     * Opens a fragment in the detail frame in dual pane, or in place of the list in single pane;
     * tag names both the fragment and its back-stack entry.
     */
    protected void openDetails(Fragment fragment, String tag, boolean needToAddToBackStack) {
        final Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        // In dual pane a fragment already present under this tag is not opened again; in single
        // pane it is, because the list has replaced it.
        if (f != null && isDualPane) {
            return;
        }

        final FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        final int containerToUse = isDualPane ? mDetailFrame : mContentFrame;

        // Single pane always records the step so Back returns to the list; dual pane does so only
        // on request.
        if (!isDualPane || needToAddToBackStack) {
            t.addToBackStack(tag);
        }
        // The asynchronous pop is queued before this transaction's commit, so it runs first.
        // Example: dual pane with needToAddToBackStack false clears earlier entries and replaces
        // the detail without a new entry. Single pane with false also clears the stack but still
        // records this step because of the check above.
        if (!needToAddToBackStack) {
            clearBackStack();
        }

        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(containerToUse, fragment, tag)
                .commit();
    }

    private void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected FragmentBreadCrumbs getFragmentBreadCrumbs() {
        return mBreadCrumbs;
    }

    protected void notifyAdapterDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Hooks used in onCreate and on clicks. getSharedPreferences and getAdapter must not return
     * null, and getAdapter receives mBinder. getPreferenceItems supplies the list, including on
     * every reload. handleClick gets each click forwarded by onPreferenceClick.
     */
    protected abstract SharedPreferences           getSharedPreferences();
    protected abstract List<Preference>            getPreferenceItems();
    protected abstract BasePreferencesAdapter      getAdapter(BasePreferencesAdapter.PreferenceBinder binder);
    protected abstract void                        handleClick(Preference preference);

    @Override
    public final BasePreferencesAdapter getPreferencesAdapter() {
        return mAdapter;
    }

    @Override
    public void onPreferenceClick(Preference preference) {
        handleClick(preference);
    }

    /**
     * Reloads the whole item list on any key change, whatever the key.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mPreferencesChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            reloadAdapter();
        }
    };

    /**
     * Gives the adapter read access to mPrefs by key with defaults, without handing it the
     * SharedPreferences object.
     */
    private final BasePreferencesAdapter.PreferenceBinder mBinder = new BasePreferencesAdapter.PreferenceBinder() {
        @Override
        public boolean getBoolean(String key, boolean def) {
            return mPrefs.getBoolean(key, def);
        }

        @Override
        public int getInt(String key, int def) {
            return mPrefs.getInt(key, def);
        }

        @Override
        public long getLong(String key, long def) {
            return mPrefs.getLong(key, def);
        }

        @Override
        public String getString(String key, String def) {
            return mPrefs.getString(key, def);
        }
    };

}

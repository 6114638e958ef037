/*
 * Shared base for app screens. It requests the progress spinner window feature, binds or hides an
 * ad banner, routes back presses through an optional listener and reports start and stop to the
 * application's analytics. Fragments drive it through the progress and ads callbacks, and update
 * rebinds the banner for AdManager. Search mode swaps the action bar for a custom view until it is
 * reverted, and an ActionBarWrapper holds action bar settings that processActionBar applies. On
 * destroy the banner is stopped and the cache directory is deleted.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import net.taltetro.android.utils.Cache;
import net.taltetro.android.utils.Filesystem;
import net.taltetro.android.utils.MyPreference;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ads.AdManager;

public class BaseAppActivity extends ActionBarActivity implements BaseFragment.CallBacks, AdManager.Updater {

	/**
	 * Makes a search custom view fill the whole action bar in both width and height.
	 */
	private static final ActionBar.LayoutParams ACTION_BAR_CUSTOM_VIEW_PARAMS =
			new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * When this is null, back presses go straight to the default handling.
	 */
	private OnBackPressedListener mOnBackPressedListener;

	/**
	 * Set only when a support action bar exists at the time of the switch; otherwise it stays
	 * false.
	 */
	private boolean isSearchActivated = false;

	/**
	 * Bound to the looper of the thread that creates the activity; subclasses reach it through
	 * getHandler.
	 */
	private final Handler mHandler = new Handler();

	public static interface OnBackPressedListener {
		/**
		 *
		 * @return true - if this event handled by listener or you want to consume event, false - to let the activity handle it
		 */
		boolean onBackPressed();
	}

	/**
	 * Only one listener is kept: setting another replaces it, and null clears it.
	 */
	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.mOnBackPressedListener = onBackPressedListener;
	}

	/**
	 * Last title given to setActionBarTitle; processActionBar does not update it.
	 */
	protected CharSequence mActionBarTitle;

	/**
	 * Settings replayed by processActionBar; this stays null until a setActionBarWrapper call.
	 */
	private ActionBarWrapper mActionBarWrapper;

	/**
	 * Created in onCreate, so getPreferences returns null before that.
	 */
	private MyPreference mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, and fragments restored
		// in super.onCreate may already build the action bar, so the request comes first; subclasses
		// call setContentView after super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		mPreferences = new MyPreference(this);
	}

	@Override
	protected void onStart() {
		// Runs on every start, so a subclass whose layout lacks ivBanner_ref fails here unless it
		// overrides bindAdBanner. It comes before super.onStart, which starts the fragments, so a
		// fragment's setHasAds has the last word.
		bindAdBanner();
		super.onStart();
		// The intent's data URI is handed to analytics as the campaign before the start is
		// reported; it is null when the intent carries no data.
		getAnalytics().setCampaign(getIntent().getData());
		getAnalytics().onStart(this);
	}

	protected void bindAdBanner() {
		final View bannerView = findViewById(R.id.ivBanner_ref);
		if (bannerView == null) {
			throw new IllegalArgumentException("Child should contain ivBanner_ref in layout in order to bind Ad banner. " +
					"Override bindAdBanner method if activity must not bind banner");
		}
		// The banner is made visible before AdManager gets it, which undoes any earlier
		// hideAdBanner.
		bannerView.setVisibility(View.VISIBLE);
		AdManager.init(this, bannerView);
	}

	/**
	 * Unlike bindAdBanner, this silently accepts a layout that has no banner.
	 */
	protected void hideAdBanner() {
		View banner = findViewById(R.id.ivBanner_ref);
		if (banner != null) {
			banner.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		getAnalytics().onStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up button behaves like back, so it also passes through the back listener.
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	public void showProgressBar() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void hideProgressBar() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	public MyAnalytics getAnalytics() {
		// Casts the application, so the app must run as SportsApplication or this throws
		// ClassCastException.
		return ((SportsApplication) getApplication()).getAnalytics();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Passes whatever findViewById returns, which is null when the layout has no banner.
		AdManager.stop(findViewById(R.id.ivBanner_ref));
		// Cache deletion errors are only printed, so super.onDestroy still runs.
		try {
			Filesystem.deleteRecursive(Cache.getDir(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// With no listener the default back handling runs; with a listener it runs only when the
		// listener returns false.
		if (mOnBackPressedListener == null || !mOnBackPressedListener.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void update() {
		// Rebinding uses the same lookup as onStart, so it throws when ivBanner_ref is missing.
		bindAdBanner();
	}

	/**
	 * Hides home and up and shows the given view as the whole action bar; without a support action
	 * bar it does nothing and isInSearch stays false.
	 */
	public void prepareActionBarForSearch(View view) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setCustomView(view, ACTION_BAR_CUSTOM_VIEW_PARAMS);
			isSearchActivated = true;
		}
	}

	/**
	 * Restores home and up and hides the custom view without removing it; title visibility set by
	 * processActionBar is left as it was.
	 */
	public void revertActionBarStateAfterSearch() {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(false);
			isSearchActivated = false;
		}
	}

	public boolean isInSearch() {
		return isSearchActivated;
	}

	public void setActionBarTitle(CharSequence charSequence) {
		mActionBarTitle = charSequence;
		// Assumes a support action bar exists, since there is no null check here.
		getSupportActionBar().setTitle(mActionBarTitle);
	}

	public void showErrorToast() {
		toast(R.string.text_common_error);
	}

	public void toast(int resId) {
		// Resolves the resource to text and shows it as a long toast.
		toast(getString(resId));
	}

	public void toast(CharSequence message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	protected Handler getHandler() {
		return mHandler;
	}

	@Override
	public void showProgress() {
		showProgressBar();
	}

	@Override
	public void hideProgress() {
		hideProgressBar();
	}

	@Override
	public void setHasAds(boolean hasBannerAds) {
		if (hasBannerAds) {
			bindAdBanner();
		} else {
			hideAdBanner();
		}
	}

	public MyPreference getPreferences() {
		return mPreferences;
	}

	/**
	 * Builder-style holder of action bar settings in which each setter returns the same wrapper
	 * for chaining. A value of -1 in navigationMode or selectedItem means that setting is left
	 * unchanged.
	 */
	public static class ActionBarWrapper {
		private int navigationMode = -1;
		private ActionBar.OnNavigationListener onNavigationListener;
		private SpinnerAdapter listAdapter;
		private CharSequence title = null;
		private boolean displayTitle = false;
		private int selectedItem = -1;

		public ActionBarWrapper setNavigationMode(int navigationMode) {
			this.navigationMode = navigationMode;
			return this;
		}

		public ActionBarWrapper setListAdapter(SpinnerAdapter listAdapter) {
			this.listAdapter = listAdapter;
			return this;
		}

		public ActionBarWrapper setOnNavigationListener(ActionBar.OnNavigationListener onNavigationListener) {
			this.onNavigationListener = onNavigationListener;
			return this;
		}

		public ActionBarWrapper setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public ActionBarWrapper setDisplayTitle(boolean displayTitle) {
			this.displayTitle = displayTitle;
			return this;
		}

		public ActionBarWrapper setSelectedItem(int selectedItem) {
			this.selectedItem = selectedItem;
			return this;
		}

		/**
		 * processActionBar overwrites this with its isClosed argument every time it applies the
		 * wrapper.
		 */
		private boolean drawerClosed;

		public ActionBarWrapper setDrawerClosed(boolean b) {
			drawerClosed = b;
			return this;
		}

		public boolean isDrawerClosed() {
			return drawerClosed;
		}

		public int getSelectedItem() {
			return selectedItem;
		}
	}

	/**
	 * Stores the wrapper and applies it at once, recording the drawer as not closed.
	 */
	public void setActionBarWrapper(ActionBarWrapper wrapper) {
		mActionBarWrapper = wrapper;
		processActionBar(false);
	}

	/**
	 * While the drawer is open this only stores the wrapper; a drawer-closed handler such as
	 * HomeActivity's applies it later.
	 */
	protected void setActionBarWrapper(ActionBarWrapper wrapper, boolean isDrawerOpen) {
		mActionBarWrapper = wrapper;
		if (!isDrawerOpen) {
			processActionBar(false);
		}
	}

	/**
	 * Does nothing without a wrapper or an action bar. Title visibility is always set from
	 * displayTitle. An empty title, a -1 mode or item, or a missing adapter or listener leave
	 * those parts of the action bar as they were. For example, a wrapper with only a title set
	 * changes the title but hides it, because displayTitle defaults to false.
	 */
	protected void processActionBar(boolean isClosed) {
		if (mActionBarWrapper != null) {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				mActionBarWrapper.setDrawerClosed(isClosed);
				if (mActionBarWrapper.displayTitle) {
					actionBar.setDisplayShowTitleEnabled(true);
				} else {
					actionBar.setDisplayShowTitleEnabled(false);
				}
				if (!TextUtils.isEmpty(mActionBarWrapper.title)) {
					actionBar.setTitle(mActionBarWrapper.title);
				}
				// Navigation mode is set before the list callbacks and the selection, so the mode
				// is already in place when the item is selected.
				if (mActionBarWrapper.navigationMode != -1) {
					actionBar.setNavigationMode(mActionBarWrapper.navigationMode);
				}
				if (mActionBarWrapper.listAdapter != null && mActionBarWrapper.onNavigationListener != null) {
					actionBar.setListNavigationCallbacks(
							mActionBarWrapper.listAdapter,
							mActionBarWrapper.onNavigationListener
					);
				}
				if (mActionBarWrapper.selectedItem != -1) {
					actionBar.setSelectedNavigationItem(mActionBarWrapper.selectedItem);
				}
			}
		}
	}
}

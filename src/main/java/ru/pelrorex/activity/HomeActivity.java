/*
 * Main screen with a navigation drawer. The drawer holds a sidebar fragment, and picking an item
 * closes the drawer and puts that item's fragment into the content area. Action bar settings from
 * fragments are held back while the drawer is open, when the bar shows the app name instead, and
 * are applied when the drawer closes. On each resume it may show a rating dialog driven by
 * counters in the review preferences, and it seeds default match notification settings once. The
 * drawer toggle handles the home button before the options menu, which opens settings.
 */
package ru.pelrorex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import net.taltetro.android.utils.MyPreference;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.SidebarFragment;
import ru.pelrorex.activity.settings.SettingsNewActivity;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ads.AdManager;

public class HomeActivity extends BaseAppActivity implements SidebarFragment.CallBacks {

	/**
	 * Preference flag recording that the default match notification settings were written; once it
	 * is true, onResume never writes them again.
	 */
	public static final String KEY_MATCH_SUBS_INIT = "HomeActivity:KEY_MATCH_SUBS_INIT";

	/**
	 * This activity's own preferences instance, separate from the one the base class returns from
	 * getPreferences.
	 */
	private MyPreference mPreferences;
	private static final String SIDEBAR_FRAGMENT_TAG = "sidebar";

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private FrameLayout mMenuLayout;
	/**
	 * Kept up to date by the drawer callbacks and passed to setActionBarWrapper to decide whether
	 * settings are applied now.
	 */
	private boolean isDrawerOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPreferences = new MyPreference(this);

		setContentView(R.layout.home_activity);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuLayout = (FrameLayout) findViewById(R.id.menu_frame);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				isDrawerOpen = false;
				// Applies the wrapper that was stored while the drawer was open, passing true as
				// the drawer-closed flag.
				processActionBar(true);
			}

			public void onDrawerOpened(View drawerView) {
				isDrawerOpen = true;
				// Overrides fragment settings with the app name in standard mode while leaving the
				// stored wrapper untouched for the close handler.
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				getSupportActionBar().setTitle(R.string.app_name);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Runs only on first creation, because after recreation the fragment manager restores the
		// sidebar itself and adding it again would create a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.menu_frame, SidebarFragment.newInstance(), SIDEBAR_FRAGMENT_TAG)
					.commit();
		}
	}

	@Override
	public void onSideBarMenuItemClick(final int position, final Fragment fragment) {
		closeDrawer();
		final FragmentManager fragmentManager = getSupportFragmentManager();
		// Adds the fragment when the content area is empty and replaces it otherwise; the position
		// becomes the tag, so position 3 is tagged "3".
		boolean isInitial = fragmentManager.findFragmentById(R.id.content) == null;

		final FragmentTransaction ft = fragmentManager.beginTransaction();
		if (isInitial) {
			ft.add(R.id.content, fragment, String.valueOf(position));
		} else {
			ft.replace(R.id.content, fragment, String.valueOf(position));
		}

		// The transaction is not put on the back stack, so back does not return to the previously
		// picked item.
		ft.commit();
	}

	@Override
	public void closeDrawer() {
		mDrawerLayout.closeDrawer(mMenuLayout);
	}

	@Override
	public void setActionBarWrapper(ActionBarWrapper wrapper) {
		// Uses the drawer-aware overload so that settings arriving while the drawer is open wait
		// until it closes.
		super.setActionBarWrapper(wrapper, isDrawerOpen);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// showWhyAds returns false, so the rating check runs on every resume.
		if (!showWhyAds()) {
			showRatingDialog();
		}

		// default new user settings
		if (!mPreferences.getBoolean(KEY_MATCH_SUBS_INIT, false)) {
			mPreferences.setBoolean("match_start", true);
			mPreferences.setBoolean("match_end", true);
			mPreferences.setBoolean("match_goals", true);
			mPreferences.setBoolean("match_cards", false);
			mPreferences.setBoolean("match_timeout", true);

			mPreferences.setBoolean(KEY_MATCH_SUBS_INIT, true);
		}
	}

	private static final String ANALYTICS_PAGE_NAME = "Home Screen";
	private static final String ANALYTICS_REVIEW_DIALOG_PAGE_NAME = "Review Dialog";
	private Dialog mReviewDialog;

	/**
	 * Never shows again once review_alert is true, nor a second time while it is showing. It
	 * shows when is_back_pressed is set or splash_count has reached 5; e.g. a count of 5 shows it
	 * and 4 does not.
	 */
	private void showRatingDialog() {
		final SharedPreferences reviewPrefs = getSharedPreferences(SplashActivity.REVIEW_PREFS, MODE_PRIVATE);
		final boolean shownReviewAlert = reviewPrefs.getBoolean(SplashActivity.PREF_REVIEW_ALERT, false);
		if (shownReviewAlert || (mReviewDialog != null && mReviewDialog.isShowing())) return;
		// The button handlers below capture this editor and commit their own changes when clicked.
		final SharedPreferences.Editor editor = reviewPrefs.edit();
		final int splashCount = reviewPrefs.getInt(SplashActivity.PREF_SPLASH_COUNT, 0);
		final boolean isBackPressed = reviewPrefs.getBoolean(SplashActivity.PREF_IS_BACK_PRESSED, false);
		if (isBackPressed || splashCount >= 5) {
			getAnalytics().trackPageView(ANALYTICS_REVIEW_DIALOG_PAGE_NAME);
			// The dialog is not cancelable, so it ends only through one of its three buttons.
			mReviewDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.alert_review_title)
					.setMessage(R.string.alert_review_message)
					.setCancelable(false)
					.setPositiveButton(
							getString(R.string.alert_review_button_pos),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The two remaining buttons set the review flag, while "Not
									// now" only resets the counters, so the dialog returns once
									// the count reaches 5 again or back is flagged.
									getAnalytics().trackEvent("Clicks", "Write a review", ANALYTICS_REVIEW_DIALOG_PAGE_NAME, 0L);
									// never show dialog again
									editor.putBoolean(SplashActivity.PREF_REVIEW_ALERT, true);
									editor.commit();
									// open google play store
									final Intent marketIntent = new Intent(Intent.ACTION_VIEW)
											.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
									startActivity(marketIntent);
									mReviewDialog.dismiss();
								}
							})
					.setNegativeButton(
							getString(R.string.alert_review_button_neg),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									getAnalytics().trackEvent("Clicks", "Never show", ANALYTICS_REVIEW_DIALOG_PAGE_NAME, 0L);
									// never show dialog again
									editor.putBoolean(SplashActivity.PREF_REVIEW_ALERT, true);
									editor.commit();
									mReviewDialog.dismiss();
								}
							})
					.setNeutralButton(
							getString(R.string.alert_review_button_neu),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									getAnalytics().trackEvent("Clicks", "Not now", ANALYTICS_REVIEW_DIALOG_PAGE_NAME, 0L);
									// reset splash counter and back pressed
									editor.putInt(SplashActivity.PREF_SPLASH_COUNT, 0);
									editor.putBoolean(SplashActivity.PREF_IS_BACK_PRESSED, false);
									editor.commit();
									mReviewDialog.dismiss();
								}
							})
					.show();

		} else {
			// When the dialog is not shown, the back-press flag is cleared so it cannot trigger
			// the dialog on a later resume; the splash count is kept.
			editor.putBoolean(SplashActivity.PREF_IS_BACK_PRESSED, false);
			editor.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.options_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The drawer toggle sees the item first, so the home button opens or closes the drawer
		// instead of the base class treating it as back.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			result = true;
		} else {
			switch (item.getItemId()) {
				case R.id.option_item_settings:
					getAnalytics().trackEvent("Clicks", "Options item - settings", ANALYTICS_PAGE_NAME, 0L);
					Intent intent = new Intent(this, SettingsNewActivity.class);
					startActivity(intent);
					result = true;
					break;
				default:
					result = super.onOptionsItemSelected(item);
					break;
			}
		}

		return result;
	}

	@Override
	public MyAnalytics getAnalytics() {
		return ((SportsApplication) getApplication()).getAnalytics();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator after onCreate's state restore has finished, so it matches a
		// drawer that is already open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes configuration changes on so the toggle's indicator follows the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private static final String PREFS_KEY_SHOW_WHY_ADS = "show_why_ads";

	// the "why ads" dialog is disabled, so the rating dialog is never suppressed
	private boolean showWhyAds() {
		AdManager.hasAds();
		return false;
	}
}

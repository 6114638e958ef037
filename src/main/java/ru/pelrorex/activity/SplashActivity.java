/*
 * Shows a full-screen splash for two seconds, then moves on. With no network it opens
 * OfflineActivity. With no team chosen it opens TEPickTeamActivity, and otherwise HomeActivity.
 * onCreate also starts crash reporting and a version check, counts launches in a private
 * preferences file until the review-alert flag is set, and fetches the analytics object from the
 * application. onStart, onResume and onStop forward to that object. The delayed hide is cancelled
 * in onDestroy so no navigation happens after the activity is gone.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;

import net.taltetro.android.utils.MyNetworkUtils;

import ru.pelrorex.R;
import ru.pelrorex.SportsApplication;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.TEPickTeamActivity;
import ru.pelrorex.utils.VipUtils;

public class SplashActivity extends Activity {
	public static final String PREF_SHOW_FEATURE = "show_feature_3.5.0";
	public static final String PREF_REVIEW_ALERT = "review_alert";
	public static final String PREF_SPLASH_COUNT = "splash_count";
	public static final String PREF_IS_BACK_PRESSED = "is_back_pressed";
	public static final String REVIEW_PREFS = "review_pref";
	public static final String ANALYTICS_PAGE_NAME = "Splash Screen";
	/**
	 * Delay in milliseconds before hideSplash runs.
	 */
	private static final long SPLASH_HIDE_TIME_OUT = 2000;
	/**
	 * Created during instance construction on the main thread, so the posted runnable runs on the
	 * main looper.
	 */
	private final Handler mHandler = new Handler();
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hideSplash();
		}
	};
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;
	private MyAnalytics analytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Loading AsyncTask through a main-looper post makes its static initialisation happen on
		// the main thread before other code touches the class.
		initAsyncTask();

		Crashlytics.start(this);
		VipUtils.performVersionCheck(getApplicationContext());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);

		mPreferences = getSharedPreferences(REVIEW_PREFS, MODE_PRIVATE);
		mEditor = mPreferences.edit();
		boolean shownReviewAlert = mPreferences.getBoolean(PREF_REVIEW_ALERT, false);

		// Launches are counted only until the review alert has been shown. For example, a stored
		// count of 2 becomes 3. Each counted launch also resets the back-pressed flag.
		if (!shownReviewAlert) {
			int splashCount = mPreferences.getInt(PREF_SPLASH_COUNT, 0);
			splashCount++;
			mEditor.putInt(PREF_SPLASH_COUNT, splashCount);
			mEditor.putBoolean(PREF_IS_BACK_PRESSED, false);

			// commit writes synchronously, so the new count is stored before navigation.
			mEditor.commit();
		}
		try {
			// Any exception leaves analytics as it was, which is null on first creation. onStart,
			// onResume and onStop call through it, so they rely on this having succeeded.
			setAnalytics(((SportsApplication) getApplication()).getAnalytics());
		} catch (Exception ex) {
		}
		mHandler.postDelayed(mHideRunnable, SPLASH_HIDE_TIME_OUT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending hide so leaving within the two seconds does not start another
		// screen.
		mHandler.removeCallbacks(mHideRunnable);
	}

    @Override
    public void onResume() {
        super.onResume();
	        getAnalytics().trackPageView(getPageName());
    }

	protected  String getPageName() {
		return ANALYTICS_PAGE_NAME;
	}

	@Override
	public void onStart() {
		super.onStart();
        getAnalytics().onStart(this);
        // Passes the launch intent's data as the campaign source; it may be null for an ordinary
        // launch.
        getAnalytics().setCampaign(getIntent().getData());
	}


	@Override
	public void onStop() {
		super.onStop();
        getAnalytics().onStop(this);
	}


	/**
	 * The network check comes first, so an offline device reaches OfflineActivity even when a team
	 * is set.
	 */
	private void hideSplash() {
		if (!MyNetworkUtils.isOnline(getApplicationContext())) {
			openOfflineActivity();
		} else {
			if (!TEPrefs.get().hasTeamSet()) {
				openFeatureActivity();
			} else {
				openHomeActivity();
			}
		}
	}


	private void openOfflineActivity() {
		Intent i = new Intent(getApplicationContext(), OfflineActivity.class);
		openWindow(i);
	}

	private void openHomeActivity() {
		Intent i = new Intent(getApplicationContext(), HomeActivity.class);
		openWindow(i);
	}

	private void openFeatureActivity() {
		Intent i = new Intent(getApplicationContext(), TEPickTeamActivity.class);
		openWindow(i);
	}

	private void openWindow(Intent i) {
		startActivity(i);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}


	private void initAsyncTask() {
		Looper looper = Looper.getMainLooper();
		Handler handler = new Handler(looper);
		handler.post(new Runnable() {
			public void run() {
				try {
					Class.forName("android.os.AsyncTask");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public MyAnalytics getAnalytics() {
		return analytics;
	}
	public void setAnalytics(MyAnalytics analytics) {
		this.analytics = analytics;
	}

}

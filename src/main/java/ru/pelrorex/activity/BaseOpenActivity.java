/*
 * Simpler base for screens that wires up the progress spinner, makes the up button finish the
 * screen and reports page views, start and stop to analytics. The analytics reference is read from
 * the application in onCreate and kept in a field that onResume, onStart and onStop use. On
 * destroy the cache directory is deleted.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;

import net.taltetro.android.utils.Cache;
import ru.pelrorex.common.Debug;
import net.taltetro.android.utils.Filesystem;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.analytics.MyAnalytics;

public class BaseOpenActivity extends ActionBarActivity {
	private MyAnalytics analytics;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Turns the spinner off 100 ms after creation through a handler made on the creating
		// thread.
		Runnable disableLoader = new Runnable() {
			public void run() {
				hideProgressBar();
			}
		};
		Handler handler = new Handler();
		handler.postDelayed(disableLoader, 100);

		// Any failure here is ignored, and the analytics field stays null.
		try {
			setAnalytics(((SportsApplication)getApplication()).getAnalytics());
		} catch (Exception ignored) {}
	}

	public void showProgressBar() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void hideProgressBar() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch(item.getItemId()) {
			case android.R.id.home:
				// Up closes this screen directly instead of going through onBackPressed.
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	public MyAnalytics getAnalytics() {
		return analytics;
	}

	public void setAnalytics(MyAnalytics analytics) {
		this.analytics = analytics;
	}

	public void onDestroy() {
		super.onDestroy();
		Debug.i("onDestroy");
		Filesystem.deleteRecursive(Cache.getDir(getApplicationContext()));
	}

	public void onResume() {
		super.onResume();
		getAnalytics().trackPageView(getPageName());
	}

	protected String getPageName() {
		// Defaults to the simple class name; for example, a subclass named FooActivity reports
		// "FooActivity".
		return this.getClass().getSimpleName();
	}

	public void onStart() {
		super.onStart();
		getAnalytics().onStart(this);
	}

	public void onStop() {
		super.onStop();
		getAnalytics().onStop(this);
	}
}

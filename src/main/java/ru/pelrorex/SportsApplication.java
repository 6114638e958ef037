/*
 * Initializes app-wide services once per process and tracks a session id stored under key auth_sid
 * in the private "auth" preferences. onCreate builds the analytics object before the image loader,
 * categories provider, debug helper and sports manager.
 */
package ru.pelrorex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.cache.CategoriesProvider;
import ru.pelrorex.utils.ImageUtils;

public class SportsApplication extends Application {

	private MyAnalytics analytics;
	private String sid;

	@Override
	public void onCreate() {
		super.onCreate();
		setAnalytics(new MyAnalytics(this));
		initImageLoader();
		CategoriesProvider.instance().init(this);
		Debug.init(getApplicationContext(), false);
		SportsManager.getInstance().init(getApplicationContext());
	}

	private void initImageLoader() {
		ImageUtils.initImageLoader(getApplicationContext());
	}

	/**
	 * Reads preferences only while the cached sid is null or empty; a non-empty cached value,
	 * including one set through setSid, is used as is.
	 */
	public boolean isUserAuthorized() {
		if (sid == null || sid.equals("")) {
			SharedPreferences sharedPref = getSharedPreferences("auth", Context.MODE_PRIVATE);
			sid = sharedPref.getString("auth_sid", "");
		}
		return !TextUtils.isEmpty(sid);
	}

	public MyAnalytics getAnalytics() {
		return analytics;
	}

	public void setAnalytics(MyAnalytics analytics) {
		this.analytics = analytics;
	}

	public String getSid() {
		SharedPreferences sharedPref = getSharedPreferences("auth", Context.MODE_PRIVATE);
		sid = sharedPref.getString("auth_sid", "");
		return sid;
	}

	/**
	 * Changes only the cached field and writes nothing to preferences, so the next getSid call
	 * replaces it with the stored value.
	 */
	public void setSid(String sid) {
		this.sid = sid;
	}

}

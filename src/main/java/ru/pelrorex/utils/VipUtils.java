/*
 * Keeps a VIP flag in MyPreference storage. performVipAccountCheck sets the flag when the given
 * account equals the VIP constant, performVersionCheck clears it whenever the stored app version
 * changes, and showAds reads it back with false as the default. versionIsUpdated both compares and
 * records the versionName.
 */
package ru.pelrorex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import net.taltetro.android.utils.MyPreference;

public class VipUtils {
	private static final String VIP = "user+noads@mail.example";
	private static final String PREFS_KEY_VIP = "vip_account";
	private static final String PREFS_KEY_APP_VERSION = "app_version";
	
	public static void performVipAccountCheck(Context c,
			String account) {
		if (account != null && account.equals(VIP)) {
			MyPreference prefs = new MyPreference(c);
			prefs.edit().putBoolean(PREFS_KEY_VIP, true).commit();
		}

	}
	
	public static void performVersionCheck(Context c) {
		boolean versionUpdated = versionIsUpdated(c);
		if (versionUpdated) {
			MyPreference prefs = new MyPreference(c);
			prefs.edit().putBoolean(PREFS_KEY_VIP, false).commit();
		}
	}

	public static boolean showAds(Context c) {

		MyPreference prefs = new MyPreference(c);
		boolean res = prefs.getBoolean(PREFS_KEY_VIP, false);

		return res;
	}
	
	public static boolean versionIsUpdated(Context c) {
		boolean result = true;
		
		String versionNew = "";
		try {
			PackageInfo pInfo = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0);
			versionNew = pInfo.versionName;
		} catch (Exception e) {
			
		}
		
		MyPreference prefs = new MyPreference(c);
		String versionOld = prefs.getString(PREFS_KEY_APP_VERSION, "");
		
		// On the first run nothing is stored yet, so the current version is saved and reported as
		// updated, which makes performVersionCheck clear the flag.
		if (versionOld.equals("")) {
			prefs.edit().putString(PREFS_KEY_APP_VERSION, versionNew).commit();
			result = true;
		} else if (versionNew.equals("")) {
			// An unreadable versionName stays empty and counts as not updated, leaving the stored
			// version untouched.
			result = false;
		} else if (versionOld.equals(versionNew) ){
			result = false;
		} else {
			prefs.edit().putString(PREFS_KEY_APP_VERSION, versionNew).commit();
			result = true;
		}

		
		return result;
	}

}

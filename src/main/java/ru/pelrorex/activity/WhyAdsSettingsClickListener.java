/*
 * Dialog button handler that starts the settings details screen with two extras: the why-ads
 * setting key and a for-result flag.
 */
package ru.pelrorex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import ru.pelrorex.R;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;

/**
 * Opens the settings details screen at the why-ads setting.
 */
class WhyAdsSettingsClickListener implements DialogInterface.OnClickListener  {

	final HomeActivity activity;

	WhyAdsSettingsClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(activity, SettingsDetailsActivity.class);
		// The key text comes from a string resource, resolved through the activity when the button
		// is clicked.
		intent.putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, activity.getString(R.string.setting_why_ads));
		intent.putExtra(SettingsDetailsActivity.INTENT_KEY_ACTIVITY_FOR_RESULT, true);
		activity.startActivity(intent);
	}
}

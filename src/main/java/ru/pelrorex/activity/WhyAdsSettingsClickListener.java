package ru.pelrorex.activity;

import android.content.DialogInterface;
import android.content.Intent;

import ru.pelrorex.R;
import ru.pelrorex.activity.settings.SettingsDetailsActivity;

/**
 * Opens the settings details screen at the why-ads setting. The extra keys are the full literal
 * strings, and the receiving activity has to use the same text to read them.
 */
class WhyAdsSettingsClickListener implements DialogInterface.OnClickListener  {

	final HomeActivity activity;

	WhyAdsSettingsClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final Intent intent = new Intent(activity, SettingsDetailsActivity.class);
		intent.putExtra("INTENT_KEY_SETTING: which setting fragment to open", activity.getString(R.string.setting_why_ads));
		intent.putExtra("INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult", true);
		activity.startActivity(intent);
	}
}

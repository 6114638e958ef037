/*
 * Base screen that only adds the ad-holding layout to the setup done by the shared base activity.
 */
package ru.pelrorex.activity;

import android.os.Bundle;

import ru.pelrorex.R;

public class BaseAdHoldingActivity extends BaseAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ad_holding_activity_layout);
	}
}

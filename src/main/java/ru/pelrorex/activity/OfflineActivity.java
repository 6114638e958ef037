/*
 * Builds its only view in code: a centred TextView holding the offline message, with no layout
 * resource and no other control.
 */
package ru.pelrorex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import ru.pelrorex.R;

/**
 * Shown instead of the app when there is no network connection.
 */
public class OfflineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setGravity(Gravity.CENTER);
		message.setText(R.string.offline_message);
		setContentView(message);
	}
}

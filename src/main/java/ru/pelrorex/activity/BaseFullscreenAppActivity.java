/*
 * After the base setup it hides the status bar and turns on the up arrow, and its banner binding
 * hides the ad banner.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base for full-screen viewers: no status bar and no ad banner; the action bar keeps the way back.
 */
public class BaseFullscreenAppActivity extends BaseAppActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Null when the theme has no action bar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void bindAdBanner() {
		// Nothing covers the picture.
		hideAdBanner();
	}
}

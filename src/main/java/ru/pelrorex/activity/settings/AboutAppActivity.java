/*
 * Shows one text screen built from the about_app_text format, filled with the app name and the
 * build's version name, and lets the action bar's home arrow close it.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.R;

/**
 * About screen: the app name and version.
 */
public class AboutAppActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById call below, or that lookup returns null.
        setContentView(R.layout.settings_text);
        ((TextView) findViewById(R.id.settings_text)).setText(
                getString(R.string.about_app_text, getString(R.string.app_name), BuildConfig.VERSION_NAME));
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

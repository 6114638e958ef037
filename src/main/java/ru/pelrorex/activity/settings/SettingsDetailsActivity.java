package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAdHoldingActivity;
import ru.pelrorex.utils.ViewUtils;

/**
 * Settings details screen in single-pane mode
 */
public class SettingsDetailsActivity extends BaseAdHoldingActivity 
									 implements BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener {
		
	/**
	 * The extra holds the display text of a setting and is compared against the R.string.setting_*
	 * strings. A missing extra gives null, which opens authorization.
	 */
	public static final String INTENT_KEY_SETTING = "INTENT_KEY_SETTING: which setting fragment to open";
	public static final String INTENT_KEY_ACTIVITY_FOR_RESULT = "INTENT_KEY_ACTIVITY_FOR_RESULT: when directly opened with startActivityForResult";
			
	// Container id to embed details fragment
	private int mDetailsContainerId;
	// True when opened directly with startActivityForResult
	private boolean mDirectlyOpenedMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Details fragments go straight into the content view
		mDetailsContainerId = ViewUtils.getContentViewCompat();
		// Direct mode needs the extra to be present and true. Otherwise, going back from an empty
		// stack reopens the settings list instead of only finishing.
		if ((getIntent() != null) 
			&& (getIntent().hasExtra(INTENT_KEY_ACTIVITY_FOR_RESULT))
			&& (getIntent().getExtras().getBoolean(INTENT_KEY_ACTIVITY_FOR_RESULT))) {
			mDirectlyOpenedMode = true;
		}
		
		// Just open the requested details screen
		String setting = getIntent().getStringExtra(INTENT_KEY_SETTING);
		openSettingFragmentInContainer(setting);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	
	
// Handling fragment's messages
	
	@Override
	public void onWebAuthorizationClick(String authCode) {
		// Back from the web page returns to the authorization screen and its title.
		replaceFragment(WebAuthFragment.newInstance(authCode), getString(R.string.setting_authorization), WebAuthFragment.TAG);
	}	
	
	@Override
	public void onBackToAuthorization(String msg) {
		goBack(); // same as back press
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFontStyleSettingsClick(String fontStyleMode) {
		replaceFragment(FontStyleFragment.newInstance(fontStyleMode), getString(R.string.setting_appearance), "FontStyleFragment");
	}
	
	@Override
	public void bindAdBanner() {
		// This screen keeps the ad banner of the base activity hidden.
		super.hideAdBanner();
	}

	
	
// Opening setting fragments
	
	
	/**
	 * Opening fragments in details container
	 * @param setting - to change to fragment, or null if it's initial action
	 */
	private void openSettingFragmentInContainer(String setting) {
		Fragment fragment;
		String fragmentTitle;
		
		if ((setting == null) || (setting.equals(getString(R.string.setting_authorization)))) {
			// The action bar title is the setting's display text. goBack restores titles from
			// back-stack entry names, so those names must also be display text rather than
			// fragment tags.
			setActionBarTitle(getString(R.string.setting_authorization));
			fragment = new AuthorizationFragment();
			fragmentTitle = "AuthorizationFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_subscriptions))) {
			setActionBarTitle(getString(R.string.setting_subscriptions));
			fragment = new SubscriptionsFragment();
			fragmentTitle = "SubscriptionsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_notifications))) {
			setActionBarTitle(getString(R.string.setting_notifications));
			fragment = new PreferenceListFragment(R.xml.notifications_preference);
			fragmentTitle = "PreferenceListFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_appearance))) {
			setActionBarTitle(getString(R.string.setting_appearance));
			fragment = new AppearanceFragment();
			fragmentTitle = "AppearanceFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_ad))) {
			setActionBarTitle(getString(R.string.setting_ad));
			fragment = new AdSettingsFragment();
			fragmentTitle = "AdSettingsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_why_ads))) {
			setActionBarTitle(getString(R.string.setting_why_ads));
			fragment = new WhyAdsFragment();
			fragmentTitle = "WhyAdsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_send_feedback))) {
			setActionBarTitle(getString(R.string.setting_send_feedback));
			fragment = new SendFeedbackFragment();
			fragmentTitle = "SendFeedbackFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_actions))) {
			setActionBarTitle(getString(R.string.setting_actions));
			fragment = new ActionsFragment();
			fragmentTitle = "ActionsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		}
	}

	/**
	 * Replace fragment in a container
	 * @param previousFragmentTitle - if not null, the transaction is added to back stack under this name
	 */
	private void replaceFragment(Fragment fragment, String previousFragmentTitle, String currentFragmentTitle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(mDetailsContainerId, fragment, currentFragmentTitle);
		if (previousFragmentTitle != null) {
			ft.addToBackStack(previousFragmentTitle);
		}		
		ft.commit();
		fragmentManager.executePendingTransactions();	
	}
		
	/**
	 * Set title to actionbar
	 */
	private void setActionBarTitle(String title) {
		// The title is only set when an action bar is present.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}
	
	
	
// Handling action bar: on press icon

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}

	
	
// Handling hardware: back press

	@Override
	public void onBackPressed() {
		// When the authorization web page is shown, go back through its web history first
		WebAuthFragment frag = (WebAuthFragment)getSupportFragmentManager().findFragmentByTag("WebAuthFragment");
		if ((frag != null) && (frag.isVisible())) {
			boolean success = frag.goToPreviousWebPage();
			// If there was no more history to go back to, then just continue
			if (!success) {
				goBack();
			}
		} else {
			goBack();
		}
	}
	
	/**
	 * Pops the back stack restoring the previous title; when it is empty, closes the screen
	 * and, unless opened directly, returns to the settings list.
	 */
	private void goBack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			// The top entry's name is the previousFragmentTitle given to replaceFragment. It is
			// read before the pop and shown as the title of the screen being returned to.
			String previousFragmentTitle = fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1).getName();
			setActionBarTitle(previousFragmentTitle);
			fm.popBackStack();
		} else if (mDirectlyOpenedMode) {
			finish();
		} else {
			// Open the settings list
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	
	
// Activity results of fragments 	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
		
		// Results of requests started by fragments are passed on to them by the activity
		if (!(resultCode != RESULT_OK)) {
			switch (requestCode) {
			case 100:
		        // Request code 100 is delivered to the fragment tagged "PreferenceListFragment",
		        // the tag used when notifications are opened.
		        Fragment frag = getSupportFragmentManager().findFragmentByTag("PreferenceListFragment");
		        PreferenceListFragment prefsFrag = (PreferenceListFragment) frag;
				prefsFrag.onFragmentActivityResult(requestCode, resultCode, data);
				break;
			case 100110:
		        Fragment frag100110 = getSupportFragmentManager().findFragmentByTag("AdSettingsFragment");
		        AdSettingsFragment fragment = (AdSettingsFragment) frag100110;
				break;
			}
		}
		
	}
	
}

package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.Toast;

import ru.pelrorex.R;
import ru.pelrorex.activity.BaseAppActivity;

/**
 * Settings screen
 */
public class SettingsActivity extends BaseAppActivity 
							  implements SettingsListFragment.SettingsListFragmentListener, 
							             BaseSettingsDetailsFragment.BaseSettingsDetailsFragmentListener {

	public static final String ANALYTICS_PAGE_NAME = "Settings List Screen";
	
	/** Authorization codes */
	public static final int AUTHORIZATION_CODE_RATING = 2;
	public static final int AUTHORIZATION_CODE_CHAT = 3;
	public static final int AUTHORIZATION_CODE_COMMENT = 4;
	public static final int AUTHORIZATION_CODE_SUBSCRIBE = 5;
	
	// Container id to embed details fragment in dual-pane mode
	private int mDetailsContainerId;
	// True when the layout shows both the list and the details container
	private boolean mDualPane;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Dual-pane when the layout has a details frame
		setContentView(R.layout.settings_activity);
		mDetailsContainerId = R.id.settings_details_frame;
		// The layout variant picks the mode. Only a layout that contains the details frame shows
		// the list and the details side by side.
		if (findViewById(R.id.settings_details_frame) == null) {
			mDualPane = false;
		} else {
			mDualPane = true;
			SettingsListFragment frag = (SettingsListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.settings_list_fragment_tag));
			// In the merged list, position 0 is the profile header and position 1 is the
			// authorization item. This matches the authorization details that the null setting on
			// the next line opens.
			frag.setListItemChecked(1);
			openSettingFragmentInContainer(null);
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		getAnalytics().trackPageView(ANALYTICS_PAGE_NAME);
	}
	
	@Override
	public void bindAdBanner() {
		// No ad on this screen
	}
	
	
	
// Handling fragment's messages
	
	@Override
	public void onListItemClick(String setting) {
		if (mDualPane) {
			// If details are shown in the container adjacent to the current list - just change the container's contents
			openSettingFragmentInContainer(setting);
		} else {
			// No details container - open details in a separate screen
			Intent intent = new Intent(this, SettingsDetailsActivity.class);
			intent.putExtra(SettingsDetailsActivity.INTENT_KEY_SETTING, setting);
			startActivity(intent);
			// The list screen closes when details open in their own screen.
			// SettingsDetailsActivity starts a new list screen once its back stack is empty.
			finish();
		}		
	}	
	
	@Override
	public void onWebAuthorizationClick(String authCode) {
		replaceFragment(WebAuthFragment.newInstance(authCode), WebAuthFragment.TAG, WebAuthFragment.TAG);
	}	
	
	@Override
	public void onBackToAuthorization(String msg) {
		// Back navigation runs first, and the message is shown only when one is given.
		goBack(); // same as back press
		if (msg != null) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
    @Override
    public void onFontStyleSettingsClick(String fontStyleMode) {
        replaceFragment(FontStyleFragment.newInstance(fontStyleMode), "FontStyleFragment", "FontStyleFragment");
    }
	
	/**
	 * Resets current position of the list to none selected.
	 */
	private void resetCurrentListPosition() {
		SettingsListFragment listFragmentView = (SettingsListFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.settings_list_fragment_tag));
		listFragmentView.setCurrentListPosition(null);
	}
	
	
	/**
	 * Opening fragments in the details container
	 * @param setting - to change to fragment, or null if it's initial action
	 */
	private void openSettingFragmentInContainer(String setting) {
		Fragment fragment;
		String fragmentTitle;
		
		// A null setting opens authorization as the default details. A string that matches none of
		// the branches changes nothing.
		if ((setting == null) || (setting.equals(getString(R.string.setting_authorization)))) {
			fragment = new AuthorizationFragment();
			// onActivityResult looks fragments up by these tags. Renaming one stops results from
			// reaching that fragment.
			fragmentTitle = "AuthorizationFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_notifications))) {
			fragment = new PreferenceListFragment(R.xml.notifications_preference);
			fragmentTitle = "PreferenceListFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_subscriptions))) {
			fragment = new SubscriptionsFragment();
			fragmentTitle = "SubscriptionsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_appearance))) {
			fragment = new AppearanceFragment();
			fragmentTitle = "AppearanceFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_ad))) {
			fragment = new AdSettingsFragment();
			fragmentTitle = "AdSettingsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_why_ads))) {
			fragment = new WhyAdsFragment();
			fragmentTitle = "WhyAdsFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_send_feedback))) {
			fragment = new SendFeedbackFragment();
			fragmentTitle = "SendFeedbackFragment";
			replaceFragment(fragment, null, fragmentTitle);
		} else if (setting.equals(getString(R.string.setting_actions))) {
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
		// commit() is asynchronous; executePendingTransactions() runs it at once,
		// so the new fragment can be found by its tag right away
		ft.commit();
		fragmentManager.executePendingTransactions();	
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
		// A fragment can be found by tag while it is not on screen, so it only gets the back press
		// when it is visible.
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
	 * Pops the back stack, or closes the screen when it is empty.
	 */
	private void goBack() {
		FragmentManager fm = this.getSupportFragmentManager();
		// Every replaceFragment call here passes a null back-stack name, so this screen's own
		// replacements add no entries. With an empty stack the screen closes.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}
	
	
	
// Activity results of fragments 	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
		
		// Results of requests started by fragments are passed on to them by the activity
		if (resultCode != RESULT_OK) {
			// Nothing to handle
		} else {		
			// Only RESULT_OK results get this far. Each request code goes to the fragment
			// registered under the matching tag, so the tag must still be present when the result
			// arrives.
			switch (requestCode) {
			case 100:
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

package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * List Fragment for Settings screen
 */
public class SettingsListFragment extends Fragment {
	
	/**
	 * The listener receives the clicked item's display text, not its position.
	 */
	public static interface SettingsListFragmentListener {
		void onListItemClick(String section);
	}
	
	// Host activity receiving list clicks
	private SettingsListFragmentListener mListener;

	// Content layout
    private View vContent;	
    
	// Settings list and its adapter
	private ListView lvSettings;
	private MergeAdapter mAdapter;
	
	// Position of currently selected item; null means no item is selected
	private Integer mCurrentListPosition;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement the listener; the rethrown exception names the
			// activity.
			mListener = (SettingsListFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SettingsListFragmentListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		vContent = inflater.inflate(R.layout.settings_list, container, false);
		lvSettings = (ListView) vContent.findViewById(R.id.settings_list);
		
		mAdapter = new MergeAdapter();
		
		// The order of additions fixes the positions: 0 profile header, 1 authorization, 2
		// interface header, 3 appearance, 4 why-ads, 5 feedback header, 6 review, 7 send feedback.
		// SettingsActivity checks position 1 directly, so reordering must update it.
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_profile));
		List<String> settingsProfile = new ArrayList<String>();
		settingsProfile.add(getString(R.string.setting_authorization));
		addAdapterToMergeAdapter(settingsProfile);
		
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_interface));
		List<String> settingsInterface = new ArrayList<String>();
		settingsInterface.add(getString(R.string.setting_appearance));
		settingsInterface.add(getString(R.string.setting_why_ads));
		addAdapterToMergeAdapter(settingsInterface);		
		
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_feedback));
		List<String> settingsFeedback = new ArrayList<String>();
		settingsFeedback.add(getString(R.string.setting_review));
		settingsFeedback.add(getString(R.string.setting_send_feedback));
		addAdapterToMergeAdapter(settingsFeedback);		
		
		lvSettings.setAdapter(mAdapter);
		lvSettings.setOnItemClickListener(new OnListItemClickListener());

		// Sets the current strategy of selection to single.
		lvSettings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		return vContent;
	}
	
	/**
	 * Adds a section header view to the merge adapter.
	 */
	private void addHeaderToMergeAdapter(LayoutInflater inflater, String title) {
		View vHeader = inflater.inflate(R.layout.settings_list_header, null);
		TextView tvHeaderTitle = (TextView) vHeader.findViewById(R.id.title);
		tvHeaderTitle.setText(title);
		mAdapter.addView(vHeader);				
	}
	
	/**
	 * Add new section to mergeAdapter
	 */	
	private void addAdapterToMergeAdapter(List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.common_list_item, items);
		mAdapter.addAdapter(adapter);			
	}
	
	
	
// Opening next fragment
	
	private class OnListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// Clicking on the currently selected item does nothing
			if ((mCurrentListPosition == null) || (mCurrentListPosition != position)) {
				// Hiding keyboard before opening the next screen
				ViewUtils.hideSoftKeyboard(lvSettings, getActivity());
				String settingName = (String)mAdapter.getItem(position);
				// Review opens the store instead of a details screen. Re-checking the stored
				// position undoes the single-choice check that the click put on this row.
				if (settingName.equals(getString(R.string.setting_review))) {
					// Not a section - keep the current selection
					checkCurrentListPosition();
					redirectToGooglePlay();
				} else {
					// The position is stored before notifying the host, so a repeat click on the
					// same row is ignored.
					mCurrentListPosition = position;
					mListener.onListItemClick(settingName);
				}		
			}
		}		
	}
	
	
	
// Handling position change in List
	
	  /**
     * Needs to be explicitly called by Activity after starting section
     */
    public void setListItemChecked(int position) {
        mCurrentListPosition = position;
        // This relies on the adapter and choice mode set in onCreateView, so call it only after
        // the view exists.
        lvSettings.setItemChecked(position, true);        
    }

	/**
	 * Checks the currently selected item again, or -1 if none
	 */
	public void checkCurrentListPosition() {
		lvSettings.setItemChecked(mCurrentListPosition != null ? mCurrentListPosition : -1, true);
	}
	
	/**
     * Sets the current position of the list; null means no item is selected.
     */
    public void setCurrentListPosition(Integer currentPosition) {
        mCurrentListPosition = currentPosition;
    }
	
	
	// Redirects the client to the Google Play
    protected void redirectToGooglePlay() {
    	// getActivity() is null while the fragment is detached, and the redirect is skipped then.
    	if (getActivity() != null) {
    		Uri googlePlayUri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
    		Intent intent = new Intent(Intent.ACTION_VIEW, googlePlayUri);
    		IntentUtils.goTo(getActivity(), intent);
    	}
    }
	
}

/*
 * Holds the followed items of one content type, read from the SETTINGS_SUBSCRIPTIONS preference
 * file, where each type is a key holding a JSON array of TagInfo. The constructor loads the list.
 * Adding and removing change it and save the whole list at once, and an empty list deletes the
 * key. For "SubscriptionsMatches", matches older than a day are dropped on load. The static
 * helpers start PushMatchEventsSubscriptionService unless it is already running.
 */
package ru.pelrorex.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import ru.pelrorex.activity.settings.TagInfo;
import ru.pelrorex.api.subscriptions.object.Tag;

public class SubscriptionManager {
	public static final String PREFERENCES_SUBSCRIPTIONS_FILE = "SETTINGS_SUBSCRIPTIONS";

	private Context mContext;

	private String mContentType;
	private SharedPreferences mPrefs;
	private ArrayList<TagInfo> mSubscriptions = new ArrayList<>();

	public SubscriptionManager(final Context context, final String contentType) {
		mContext = context;
		mContentType = contentType;

		getTagsFromPreferences();
	}

	public void getTagsFromPreferences() {
		mPrefs = mContext.getSharedPreferences(PREFERENCES_SUBSCRIPTIONS_FILE, Context.MODE_PRIVATE);
		updateSubscriptions();
	}

	public void updateSubscriptions() {
		String tagsString = mPrefs.getString(mContentType, "");

		mSubscriptions = TagInfo.parseJSONArray(tagsString);
		removeOldMatches();
	}

	private void removeOldMatches() {
		// Dropped matches stay in preferences until a later add or remove saves the list.
		if ("SubscriptionsMatches".equals(mContentType)) {
			ArrayList<TagInfo> actualList = new ArrayList<>();
			Long currentTime = System.currentTimeMillis();

			for (TagInfo tag : mSubscriptions) {
				// For matches, getType holds a millisecond timestamp as text. Entries with a null
				// or "null" type are dropped. Integer division decides the rest: 23 hours old
				// gives 0 and the match is kept, 25 hours old gives 1 and it is dropped. A future
				// timestamp gives a negative value and is kept.
				if (tag.getType() != null && !tag.getType().equals("null")) {
					Long time = Long.valueOf(tag.getType());
					Long dif = (currentTime - time) / (60 * 60 * 24 * 1000);

					if (dif < 1) {
						actualList.add(tag);
					}
				}
			}

			mSubscriptions = actualList;
		}
	}

	/**
	 * Only the first entry with this id is removed, and the list is saved. Nothing is saved when
	 * the id is absent.
	 */
	public void removeSubscription(final String tagId) {
		for (int i = 0; i < mSubscriptions.size(); i++) {
			if (mSubscriptions.get(i).getTagId().equals(tagId)) {
				mSubscriptions.remove(i);
				saveTagsInPrefs();
				break;
			}
		}
	}

	public void addSubscription(final TagInfo tag) {
		// Ids are compared as integers, so a duplicate is skipped and nothing is written.
		if (!isIdAlreadyAdded(tag.getIntTagId())) {
			mSubscriptions.add(tag);
			saveTagsInPrefs();
		}
	}

	public int size() {
		return mSubscriptions.size();
	}

	public boolean isTagAlreadyAdded(final Tag tag) {
		for (TagInfo tagInfo : mSubscriptions) {
			// The stored id string is parsed here, so a non-numeric id throws
			// NumberFormatException.
			if (Integer.valueOf(tagInfo.getTagId()).equals(tag.getTagId())) {
				return true;
			}
		}
		return false;
	}

	public void saveTagsInPrefs() {
		SharedPreferences.Editor editor = mPrefs.edit();

		if (mSubscriptions.size() == 0) {
			editor.remove(mContentType);
		}
		else {
			String tagsStr = getStringTags(mSubscriptions);
			editor.putString(mContentType, tagsStr);
		}

		editor.commit();
	}

	public static String getStringTags(final ArrayList<TagInfo> subscriptions) {
		JSONArray jsonArray = new JSONArray();
		for (TagInfo tag : subscriptions) {
			jsonArray.put(tag.toJSON());
		}
		return jsonArray.toString();
	}

	/**
	 * Compares the ids as strings, unlike isIdAlreadyAdded, so "07" and "7" count as different
	 * here.
	 */
	public boolean checkIfAlreadyAdded(final TagInfo tag) {
		boolean isAlreadyAdded = false;
		for (TagInfo tagInfo : mSubscriptions) {
			if (tagInfo.getTagId().equals(tag.getTagId())) {
				isAlreadyAdded = true;
			}
		}
		return isAlreadyAdded;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<TagInfo> getSubscriptions() {
		return mSubscriptions;
	}

	public boolean isIdAlreadyAdded(final Integer tagId) {
		for (TagInfo tagInfo : mSubscriptions) {
			if (Integer.valueOf(tagInfo.getTagId()).equals(tagId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the input order and leaves out every tag whose parsed id is already stored.
	 */
	public List<Tag> getUnimportedTags(final List<Tag> tags) {
		List<Tag> unimportedTags = new ArrayList<>();

		for (Tag tag : tags) {
			if (!isTagAlreadyAdded(tag)) {
				unimportedTags.add(tag);
			}
		}
		return unimportedTags;
	}

	public static void startMatchSubsService(final Context context, final boolean onlyMatches) {
		// If the service is already running, the request is dropped together with its onlyMatches
		// value.
		if (isMatchSubsServiceRunning(context)) {
			Log.e("__SUBS", "service was already started");
			return;
		}

		Intent subscriptionService = new Intent(context, PushMatchEventsSubscriptionService.class);
		subscriptionService.putExtra(PushMatchEventsSubscriptionService.EXTRA_ONLY_MATCHES, onlyMatches);
		context.startService(subscriptionService);
	}

	private static boolean isMatchSubsServiceRunning(final Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(PushMatchEventsSubscriptionService.class.getName())) {
				return true;
			}
		}
		return false;
	}
}

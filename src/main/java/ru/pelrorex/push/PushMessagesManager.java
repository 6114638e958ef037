/*
 * Keeps a list of received message texts for each push type in private shared preferences, stored
 * as a JSON array string with the newest first. The constructor picks the key from the type
 * ("news", "blog", "material", "photo", or "match" plus a match id) and loads that list.
 * addMessage and removeMessages change the in-memory list and write it back at once. An unknown
 * type, or "match" with a null id, leaves mCurrentKey null, so both changes do nothing.
 */
package ru.pelrorex.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PushMessagesManager {
	private static final String PREFS_PUSHES = "PushMessagesManager:PREFS_PUSHES";

	private static final String KEY_NEWS = "news_pushes";
	private static final String KEY_BLOGS = "blogs_pushes";
	private static final String KEY_MATERIALS = "materials_pushes";
	private static final String KEY_PHOTOS = "photos_pushes";
	private static final String KEY_MATCH = "match_pushes";

	private String mCurrentKey;
	private Context mContext;
	private List<String> mMessages = new ArrayList<>();
	private SharedPreferences mPreferences;
	private SharedPreferences.Editor mEditor;

	public PushMessagesManager(final Context context, final String type, final String matchId) {
		mContext = context;
		mPreferences = mContext.getSharedPreferences(PREFS_PUSHES, Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();

		// type must not be null, since equals is called on it.
		if (type.equals("news")) {
			getMessagesFromPrefs(KEY_NEWS);
		}

		else if (type.equals("blog")) {
			getMessagesFromPrefs(KEY_BLOGS);
		}

		else if (type.equals("material")) {
			getMessagesFromPrefs(KEY_MATERIALS);
		}

		else if (type.equals("photo")) {
			getMessagesFromPrefs(KEY_PHOTOS);
		}

		else if (type.equals("match") && matchId != null) {
			// The key is the prefix followed directly by the id, for example "match_pushes42" for
			// match 42, so each match gets its own list.
			getMessagesFromPrefs(KEY_MATCH + matchId);
		}
	}

	private void getMessagesFromPrefs(final String key) {
		mCurrentKey = key;
		String messagesString = mPreferences.getString(mCurrentKey, "");

		// An empty or missing value loads nothing. On malformed JSON the stack trace is printed,
		// and any entries read before the failure stay in the list.
		if (!messagesString.equals("")) {
			try {
				JSONArray jsonArray = new JSONArray(messagesString);

				for (int i = 0; i < jsonArray.length(); i++) {
					mMessages.add(jsonArray.getString(i));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void addMessage(final String message) {
		if (mCurrentKey != null) {
			// The message is inserted at index 0, so the list and the saved array stay newest
			// first.
			mMessages.add(0, message);
			saveMessages();
		}
	}

	public void removeMessages() {
		if (mCurrentKey != null) {
			mMessages.clear();
			saveMessages();
		}
	}

	private void saveMessages() {
		if (mCurrentKey != null) {
			// An empty list is saved as "" rather than "[]", which matches the emptiness check in
			// getMessagesFromPrefs.
			if (mMessages.size() == 0) {
				mEditor.putString(mCurrentKey, "");
				mEditor.commit();
			}
			else {
				JSONArray jsonArray = new JSONArray();

				for (int i = 0; i < mMessages.size(); i++) {
					jsonArray.put(mMessages.get(i));
				}

				mEditor.putString(mCurrentKey, jsonArray.toString());
				mEditor.commit();
			}
		}
	}

	/**
	 * Returns the live list, so the caller sees later additions and removals.
	 */
	public List<String> getMessages() {
		return mMessages;
	}
}

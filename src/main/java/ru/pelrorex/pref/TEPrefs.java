/*
 * Stores two integers in the "te_prefs" preference file: the chosen team index, where -1 means no
 * team chosen, and the feed index, whose default the caller supplies. Each get() call builds a new
 * instance over the application context held by SportsManager.
 */
package ru.pelrorex.pref;

import android.content.Context;

import ru.dornevia.nice.pref.Preferences;
import ru.pelrorex.common.SportsManager;

public class TEPrefs extends Preferences {
	private static final String NAME = "te_prefs";

	private static final String KEY_MY_TEAM_INDEX = "my_team_index";
	private static final String KEY_FEEDS_INDEX = "feeds_index";

	public static final int NO_VALUE = -1;

	public static TEPrefs get() {
		return new TEPrefs(SportsManager.getInstance().getApplicationContext());
	}

	private TEPrefs(final Context context) {
		super(context, NAME);
	}

	public int getMyTeamIndex() {
		return get(KEY_MY_TEAM_INDEX, NO_VALUE);
	}

	public void setMyTeamIndex(final int myTeamIndex) {
		set(KEY_MY_TEAM_INDEX, myTeamIndex);
	}

	/**
	 * True once setMyTeamIndex has stored any value other than -1. Storing -1 makes it false
	 * again.
	 */
	public boolean hasTeamSet() {
		return getMyTeamIndex() != NO_VALUE;
	}

	public int getFeedIndex(final int defaultIndex) {
		return get(KEY_FEEDS_INDEX, defaultIndex);
	}

	public void setFeedIndex(final int feedsIndex) {
		set(KEY_FEEDS_INDEX, feedsIndex);
	}
}

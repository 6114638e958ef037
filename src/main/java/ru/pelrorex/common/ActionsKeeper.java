/*
 * Keeps per-user counts of actions, such as reading news or writing comments, in app preferences
 * reached through MyPreference, with one int per key. A counter reads as 0 until it is first
 * written. incrementActionByAmount reads a counter and writes it back, resetAllActions zeroes the
 * eight counters and stamps the reset time, and getLastResetDate formats that stamp for display.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import net.taltetro.android.utils.MyDateUtils;
import net.taltetro.android.utils.MyPreference;

public class ActionsKeeper {
	public static final String PREFS_READ_NEWS = "PREFS_READ_NEWS";
	public static final String PREFS_READ_MATERIALS = "PREFS_READ_MATERIALS";
	public static final String PREFS_WRITTEN_COMMENTS = "PREFS_WRITTEN_COMMENTS";
	public static final String PREFS_WRITTEN_MSGS = "PREFS_WRITTEN_MSGS";
	public static final String PREFS_RATED_COMMENTS_PLUS = "PREFS_RATED_COMMENTS_PLUS";
	public static final String PREFS_RATED_COMMENTS_MINUS = "PREFS_RATED_COMMENTS_MINUS";
	public static final String PREFS_RATED_OTHER_PLUS = "PREFS_RATED_OTHER_PLUS";
	public static final String PREFS_RATED_OTHER_MINUS = "PREFS_RATED_OTHER_MINUS";
	public static final String PREFS_RESET_DATE = "PREFS_RESET_DATE";

	/**
	 * Reads, adds and writes in separate steps, and a negative amount lowers the count. Example: a
	 * stored 4 with amount 3 commits 7.
	 */
	public static void incrementActionByAmount(Context c, String action, int amount) {
		int actionValue = getActionValue(c, action);
		actionValue += amount;

		new MyPreference(c).edit().putInt(action, actionValue).commit();
	}

	public static int getActionValue(Context c, String action) {
		return new MyPreference(c).getInt(action, 0);
	}

	public static String getActionValueString(Context c, String action) {
		return String.valueOf(new MyPreference(c).getInt(action, 0));
	}

	public static void resetAllActions(Context c) {
		// Lists all eight counter keys. PREFS_RESET_DATE is not in the list; it holds a long
		// timestamp, written after the loop.
		final String[] actions = new String[] { ActionsKeeper.PREFS_READ_NEWS, ActionsKeeper.PREFS_READ_MATERIALS, ActionsKeeper.PREFS_WRITTEN_COMMENTS,
				ActionsKeeper.PREFS_WRITTEN_MSGS, ActionsKeeper.PREFS_RATED_COMMENTS_PLUS, ActionsKeeper.PREFS_RATED_COMMENTS_MINUS,
				ActionsKeeper.PREFS_RATED_OTHER_PLUS, ActionsKeeper.PREFS_RATED_OTHER_MINUS };

		SharedPreferences.Editor editor = new MyPreference(c).edit();

		for (String action : actions) {
			editor.putInt(action, 0);
		}
		editor.putLong(PREFS_RESET_DATE, new Date().getTime());
		// One commit writes the zeroed counters and the timestamp together.
		editor.commit();
	}
	
	public static String getLastResetDate(Context c) {
		final String SEP = ".";
		final MyPreference p = new MyPreference(c);
		// -1 marks "never reset", so null is returned until resetAllActions has run once.
		// Otherwise the stamp is shown as two-digit day, month and year joined by dots.
		final Long date = p.getLong(PREFS_RESET_DATE, -1L);
		return date == -1 ? null :
			MyDateUtils.formatTimestamp("dd"+SEP+"MM"+SEP+"yy", date);
	}
}

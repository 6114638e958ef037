/*
 * Static lookups over BuildConfig.TEAMS; getMyTeam feeds the index stored in TEPrefs into
 * getTeamByIndex.
 */
package ru.pelrorex.model;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.BuildConfig;
import ru.pelrorex.pref.TEPrefs;

/**
 * The clubs of BuildConfig.TEAMS; an index is a position in that list, as TEPrefs stores it.
 */
public class Teams {

	/**
	 * A new list each time, so callers may add to it.
	 */
	public static List<Team> getAll() {
		return new ArrayList<>(BuildConfig.TEAMS);
	}

	/**
	 * List.get throws IndexOutOfBoundsException for an index outside the list, so a stored index
	 * must stay in range.
	 */
	public static Team getTeamByIndex(int index) {
		return BuildConfig.TEAMS.get(index);
	}

	public static Team getMyTeam() {
		return getTeamByIndex(TEPrefs.get().getMyTeamIndex());
	}
}

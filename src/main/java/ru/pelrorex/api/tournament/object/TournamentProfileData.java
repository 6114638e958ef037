/*
 * table has no default, so it is null, not empty, when the answer lacks the key.
 */
package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * A tournament's standings: the rows of the JSON key "table".
 */
public class TournamentProfileData {
	private List<TournamentProfileTeamData> table;

	public List<TournamentProfileTeamData> getTable() {
		return table;
	}
}

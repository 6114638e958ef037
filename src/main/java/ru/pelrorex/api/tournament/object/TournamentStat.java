package ru.pelrorex.api.tournament.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of tournaments that have statistics; last_id is where the next page starts.
 */
public class TournamentStat {
	private List<TournamentShortData> tournaments;
	@SerializedName("last_id")
	private String lastId;

	public List<TournamentShortData> getTournaments() {
		return tournaments;
	}

	public String getLastId() {
		return lastId;
	}
}

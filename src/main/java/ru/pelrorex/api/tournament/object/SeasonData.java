/*
 * Gson maps each entry. Every season is a separate entry, so tournamentId and tournamentName
 * repeat: three seasons of one tournament give three objects with the same tournamentId.
 */
package ru.pelrorex.api.tournament.object;

import com.google.gson.annotations.SerializedName;

/**
 * One season of one tournament, as the seasons exports list them: a tournament played over
 * several seasons gives one entry per season.
 */
public class SeasonData {
	private int id;
	private String name;
	@SerializedName("tournament_id")
	private int tournamentId;
	@SerializedName("tournament_name")
	private String tournamentName;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTournamentId() {
		return tournamentId;
	}

	public String getTournamentName() {
		return tournamentName;
	}
}

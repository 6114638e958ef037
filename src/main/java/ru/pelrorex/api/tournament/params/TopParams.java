/*
 * Paging is kept as strings for the query: from starts at "0" and count at DEFINED.MAX_ITEMS as
 * text. With no setters, type and tournamentId stay null and 0 unless set by reflection.
 */
package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.DEFINED;

/**
 * A best players list: its type, the tournament (0 = any) and paging.
 */
public class TopParams {
	private String type;
	private int tournamentId;
	private String from = "0";
	private String count = String.valueOf(DEFINED.MAX_ITEMS);

	public String getType() {
		return type;
	}

	public int getTournamentId() {
		return tournamentId;
	}

	public String getFrom() {
		return from;
	}

	public String getCount() {
		return count;
	}
}

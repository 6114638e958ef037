package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.BaseParams;

/**
 * Tournaments with statistics, paged by the id of the last one received.
 */
public class StatTournamentsParams extends BaseParams {
	public static final String LAST_ID = "last_id";

	private String lastId;

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
}

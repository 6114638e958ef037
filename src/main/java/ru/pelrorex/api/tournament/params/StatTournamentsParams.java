/*
 * There is no setter, so lastId stays null unless it is filled by reflection, such as Gson.
 */
package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.BaseParams;

/**
 * Tournaments with statistics, paged by the id of the last one received.
 */
public class StatTournamentsParams extends BaseParams {
	private String lastId;

	public String getLastId() {
		return lastId;
	}
}

/*
 * Holds a match id for a request that is sent under the key "id".
 */
package ru.pelrorex.api.tournament.params;

public class MatchStatParams {
	public static final String ID = "id";
	Integer match_id;

	public Integer getMatchId() {
		return match_id;
	}
	/**
	 * Returns the text "null" while no id is set, because String.valueOf formats a null object
	 * that way.
	 */
	public String getMatchIdString() {
		return String.valueOf(match_id);
	}
	public void setMatchId(Integer match_id) {
		this.match_id = match_id;
	}
}

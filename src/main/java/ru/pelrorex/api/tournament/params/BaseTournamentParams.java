/*
 * Collects a tournament id, tag and season id as strings, with int overloads that convert through
 * String.valueOf, plus a key name for each. Its SEASON_ID key is "id", while TournamentParams uses
 * "season_id".
 */
package ru.pelrorex.api.tournament.params;

public class BaseTournamentParams {
	public static final String TOURNAMENT_ID = "tournament";
	public static final String TAG = "tag";
	public static final String SEASON_ID = "id";

	/**
	 * These start as empty strings, so an unset value reads as "" rather than null, unless a
	 * String setter is handed null.
	 */
	private String mId = "";
	private String mTag = "";
	private String mSeasonId = "";

	public String getId() {
		return mId;
	}
	public void setId(String id) {
		this.mId = id;
	}
	public void setId(int id) {
		this.mId = String.valueOf(id);
	}

	public String getTag() {
		return mTag;
	}
	public void setTag(String tag) {
		this.mTag = tag;
	}
	public void setTag(int tag) {
		this.mTag = String.valueOf(tag);
	}

	public String getSeasonId() {
		return mSeasonId;
	}
	public void setSeasonId(String season_id) {
		this.mSeasonId = season_id;
	}
	public void setSeasonId(int season_id) {
		this.mSeasonId = String.valueOf(season_id);
	}
}

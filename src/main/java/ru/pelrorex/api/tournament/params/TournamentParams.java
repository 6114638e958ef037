/*
 * Collects a tournament id, tag, season id and month as strings, each with an int overload that
 * converts through String.valueOf, plus a key name for each. Unlike BaseTournamentParams, it sends
 * the season under "season_id" and adds a month.
 */
package ru.pelrorex.api.tournament.params;

public class TournamentParams {
	public static final String ID = "tournament";
	public static final String TAG = "tag";
	public static final String SEASON_ID = "season_id";
	public static final String MONTH = "month";

	/**
	 * Empty-string defaults mean an unset value reads as "", not null.
	 */
	private String mId = "";
	private String mTag = "";
	private String mSeasonId = "";
	private String mMonth = "";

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

	public String getMonth() {
		return mMonth;
	}
	public void setMonth(String month) {
		this.mMonth = month;
	}
	public void setMonth(int month) {
		this.mMonth = String.valueOf(month);
	}
}

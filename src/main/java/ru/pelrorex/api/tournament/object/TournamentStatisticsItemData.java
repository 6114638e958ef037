/*
 * Holds one row of a tournament statistics table for a single player: a place, the player's info,
 * and a set of per-player counts and averages. Each accessor reads or writes one field as it is,
 * with no computing or checking, so any totals, averages or percentages must arrive already worked
 * out. Fields are named in snake_case while the accessors use camelCase, so a rename has to keep
 * both sides matched by hand. Int fields start at 0, and String and object fields start at null
 * until set.
 */
package ru.pelrorex.api.tournament.object;

import ru.pelrorex.api.team.object.PlayerInfoData;

public class TournamentStatisticsItemData {
	private int place;
	/**
	 * Null until setPlayer is called, so getPlayer can return null.
	 */
	private PlayerInfoData player;
	private int matches;
	private int goals;
	private int goal_passes;
	/**
	 * Stored on its own rather than summed from goals and goal_passes, so setting those two does
	 * not change this value.
	 */
	private int goal_and_pass;
	private int plusminus;
	/**
	 * Kept as text, not a number, and never parsed here, so its number format is whatever the
	 * setter was given; the same holds for the other String statistics below.
	 */
	private String avg_plusminus;
	private int shtraf_time;
	private String avg_shtraf_time;
	private String minutes_played;
	private String avg_minutes_played;
	private int whitewash_match;
	private int gk_precise_strikes;
	private int saves;
	/**
	 * Another text value; any percent sign or decimal separator is kept exactly as set.
	 */
	private String gk_precise_strikes_percent_hk;
	private int penalty_count;
	private int yellow_cards;
	private int red_cards;

	public int getPlace() {
		return place;
	}
	public void setPlace(int place) {
		this.place = place;
	}
	public PlayerInfoData getPlayer() {
		return player;
	}
	public void setPlayer(PlayerInfoData player) {
		this.player = player;
	}

	public int getMatches() {
		return matches;
	}
	public void setMatches(int matches) {
		this.matches = matches;
	}

	public int getGoals() {
		return goals;
	}
	public void setGoals(int goals) {
		this.goals = goals;
	}

	public int getGoalPasses() {
		return goal_passes;
	}
	public void setGoalPasses(int goal_passes) {
		this.goal_passes = goal_passes;
	}

	public int getGoalAndPass() {
		return goal_and_pass;
	}
	public void setGoalAndPass(int goal_and_pass) {
		this.goal_and_pass = goal_and_pass;
	}

	public int getPlusMinus() {
		return plusminus;
	}
	public void setPlusMinus(int plusminus) {
		this.plusminus = plusminus;
	}

	public String getAvgPlusMinus() {
		return avg_plusminus;
	}
	public void setAvgPlusMinus(String avg_plusminus) {
		this.avg_plusminus = avg_plusminus;
	}

	public int getShtrafTime() {
		return shtraf_time;
	}
	public void setShtrafTime(int shtraf_time) {
		this.shtraf_time = shtraf_time;
	}

	public String getAvgShtrafTime() {
		return avg_shtraf_time;
	}
	public void setAvgShtrafTime(String avg_shtraf_time) {
		this.avg_shtraf_time = avg_shtraf_time;
	}

	public String getMinutesPlayed() {
		return minutes_played;
	}
	public void setMinutesPlayed(String minutes_played) {
		this.minutes_played = minutes_played;
	}

	public String getAvgMinutesPlayed() {
		return avg_minutes_played;
	}
	public void setAvgMinutesPlayed(String avg_minutes_played) {
		this.avg_minutes_played = avg_minutes_played;
	}

	public int getWhitewashMatch() {
		return whitewash_match;
	}
	public void setWhitewashMatch(int whitewash_match) {
		this.whitewash_match = whitewash_match;
	}

	public int getGkPreciseStrikes() {
		return gk_precise_strikes;
	}
	public void setGkPreciseStrikes(int gk_precise_strikes) {
		this.gk_precise_strikes = gk_precise_strikes;
	}

	public int getSaves() {
		return saves;
	}
	public void setSaves(int saves) {
		this.saves = saves;
	}

	public String getGkPreciseStrikesPercentHk() {
		return gk_precise_strikes_percent_hk;
	}
	public void setGkPreciseStrikesPercentHk(String gk_precise_strikes_percent_hk) {
		this.gk_precise_strikes_percent_hk = gk_precise_strikes_percent_hk;
	}

	public int getPenaltyCount() {
		return penalty_count;
	}
	public void setPenaltyCount(int penalty_count) {
		this.penalty_count = penalty_count;
	}

	public int getYellowCards() {
		return yellow_cards;
	}
	public void setYellowCards(int yellow_cards) {
		this.yellow_cards = yellow_cards;
	}

	public int getRedCards() {
		return red_cards;
	}
	public void setRedCards(int red_cards) {
		this.red_cards = red_cards;
	}
}

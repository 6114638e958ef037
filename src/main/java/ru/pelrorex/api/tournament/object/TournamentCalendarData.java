package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * One stage of a tournament calendar. Both fields are null until set, and the match list is stored
 * and returned as the same object.
 */
public class TournamentCalendarData {
	private String                stage_name;
	private List<MatchData> matches;

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Название стадии
	 */
	public String getStageName()
	{
		return this.stage_name;
	}

	/**
	 * aka "setter"
	 * @param stageName Название стадии
	 */
	public void setStageName(String stageName)
	{
		this.stage_name = stageName;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список матчей
	 */
	public List<MatchData> getMatches()
	{
		return this.matches;
	}

	/**
	 * aka "setter"
	 * @param matches Список матчей
	 */
	public void setMatches(List<MatchData> matches)
	{
		this.matches = matches;
	}
}

package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.common.objects.ITeamMatchParticipant;

/**
 * Team with score, penalty and overtime counters and a player list. getPenaltyScore returns
 * penalty_score, which is separate from penalty_win. MatchData.Team reports penalty_win through
 * the same interface method.
 */
public class TeamData implements ITeamMatchParticipant
{
	private String          name = "";
	private String          tag_id = "";
	/**
	 * Starts empty, not null. The getter returns this same list, and setPlayers can replace it
	 * with any list, including null.
	 */
	private List<PlayerData> players = new ArrayList<PlayerData>();
	private int             penalty_win = 0;
	private int             penalty_score = 0;
	private int             score = 0;
	private int             ot_win = 0;

	/**
	 * No default, so it stays null until setLogo is called, unlike name and tag_id, which start as
	 * "".
	 */
	private String logo;

	/**
	 * aka "getter"
	 *
	 * @return
	 *     название команды
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * aka "setter"
	 * @param teamName Название команды
	 */
	public void setName(String teamName)
	{
		this.name = teamName;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Игроки команды
	 */
	public List<PlayerData> getPlayers()
	{
		return this.players;
	}

	/**
	 * aka "setter"
	 * @param players Игроки команды
	 */
	public void setPlayers(List<PlayerData> players)
	{
		this.players = players;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Id тега команды
	 */
	@Override
	public String getTagId()
	{
		return this.tag_id;
	}

	/**
	 * aka "setter"
	 * @param tag_id id тега команды
	 */
	public void setTagId(String tag_id)
	{
		this.tag_id = tag_id;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     количество побед по буллитам
	 */
	public int getPenaltyWin()
	{
		return this.penalty_win;
	}

	/**
	 * aka "setter"
	 * @param penaltyWin Команда победила по буллитам
	 */
	public void setPenaltyWin(int penaltyWin)
	{
		this.penalty_win = penaltyWin;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     счет в матче по пенальти
	 */
	@Override
	public int getPenaltyScore() {
		return this.penalty_score;
	}

	/**
	 * aka "setter"
	 * @param penaltyScore Счет команды в матче по пенальти
	 */
	public void setPenaltyScore(int penaltyScore)
	{
		this.penalty_score = penaltyScore;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     счет в матче
	 */
	@Override
	public int getScore() {
		return this.score;
	}

	/**
	 * aka "setter"
	 * @param score Счет команды в матче
	 */
	public void setScore(int score)
	{
		this.score = score;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     количество побед по овертаймам
	 */
	public int getOtWin()
	{
		return this.ot_win;
	}

	/**
	 * aka "setter"
	 * @param otWin Команда победила по овертаймам
	 */
	public void setOtWin(int otWin)
	{
		this.ot_win = otWin;
	}


	public String getLogo()
	{
		return this.logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}
}

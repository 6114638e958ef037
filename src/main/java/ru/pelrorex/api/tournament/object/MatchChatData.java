package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;

/**
 * Chat view of a match: both teams, tournament info and the message list. No field has a default,
 * so every object getter returns null until it is set.
 */
public class MatchChatData
{
	/**
	 * Общая информация по матчу
	 */
	private TeamData                     command1;
	private TeamData                     command2;
	/**
	 * A primitive, so it reads 0 rather than null when never set.
	 */
	private int                          tournament_id;
	private String                       tournament_name;
	private String                       state;
	private String                       broadcast;
	private String                       rates;

	/**
	 * Список сообщений
	 */
	private ArrayList<MatchChatMessageData> messages;

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Первая команда в матче
	 */
	public TeamData getCommand1()
	{
		return command1;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Первая команда в матче
	 * @param team первая команда
	 */
	public void setCommand1(TeamData team)
	{
		this.command1 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Вторая(гостевая) команда в матче
	 */
	public TeamData getCommand2()
	{
		return command2;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Вторая(гостевая) команда в матче
	 * @param team вторая команда
	 */
	public void setCommand2(TeamData team)
	{
		this.command2 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     id турнира
	 */
	public int getTournamentId()
	{
		return this.tournament_id;
	}

	/**
	 * aka "setter"
	 * @param tournamentId id турнира
	 */
	public void setTournamentId(int tournamentId)
	{
		this.tournament_id = tournamentId;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     название турнира
	 */
	public String getTournamentName()
	{
		return this.tournament_name;
	}

	/**
	 * aka "setter"
	 * @param tournamentName Название турнира
	 */
	public void setTournamentName(String tournamentName)
	{
		this.tournament_name = tournamentName;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     статус матча
	 */
	public String getState()
	{
		return this.state;
	}

	/**
	 * aka "setter"
	 * @param state Статус матча
	 */
	public void setState(String state)
	{
		this.state = state;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     трансляция матча
	 */
	public String getBroadcast()
	{
		return this.broadcast;
	}

	/**
	 * aka "setter"
	 * @param broadcast Трансляция матча
	 */
	public void setBroadcast(String broadcast)
	{
		this.broadcast = broadcast;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     рейты
	 */
	public String getRates()
	{
		return this.rates;
	}

	/**
	 * aka "setter"
	 * @param rates Рейты
	 */
	public void setRates(String rates)
	{
		this.rates = rates;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     сообщения чата
	 */
	public ArrayList<MatchChatMessageData> getMessages()
	{
		return this.messages;
	}

	/**
	 * aka "setter"
	 * @param messages Сообщения чата
	 */
	public void setMessages(ArrayList<MatchChatMessageData> messages)
	{
		// Stores the caller's list as is, so later changes to that list show through getMessages.
		this.messages = messages;
	}
}

package ru.pelrorex.api.tournament.object;

/**
 * Online view of a match with one score string and a message array. Only Java defaults apply:
 * strings, the array and both teams start as null, and ids start as 0.
 */
public class MatchOnlineData
{
	/**
	 * Kept as a string exactly as set; nothing here parses it.
	 */
	private String        date;
	private int           id;
	private int           tournament_id;
	private String        tournament_name;
	/**
	 * state and status_name are separate fields with separate accessors, and setting one does not
	 * update the other.
	 */
	private String        state;
	private String        status_name;
	private String        referee;
	private String        broadcast;
	private String        rates;
	/**
	 * The whole score as one string. It is kept apart from the score held in each TeamData and is
	 * not synced with it.
	 */
	private String        score;
	/**
	 * Stored and returned as the same array, so writing an element through getMessages changes
	 * this object. Null until set.
	 */
	private MessageData[] messages;
	/**
	 * Null until set, so check before reading team fields.
	 */
	private TeamData      command1;
	private TeamData      command2;

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Дата матча
	 */
	public String getDate()
	{
		return this.date;
	}

	/**
	 * aka "setter"
	 * @param date Дата матча
	 */
	public void setDate(String date)
	{
		this.date = date;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Первая (домашняя) команда в матче
	 */
	public TeamData getCommand1()
	{
		return command1;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Первая (домашняя) команда в матче
	 * @param team Первая команда
	 */
	public void setCommand1(TeamData team)
	{
		this.command1 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Вторая (гостевая) команда в матче
	 */
	public TeamData getCommand2()
	{
		return command2;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Вторая (гостевая) команда в матче
	 * @param team Вторая команда
	 */
	public void setCommand2(TeamData team)
	{
		this.command2 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     id матча
	 */
	public int getId()
	{
		return this.id;
	}

	/**
	 * aka "setter"
	 * @param id id матча
	 */
	public void setId(int id)
	{
		this.id = id;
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
	 * @param id id турнира
	 */
	public void setTournamentId(int id)
	{
		this.tournament_id = id;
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
	 * @param title Назание турнира
	 */
	public void setTournamentName(String title)
	{
		this.tournament_name = title;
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
	 * @param title Статус матча
	 */
	public void setState(String title)
	{
		this.state = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     статус матча окончание или конец (первого) тайма, например
	 */
	public String getStatusName()
	{
		return this.status_name;
	}

	/**
	 * aka "setter"
	 * @param title Статус матча окончание или конец (первого) тайма, например
	 */
	public void setStatusName(String title)
	{
		this.status_name = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     судьи
	 */
	public String getReferee()
	{
		return this.referee;
	}

	/**
	 * aka "setter"
	 * @param referee Судьи
	 */
	public void setReferee(String referee)
	{
		this.referee = referee;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     данные трансляции
	 */
	public String getBroadcast()
	{
		return this.broadcast;
	}

	/**
	 * aka "setter"
	 * @param broadcast Данные трансляции
	 */
	public void setBroadcast(String broadcast)
	{
		this.broadcast = broadcast;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     рейты кефы
	 */
	public String getRates()
	{
		return this.rates;
	}

	/**
	 * aka "setter"
	 * @param rates Рейты кефы
	 */
	public void setRates(String rates)
	{
		this.rates = rates;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     счёт матча
	 */
	public String getScore()
	{
		return this.score;
	}

	/**
	 * aka "setter"
	 * @param score Счёт матча
	 */
	public void setScore(String score)
	{
		this.score = score;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     сообщения матча
	 */
	public MessageData[] getMessages()
	{
		return this.messages;
	}

	/**
	 * aka "setter"
	 * @param messages Сообщения матча
	 */
	public void setMessages(MessageData[] messages)
	{
		this.messages = messages;
	}
}

package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;

/**
 * Match statistics where every string starts as "", so a freshly constructed object reads ""
 * rather than null. A later assignment can still store null.
 */
public class MatchStatisticData
{
	/**
	 * Типы последнего финального счета
	 */
	private static final String FINAL_TYPE_BULLET     = "bullet";
	private static final String FINAL_TYPE_OVERTIME   = "overtime";

	private int                      id          = 0;
	private int                      tournament_id = 0;
	private String                   tournament_name = "";
	private String                   state = "";
	private String                   status_name = "";
	/**
	 * Typed Object because it may hold either a String or an ArrayList of names, and getReferee
	 * handles both.
	 */
	private Object                   referee = "";
	private String                   broadcast = "";
	private String                   rates = "";
	private String                   score = "";
	private String                   first_team_goals = "";
	private String                   second_team_goals = "";
	private long                     time = 0;
	/**
	 * Starts as "", which makes isBullet and isOvertime false. The null checks cover a null
	 * assigned later.
	 */
	private String                   final_type = "";
	/**
	 * Defaults to 1, so isShowTournament is true until stat is set to something else.
	 */
	private int                      stat = 1;
	private ArrayList<String>        goals_by_periods = null;

	private TeamData                 command1 = new TeamData();
	private TeamData                 command2 = new TeamData();

    /**
     *
     * @return
     *     Был ли последний счет с буллитами
     */
    public boolean isBullet()
    {
        return this.final_type != null && this.final_type.equals(FINAL_TYPE_BULLET);
    }

    /**
     *
     * @return
     *     Был ли последний счет в овертайм
     */
    public boolean isOvertime()
    {
    	return this.final_type != null && this.final_type.equals(FINAL_TYPE_OVERTIME);
    }

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Id матча
	 */
	public int getId()
	{
		return this.id;
	}

	/**
	 * aka "setter"
	 * @param id Id матча
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Id турнира
	 */
	public int getTournamentId()
	{
		return this.tournament_id;
	}

	/**
	 * aka "setter"
	 * @param id Id турнира
	 */
	public void setTournamentId(int id)
	{
		this.tournament_id = id;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Название турнира
	 */
	public String getTournamentName()
	{
		return this.tournament_name;
	}

	/**
	 * aka "setter"
	 * @param title Название турнира
	 */
	public void setTournamentName(String title)
	{
		this.tournament_name = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Статус матча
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
	 *     Статус матча
	 */
	public String getStatusName()
	{
		return this.status_name;
	}

	/**
	 * aka "setter"
	 * @param title Статус матча
	 */
	public void setStatusName(String title)
	{
		this.status_name = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Имена судей (через &lt;br&gt;)
	 */
	public String getReferee()
	{
		// A list gives its names joined by "<br/>": ["A", "B"] gives "A<br/>B", and an empty list
		// gives "" rather than null. A String is trimmed, and a blank one becomes null. Null stays
		// null. Any other type fails the String cast with ClassCastException.
		@SuppressWarnings("unchecked")
		ArrayList<String> refereeList;
		String referee = null;

		if (this.referee != null)
		{
			if (this.referee instanceof ArrayList<?>)
			{
				refereeList = (ArrayList<String>) this.referee;

				referee = "";
				for (int i=0; i<refereeList.size(); i++)
				{
					if (i != 0)
					{
						referee += "<br/>";
					}
					referee += refereeList.get(i);
				}
			}
			else
			{
				referee = ((String) this.referee).trim();
				if (referee.equals(""))
				{
					referee = null;
				}
			}
		}

		return referee;
	}

	/**
	 * aka "setter"
	 * @param referee Имена судей (через &lt;br&gt;)
	 */
	public void setReferee(String referee)
	{
		this.referee = referee;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Данные по трансляции
	 */
	public String getBroadcast()
	{
		return this.broadcast;
	}

	/**
	 * aka "setter"
	 * @param broadcast Данные по трансляции
	 */
	public void setBroadcast(String broadcast)
	{
		this.broadcast = broadcast;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Рейты, кэфы
	 */
	public String getRates()
	{
		return this.rates;
	}

	/**
	 * aka "setter"
	 * @param rates Рейты, кэфы
	 */
	public void setRates(String rates)
	{
		this.rates = rates;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Количество голов
	 */
	public String getScore()
	{
		return this.score;
	}

	/**
	 * aka "setter"
	 * @param score Количество голов
	 */
	public void setScore(String score)
	{
		this.score = score;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Данные скоров первой команды
	 */
	public String getFirstTeamGoals()
	{
		return this.first_team_goals;
	}

	/**
	 * aka "setter"
	 * @param first_team_goals Данные скоров первой команды
	 */
	public void setFirstTeamGoals(String first_team_goals)
	{
		this.first_team_goals = first_team_goals;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Данные скоров второй команды
	 */
	public String getSecondTeamGoals()
	{
		return this.second_team_goals;
	}

	/**
	 * aka "setter"
	 * @param second_team_goals Данные скоров второй команды
	 */
	public void setSecondTeamGoals(String second_team_goals)
	{
		this.second_team_goals = second_team_goals;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Первая команда в матче
	 */
	public TeamData getCommand1()
	{
		return this.command1;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Первая команда в матче
	 * @param team Первая команда в матче
	 */
	public void setCommand1(TeamData team)
	{
		this.command1 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Вторая команда в матче
	 */
	public TeamData getCommand2()
	{
		return this.command2;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Вторая команда в матче
	 * @param team Вторая команда в матче
	 */
	public void setCommand2(TeamData team)
	{
		this.command2 = team;
	}

	/**
	 * Multiplied by 1000 in long arithmetic: a stored 90 returns 90000.
	 */
	public long getTime()
	{
		return this.time*1000;
	}

	/**
	 * Stored unchanged, unlike MatchData.setTime, which divides by 1000. Pass the value in the
	 * unit getTime multiplies from.
	 */
	public void setTime(int time)
	{
		this.time = time;
	}

	/**
	 * Returns null when the list is null or empty, otherwise its items joined by " | ": ["1:0",
	 * "0:2"] gives "1:0 | 0:2".
	 */
	public String getGoalsByPeriods()
	{
		String goalsByPeriods = null;

		if (this.goals_by_periods != null && this.goals_by_periods.size() != 0)
		{
			StringBuilder stringBuilder = new StringBuilder();

			for (int i=0; i<this.goals_by_periods.size(); i++)
			{
				if (i != 0)
				{
					stringBuilder.append(" | ");
				}

				stringBuilder.append(this.goals_by_periods.get(i));
			}

			goalsByPeriods = stringBuilder.toString();
		}


		return goalsByPeriods;
	}

	public int getStat()
	{
		return this.stat;
	}

	public void setStat(int stat)
	{
		this.stat = stat;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Показывать ли турнир
	 */
	public boolean isShowTournament()
	{
		// Only the exact value 1 shows the tournament; 0, 2 and -1 all hide it.
		return this.stat == 1;
	}
}

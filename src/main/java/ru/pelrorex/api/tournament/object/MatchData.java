package ru.pelrorex.api.tournament.object;

import java.util.Comparator;

import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.ITeamMatchParticipant;

/**
 * Match row. Start time is kept in seconds and exposed in milliseconds. isFavorite and selected
 * start false and change only through their setters.
 */
public class MatchData
{
	/**
	 * Типы последнего финального счета
	 */
	private static final String FINAL_TYPE_BULLET               = "bullet";
	private static final String FINAL_TYPE_OVERTIME             = "overtime";

	private boolean             isFavorite                      = false;
	private boolean             selected                        = false;

	private int                 id;
	private int                 tournament_id;
	private String              tournament_name;
	private String              state;
	private String              status_name;
	private int                 category_id;
	private long                time;
	private String              command1_name;
	private int                 command1_score;
	private String              command2_name;
	private int                 command2_score;
	private String              final_type;
	
	/**
	 * Team is an inner class, so these instances are created with this MatchData as their
	 * enclosing object.
	 */
	private Team                command1 = new Team();
	private Team                command2 = new Team();
	
	/**
	 * Inner, non-static class, so creating one directly needs an enclosing MatchData instance.
	 */
	public class MatchData_GSON
	{
		public int    id;
		public int    tournament_id;
		public String tournament_name;
		public String state;
		public String status_name;
		public int    category_id;
		public long   time;
		public Team   command1;
		public Team   command2;
	}
	
	/**
	 * Inner, non-static class, so each Team belongs to an enclosing MatchData. penalty_win starts
	 * at 0 and is also what getPenaltyScore reports.
	 */
	public class Team implements ITeamMatchParticipant
	{
		private String name;
		private int    score;
		private int    penalty_win = 0;
		private String tag_id;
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
		 *     счет в матче команды
		 */
		@Override
		public int getScore() {
			return this.score;
		}

		/**
		 * Reports penalty_win, the same value getPenaltyWin returns.
		 */
		@Override
		public int getPenaltyScore() {
			return this.penalty_win;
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
		 *     количество побед по буллитам
		 */
		public int getPenaltyWin()
		{
			return penalty_win;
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
		 *     id тега
		 */
		@Override
		public String getTagId() {
			return tag_id;
		}

		public String getLogo()
		{
			return logo;
		}

	}

	public MatchData()
	{
	}

	/**
	 * Copies only the flat fields plus the teams' names and scores. command1 and command2 keep
	 * their empty Team defaults. matchGson.command1 and matchGson.command2 must both be non-null,
	 * or this throws NullPointerException.
	 */
	public MatchData(MatchData_GSON matchGson)
	{
		this.id              = matchGson.id;
    	this.tournament_id   = matchGson.tournament_id;
    	this.tournament_name = matchGson.tournament_name;
    	this.state           = matchGson.state;
    	this.status_name     = matchGson.status_name;
    	this.category_id     = matchGson.category_id;
    	this.time            = matchGson.time;

    	this.command1_name   = matchGson.command1.name;
    	this.command1_score  = matchGson.command1.score;

    	this.command2_name   = matchGson.command2.name;
    	this.command2_score  = matchGson.command2.score;

    	this.command1        = matchGson.command1;
    	this.command2        = matchGson.command2;
	}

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
	 *     id матча
	 */
	public Integer getId()
	{
		return this.id;
	}

	/**
	 * aka "setter"
	 * @param id id матча
	 */
	public void setId(Integer id)
	{
		// The Integer is unboxed, so passing null throws NullPointerException. The same holds for
		// setTournamentId and setCategoryId.
		this.id = id;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     id турнира
	 */
	public Integer getTournamentId()
	{
		return this.tournament_id;
	}

	/**
	 * aka "setter"
	 * @param id id турнира
	 */
	public void setTournamentId(Integer id)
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
	 * @param title название турнира
	 */
	public void setTournamentName(String title)
	{
		this.tournament_name = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     статус матча. Что-то вроде первого тайма
	 */
	public String getState()
	{
		return this.state;
	}

	/**
	 * aka "setter"
	 * @param title статус матча. Что-то вроде первого тайма
	 */
	public void setState(String title)
	{
		this.state = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     статус матча. Гейм оувер или игра идет
	 */
	public String getStatusName()
	{
		return this.status_name;
	}

	/**
	 * aka "setter"
	 * @param title статус матча. Гейм оувер или игра идет
	 */
	public void setStatusName(String title)
	{
		this.status_name = title;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     id типа события
	 */
	public Integer getCategoryId()
	{
		return this.category_id;
	}

	/**
	 * aka "setter"
	 * @param categoryId id типа события
	 */
	public void setCategoryId(Integer categoryId)
	{
		this.category_id = categoryId;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     время начала матча
	 */
	public long getTime()
	{
		// Scales the stored seconds to milliseconds in long arithmetic: 1400000000 becomes
		// 1400000000000.
		return this.time*1000;
	}

	/**
	 * aka "setter"
	 * @param time Время начала матча
	 */
	public void setTime(long time)
	{
		// Expects milliseconds. Integer division drops the remainder, so 1500 stores 1 and getTime
		// then returns 1000.
		this.time = time/1000;
	}


	/**
	 * aka "getter"
	 *
	 * @return
	 *     Название первой команды
	 */
	public String getCommand1Name()
	{
		return this.command1_name;
	}

	/**
	 * aka "setter"
	 *
	 * @param t
	 *      Название первой команды
	 */
	public void setCommand1Name(String t)
	{
		this.command1_name = t;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *    Название второй команды
	 */
	public String getCommand2Name()
	{
		return this.command2_name;
	}

	/**
	 * aka "setter"
	 *
	 * @param t
	 *      Название второй команды
	 */
	public void setCommand2Name(String t)
	{
		this.command2_name = t;
	}

	public int getCommand1Score()
	{
		return this.command1_score;
	}

	public void setCommand1Score(int t)
	{
		this.command1_score = t;
	}

	public int getCommand2Score()
	{
		return this.command2_score;
	}

	public void setCommand2Score(int t)
	{
		this.command2_score = t;
	}

	public boolean isFavorite()
	{
		return this.isFavorite;
	}

	public void setFavorite(boolean favorite)
	{
		this.isFavorite = favorite;
	}

	/**
	 * Начался ли матч
	 * @return
	 * 	true - если матч начался
	 */
	public boolean hasMatchStarted()
	{
		// Decided from status_name, not from state.
		return MatchHelper.hasMatchStarted(this.status_name);
	}


	/**
	 * aka "getter"
	 *
	 * @return
	 *     первая команда в матче
	 */
	public Team getCommand1()
	{
		return command1;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Первая команда в матче
	 * @param team первая команда
	 */
	public void setCommand1(Team team)
	{
		this.command1 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Вторая(гостевая) команда в матче
	 */
	public Team getCommand2()
	{
		return command2;
	}

	/**
	 * aka "setter"
	 *<br><br>
	 * Вторая(гостевая) команда в матче
	 * @param team вторая команда
	 */
	public void setCommand2(Team team)
	{
		this.command2 = team;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Выбран ли в списке
	 */
	public boolean isSelected()
	{
		return selected;
	}

	/**
	 * aka "setter"
	 * @param selected Выбран ли в списке
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * Класс для сравнения матчей по времени
	 */
	public static class MatchesComparator implements Comparator<MatchData>
	{
		@Override
		public int compare(MatchData match1, MatchData match2)
		{
			// Sorts ascending by start time. Long.compare gives the sign without subtracting two
			// longs, and equal times compare as 0.
			return Long.compare(match1.getTime(), match2.getTime());
		}
	}
}

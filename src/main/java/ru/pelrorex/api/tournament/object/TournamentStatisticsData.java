package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * Tournament leader lists by category. Each list is null until set and is returned as the same
 * object, so changes made through a getter affect this instance.
 */
public class TournamentStatisticsData
{
	private List<TournamentStatisticsItemData> bombardier;
	private List<TournamentStatisticsItemData> goal_passes;
	private List<TournamentStatisticsItemData> violation;
	private List<TournamentStatisticsItemData> utility;
	/**
	 * A list like the others, not a timestamp, and isEmpty checks it too.
	 */
	private List<TournamentStatisticsItemData> time;
	private List<TournamentStatisticsItemData> whitewash;
	private List<TournamentStatisticsItemData> save;

	/**
	 * aka "getter"
	 *
	 * @return
	 *    Список бомбардиров
	 */
	public List<TournamentStatisticsItemData> getBombardier()
	{
		return this.bombardier;
	}

	/**
	 * aka "setter"
	 * @param bombardier Список бомбардиров
	 */
	public void setBombardier(List<TournamentStatisticsItemData> bombardier)
	{
		this.bombardier = bombardier;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список отдающих пасы
	 */
	public List<TournamentStatisticsItemData> getGoalPasses()
	{
		return this.goal_passes;
	}

	/**
	 * aka "setter"
	 * @param goal_passes Список отдающих пасы
	 */
	public void setGoalPasses(List<TournamentStatisticsItemData> goal_passes) {
		this.goal_passes = goal_passes;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список грешников
	 */
	public List<TournamentStatisticsItemData> getViolation()
	{
		return this.violation;
	}

	/**
	 * aka "setter"
	 * @param violation Список грешников
	 */
	public void setViolation(List<TournamentStatisticsItemData> violation)
	{
		this.violation = violation;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список полезных
	 */
	public List<TournamentStatisticsItemData> getUtility()
	{
		return this.utility;
	}

	/**
	 * aka "setter"
	 * @param utility Список полезных
	 */
	public void setUtility(List<TournamentStatisticsItemData> utility)
	{
		this.utility = utility;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список по времени
	 */
	public List<TournamentStatisticsItemData> getTime()
	{
		return this.time;
	}

	/**
	 * aka "setter"
	 * @param time список по времени
	 */
	public void setTime(List<TournamentStatisticsItemData> time)
	{
		this.time = time;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список неразбитых вратарей
	 */
	public List<TournamentStatisticsItemData> getWhitewash()
	{
		return this.whitewash;
	}

	/**
	 * aka "setter"
	 * @param whitewash Список неразбитых вратарей
	 */
	public void setWhitewash(List<TournamentStatisticsItemData> whitewash)
	{
		this.whitewash = whitewash;
	}

	/**
	 * aka "getter"
	 *
	 * @return
	 *     Список по save
	 */
	public List<TournamentStatisticsItemData> getSave()
	{
		return this.save;
	}

	/**
	 * aka "setter"
	 * @param save Список по save
	 */
	public void setSave(List<TournamentStatisticsItemData> save)
	{
		this.save = save;
	}

	public boolean isEmpty()
	{
		// True only when every list is null or empty. A single non-empty list, for example one
		// entry in save, makes it false. A new list field must be added here too, or it will not
		// count.
		return ((this.bombardier == null || this.bombardier.size() == 0)
				&&  (this.goal_passes == null || this.goal_passes.size() == 0)
				&&  (this.violation == null || this.violation.size() == 0)
				&&  (this.utility == null || this.utility.size() == 0)
				&&  (this.time == null || this.time.size() == 0)
				&&  (this.whitewash == null || this.whitewash.size() == 0)
				&&  (this.save == null || this.save.size() == 0));
	}
}

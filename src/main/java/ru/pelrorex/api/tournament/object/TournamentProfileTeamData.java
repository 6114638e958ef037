/*
 * Holds one team's row in a tournament standings table: overall and conference place, group and
 * conference names, match counts, goals, and win and loss totals. Each value is a plain field with
 * a getter and setter. The group and conference name getters turn a null field into an empty
 * string; every other getter returns its field unchanged. Two nested comparators sort rows in
 * ascending order, one by conference place and one by the place field, so lower places come first.
 */
package ru.pelrorex.api.tournament.object;

import java.util.Comparator;

public class TournamentProfileTeamData
{
	private String     name;
	private int        place;
	private String     group_name;
	private String     conference_name;
	private int        conference_place;
	private int        flag_id;
	private String        flag_country;
	private int        tag_id;
	private int        matches;
	private int        wins;
	private int        drawns;
	private int        defeats;
	private int        score;
	private int        goals;
	private int        conceded_goals;
	private int        win_bt_total;
	private int        win_ot_total;
	private int        lose_bt_total;
	private int        lose_ot_total;
	private int        color;

	public String getGroupName()
	{
		// A null group name, including one never set, reads as an empty string, so callers can use
		// equals or isEmpty on the result without a null check; setGroupName still stores null as
		// passed.
		return this.group_name == null ? "" : this.group_name;
	}

	public void setGroupName(String groupName)
	{
		this.group_name = groupName;
	}

	public String getConferenceName()
	{
		// Same null-to-empty rule as the group name, while the int conference place has no such
		// mapping and stays 0 until set.
		return this.conference_name == null ? "" : this.conference_name;
	}

	public void setConferenceName(String conferenceName)
	{
		this.conference_name = conferenceName;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getFlagId()
	{
		return this.flag_id;
	}

	public void setFlagId(int id)
	{
		this.flag_id = id;
	}

	public String getFlagCountry()
	{
		return this.flag_country;
	}

	public void setFlagCountry(String country)
	{
		this.flag_country = country;
	}

	public int getTagId()
	{
		return this.tag_id;
	}

	public void setTagId(int tagId)
	{
		this.tag_id = tagId;
	}

	public int getMatches()
	{
		return this.matches;
	}

	public void setMatches(int matches)
	{
		this.matches = matches;
	}

	public int getWins()
	{
		return this.wins;
	}

	public void setWins(int wins)
	{
		this.wins = wins;
	}

	public int getDrawns()
	{
		return this.drawns;
	}

	public void setDrawns(int drawns)
	{
		this.drawns = drawns;
	}

	public int getDefeats()
	{
		return this.defeats;
	}

	public void setDefeats(int defeats)
	{
		this.defeats = defeats;
	}

	public int getScore()
	{
		return this.score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public int getGoals()
	{
		return this.goals;
	}

	public void setGoals(int goals)
	{
		this.goals = goals;
	}

	public int getConcededGoals()
	{
		return this.conceded_goals;
	}

	public void setConcededGoals(int concededGoals)
	{
		this.conceded_goals = concededGoals;
	}

	public int getWinBtTotal()
	{
		return this.win_bt_total;
	}

	public void setWinBtTotal(int winBtTotal)
	{
		this.win_bt_total = winBtTotal;
	}

	public int getWinOtTotal()
	{
		return this.win_ot_total;
	}

	public void setWinOtTotal(int winOtTotal)
	{
		this.win_ot_total = winOtTotal;
	}

	public int getLoseBtTotal()
	{
		return this.lose_bt_total;
	}

	public void setLoseBtTotal(int loseBtTotal)
	{
		this.lose_bt_total = loseBtTotal;
	}

	public int getLoseOtTotal()
	{
		return this.lose_ot_total;
	}

	public void setLoseOtTotal(int loseOtTotal)
	{
		this.lose_ot_total = loseOtTotal;
	}

	public int getColor()
	{
		return this.color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public int getPlace()
	{
		return this.place;
	}

	public void setPlace(int place)
	{
		this.place = place;
	}

	public int getConferencePlace()
	{
		return this.conference_place;
	}

	public void setConferencePlace(int conferencePlace)
	{
		this.conference_place = conferencePlace;
	}

	public static class ComparatorByConferencePlace implements Comparator<TournamentProfileTeamData>
	{

		@Override
		public int compare(TournamentProfileTeamData lhs, TournamentProfileTeamData rhs)
		{
			// Subtraction gives a negative result when lhs has the lower conference place: places
			// 2 and 5 yield -3, so the team in place 2 sorts first; equal places yield 0 and keep
			// their order under a stable sort.
			return lhs.getConferencePlace() - rhs.getConferencePlace();
		}
	}

	public static class ComparatorByGroupPlace implements Comparator<TournamentProfileTeamData>
	{
		@Override
		public int compare(TournamentProfileTeamData lhs, TournamentProfileTeamData rhs)
		{
			// Same ascending rule on the place field: places 4 and 1 yield 3, so the team in place
			// 1 comes before the team in place 4.
			return lhs.getPlace() - rhs.getPlace();
		}
	}
}

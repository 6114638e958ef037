/*
 * Groups team statistics into two parallel sections, one for field players and one for
 * goalkeepers. Each section is made of a table name, a list of PlayerInfoData and a
 * StatSummaryData total, and isEmpty reports whether both lists have no entries.
 */
package ru.pelrorex.api.team.object;

import java.util.List;

public class TeamStatisticsData {

    public static final String TIRE = "0";
    private String players_table_name;
    private List<PlayerInfoData> players;
    /**
     * Each summary is a separate StatSummaryData reference set on its own; it is not computed here
     * from the matching list.
     */
    private StatSummaryData players_all_stat;
    private String goalkeepers_table_name;
    private List<PlayerInfoData> goalkeepers;
    private StatSummaryData goalkeepers_all_stat;

    public List<PlayerInfoData> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerInfoData> players) {
        this.players = players;
    }

    public StatSummaryData getPlayersAllStat() {
        return players_all_stat;
    }

    public void setPlayersAllStat(StatSummaryData players_all_stat) {
        this.players_all_stat = players_all_stat;
    }

    public List<PlayerInfoData> getGoalkeepers() {
        return goalkeepers;
    }

    public void setGoalkeepers(List<PlayerInfoData> goalkeepers) {
        this.goalkeepers = goalkeepers;
    }

    public StatSummaryData getGoalkeepersAllStat() {
        return goalkeepers_all_stat;
    }

    public void setGoalkeepersAllStat(StatSummaryData goalkeepers_all_stat) {
        this.goalkeepers_all_stat = goalkeepers_all_stat;
    }

    public String getPlayersTableName() {
        return players_table_name;
    }

    public void setPlayersTableName(String players_table_name) {
        this.players_table_name = players_table_name;
    }

    public String getGoalkeepersTableName() {
        return goalkeepers_table_name;
    }

    public void setGoalkeepersTableName(String goalkeepers_table_name) {
        this.goalkeepers_table_name = goalkeepers_table_name;
    }

    public boolean isEmpty() {
        // Both lists must be set first. A null players list throws NullPointerException, while a
        // null goalkeepers list throws only when players is empty, since && skips the second
        // check; with three players the method returns false without reading goalkeepers.
        return players.size() == 0 && goalkeepers.size() == 0;
    }
}

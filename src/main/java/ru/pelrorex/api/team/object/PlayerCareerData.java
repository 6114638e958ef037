/*
 * Groups a player's per-season career rows with one summary of totals; neither field is derived
 * from the other, and both stay null until their setters are called.
 */
package ru.pelrorex.api.team.object;

import java.util.List;

public class PlayerCareerData {
    private List<PlayerCareerSeasonsData> seasons;
    private StatSummaryData players_all_stat;

    public List<PlayerCareerSeasonsData> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<PlayerCareerSeasonsData> seasons) {
        this.seasons = seasons;
    }

    public StatSummaryData getPlayersAllStat() {
        return players_all_stat;
    }

    public void setPlayersAllStat(StatSummaryData players_all_stat) {
        this.players_all_stat = players_all_stat;
    }
}

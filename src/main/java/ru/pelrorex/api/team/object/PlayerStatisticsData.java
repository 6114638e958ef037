/*
 * Pairs a player's per-match rows with one summary of totals.
 */
package ru.pelrorex.api.team.object;

import java.util.List;

public class PlayerStatisticsData {
    private List<PlayerStatisticsMatchData> matches;
    private StatSummaryData all_stat;

    public List<PlayerStatisticsMatchData> getMatches() {
        return matches;
    }

    public void setMatches(List<PlayerStatisticsMatchData> matches) {
        this.matches = matches;
    }

    public StatSummaryData getAllStat() {
        return all_stat;
    }

    public void setAllStat(StatSummaryData all_stat) {
        this.all_stat = all_stat;
    }

    /**
     * True when matches is null or has no elements. all_stat is ignored, so an object with a
     * summary but no rows still counts as empty.
     */
    public boolean isEmpty() {
        return !(this.matches != null && this.matches.size() > 0);
    }
}

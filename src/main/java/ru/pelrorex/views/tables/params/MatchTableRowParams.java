/*
 * Holder that a table fills through the setters for each row and reads back through the getters
 * when the row is clicked. Nothing is checked: unset names stay null and an unset date stays 0.
 */
package ru.pelrorex.views.tables.params;

/**
 * Row data of a player's per-match table: the tournament, both teams and the match date in
 * seconds.
 */
public class MatchTableRowParams extends BaseTableRowParams {

    private String mTournamentName;
    private String mFirstTeamName;
    private String mSecondTeamName;
    /**
     * Stored as given, with no unit conversion, so whoever sets it and whoever reads it must use
     * the same unit.
     */
    private long mMatchDate;

    public String getTournamentName() {
        return mTournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.mTournamentName = tournamentName;
    }

    public String getFirstTeamName() {
        return mFirstTeamName;
    }

    public void setFirstTeamName(String firstTeamName) {
        this.mFirstTeamName = firstTeamName;
    }

    public String getSecondTeamName() {
        return mSecondTeamName;
    }

    public void setSecondTeamName(String secondTeamName) {
        this.mSecondTeamName = secondTeamName;
    }

    public long getMatchDate() {
        return mMatchDate;
    }

    public void setMatchDate(long matchDate) {
        this.mMatchDate = matchDate;
    }
}

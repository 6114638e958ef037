/*
 * Holder that a career table fills per row through the setters and reads back when a row is
 * clicked. Nothing is validated: unset strings stay null and the flag stays 0.
 */
package ru.pelrorex.views.tables.params;

/**
 * Row data of a player career table: the season, the team with its flag and the tournament.
 */
public class TeamTableRowParams extends BaseTableRowParams {

    private String mSeasonName;
    /**
     * An int the table supplies; this class only stores it and returns it unchanged.
     */
    private int mFlagId;
    private String mTeamName;
    private String mTournamentName;

    public String getSeasonName() {
        return mSeasonName;
    }

    public void setSeasonName(String seasonName) {
        this.mSeasonName = seasonName;
    }

    public int getFlagId() {
        return mFlagId;
    }

    public void setFlagId(int flagId) {
        this.mFlagId = flagId;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setTeamName(String teamName) {
        this.mTeamName = teamName;
    }

    public String getTournamentName() {
        return mTournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.mTournamentName = tournamentName;
    }
}

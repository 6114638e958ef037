/*
 * Holds the string values for a team or player statistics request: tag, team, player, season id,
 * tournament id and year. Numeric setters convert with String.valueOf, so setSeasonId(2) stores
 * "2". Nothing is validated or parsed here, and a field that is never set stays null.
 */
package ru.pelrorex.api.team.params;

public class TeamAndPlayerStatisticsParams {
    
    /**
     * Key names for each value; SEASON_ID and TOURNAMENT_ID use snake_case ("season_id",
     * "tournament_id") while the fields and accessors use camelCase.
     */
    public static final String TAG = "tag";
    public static final String TEAM = "team";
    public static final String PLAYER = "player";
    public static final String SEASON_ID = "season_id";
    public static final String TOURNAMENT_ID = "tournament_id";
    public static final String YEAR = "year";
    
    private String mTag;
    private String mTeam;
    private String mPlayer;
    private String mSeasonId;
    private String mTournamentId;
    private String mYear;
    
    
    public String getTag() {
        return mTag;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTag(int tag) {
        mTag = String.valueOf(tag);
    }

    public String getTeam() {
        return mTeam;
    }

    public void setTeam(String team) {
        mTeam = team;
    }

    public void setTeam(int team) {
        mTeam = String.valueOf(team);
    }

    public String getPlayer() {
        return mPlayer;
    }

    public void setPlayer(String player) {
        mPlayer = player;
    }

    public void setPlayer(int player) {
        mPlayer = String.valueOf(player);
    }

    public String getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(String seasonId) {
        mSeasonId = seasonId;
    }

    /**
     * Overwrites any earlier string value, so the last setter called wins whichever overload was
     * used.
     */
    public void setSeasonId(int seasonId) {
        mSeasonId = String.valueOf(seasonId);
    }

    public String getTournamentId() {
        return mTournamentId;
    }

    public void setTournamentId(String tournamentId) {
        mTournamentId = tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        mTournamentId = String.valueOf(tournamentId);
    }

    public String getYear() {
        return mYear;
    }

    /**
     * Year is the only value with no int overload, so a numeric year must be turned into a string
     * by the caller before it is set.
     */
    public void setYear(String year) {
        mYear = year;
    }
    
    
    
}

/*
 * Records one match from a player's point of view: the two sides with their names, ids, flags and
 * score, the tournament, and the player's own time on the pitch and counted events. Fields come in
 * first/second pairs for the two teams, and every value is stored as assigned, with nothing
 * derived from another field.
 */
package ru.pelrorex.api.team.object;

public class PlayerStatisticsMatchData {
    private int id;
    /**
     * date is held as a long with no unit attached in this class, so any conversion must know what
     * the producer stored.
     */
    private long date;
    private String first_team_name;
    private String second_team_name;
    /**
     * Each team's flag is split into an id and a country string rather than a CountryFlag object,
     * so the two can drift apart if only one of them is set.
     */
    private int first_team_flag_id;
    private String first_team_flag_country;
    private int second_team_flag_id;
    private String second_team_flag_country;
    /**
     * The score is kept per side; which goal count belongs to which team follows the first/second
     * order of the name and id fields.
     */
    private int first_team_goal;
    private int second_team_goal;
    private int first_team_id;
    private int second_team_id;
    /**
     * base_url is passed through untouched; nothing here joins it with ids or other paths.
     */
    private String base_url;
    private int tournament_tag_id;
    private String tournament_name;

    /**
     * Time on the pitch is stored four ways. minutes and seconds are not computed from
     * minute_started and minute_finished, so a change to one is not reflected in the others. For
     * example, setting minute_started to 10 and minute_finished to 70 leaves minutes at whatever
     * was assigned, or 0 if it was never set.
     */
    private int minute_started;
    private int minute_finished;
    private int minutes;
    private int seconds;
    private int goals;
    private int penalty;
    private int goal_passes;
    /**
     * goal_and_pass is stored as given and is not summed here from goals and goal_passes.
     */
    private int goal_and_pass;
    private int yellow_cards;
    private int red_cards;
    /**
     * plusminus is an int here, while PlayerShortStatData keeps its plus_minus as a string.
     */
    private int plusminus;
    private int shtraf_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 when the date was never set.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Team names are returned as stored and may be null.
     */
    public String getFirstTeamName() {
        return first_team_name;
    }

    public void setFirstTeamName(String first_team_name) {
        this.first_team_name = first_team_name;
    }

    public String getSecondTeamName() {
        return second_team_name;
    }

    public void setSecondTeamName(String second_team_name) {
        this.second_team_name = second_team_name;
    }

    public int getFirstTeamFlagId() {
        return first_team_flag_id;
    }

    public void setFirstTeamFlagId(int first_team_flag_id) {
        this.first_team_flag_id = first_team_flag_id;
    }

    public String getFirstTeamFlagCountry() {
        return first_team_flag_country;
    }

    public void setFirstTeamFlagCountry(String first_team_flag_country) {
        this.first_team_flag_country = first_team_flag_country;
    }

    public int getSecondTeamFlagId() {
        return second_team_flag_id;
    }

    public void setSecondTeamFlagId(int second_team_flag_id) {
        this.second_team_flag_id = second_team_flag_id;
    }

    public String getSecondTeamFlagCountry() {
        return second_team_flag_country;
    }

    public void setSecondTeamFlagCountry(String second_team_flag_country) {
        this.second_team_flag_country = second_team_flag_country;
    }

    /**
     * Both goal getters return 0 when unset, so a missing score and a 0:0 result look the same.
     */
    public int getFirstTeamGoal() {
        return first_team_goal;
    }

    public void setFirstTeamGoal(int first_team_goal) {
        this.first_team_goal = first_team_goal;
    }

    public int getSecondTeamGoal() {
        return second_team_goal;
    }

    public void setSecondTeamGoal(int second_team_goal) {
        this.second_team_goal = second_team_goal;
    }

    public int getFirstTeamId() {
        return first_team_id;
    }

    public void setFirstTeamId(int first_team_id) {
        this.first_team_id = first_team_id;
    }

    public int getSecondTeamId() {
        return second_team_id;
    }

    public void setSecondTeamId(int second_team_id) {
        this.second_team_id = second_team_id;
    }

    public String getBaseUrl() {
        return base_url;
    }

    public void setBaseUrl(String base_url) {
        this.base_url = base_url;
    }

    public int getTournamentTagId() {
        return tournament_tag_id;
    }

    public void setTournamentTagId(int tournament_tag_id) {
        this.tournament_tag_id = tournament_tag_id;
    }

    public String getTournamentName() {
        return tournament_name;
    }

    public void setTournamentName(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public int getMinuteStarted() {
        return minute_started;
    }

    public void setMinuteStarted(int minute_started) {
        this.minute_started = minute_started;
    }

    public int getMinuteFinished() {
        return minute_finished;
    }

    public void setMinuteFinished(int minute_finished) {
        this.minute_finished = minute_finished;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public int getGoalPasses() {
        return goal_passes;
    }

    public void setGoalPasses(int goal_passes) {
        this.goal_passes = goal_passes;
    }

    public int getGoalAndPass() {
        return goal_and_pass;
    }

    public void setGoalAndPass(int goal_and_pass) {
        this.goal_and_pass = goal_and_pass;
    }

    public int getYellowCards() {
        return yellow_cards;
    }

    public void setYellowCards(int yellow_cards) {
        this.yellow_cards = yellow_cards;
    }

    public int getRedCards() {
        return red_cards;
    }

    public void setRedCards(int red_cards) {
        this.red_cards = red_cards;
    }

    public int getPlusMinus() {
        return plusminus;
    }

    public void setPlusMinus(int plusminus) {
        this.plusminus = plusminus;
    }

    public int getShtrafTime() {
        return shtraf_time;
    }

    public void setShtrafTime(int shtraf_time) {
        this.shtraf_time = shtraf_time;
    }
}

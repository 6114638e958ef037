/*
 * Carries one season of a player's career: the tournament and team it belongs to, a country flag,
 * and counted statistics for that season. Every member is a plain field with a getter and setter,
 * and none is computed from another, so the object holds exactly the values assigned to it.
 */
package ru.pelrorex.api.team.object;

public class PlayerCareerSeasonsData {
    /**
     * Identity and labels of the season row; the ids are ints that default to 0, and the names are
     * strings that stay null when never set.
     */
    private int id;
    private String name;
    private int tournament_tag_id;
    private String tournament_name;
    private int team_tag_id;
    private String team_name;
    /**
     * Flag id and country are kept here as two loose fields, unlike the CountryFlag objects that
     * PlayerInfoData holds.
     */
    private int flag_id;
    private String flag_country;

    private int matches;
    private int goals;
    private int penalty;
    private int goal_passes;
    /**
     * goal_and_pass is stored as given and is not recomputed from goals and goal_passes, so the
     * three can disagree if they are set separately.
     */
    private int goal_and_pass;
    private int yellow_cards;
    private int red_cards;
    private int plusminus;
    private int shtraf_time;
    /**
     * These two are strings here, while PlayerInfoData keeps whitewash_match as an int and
     * saves_percent as a float, so copying values between the two classes needs a conversion.
     */
    private String whitewash_match;
    private String saves_percent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getTeamTagId() {
        return team_tag_id;
    }

    public void setTeamTagId(int team_tag_id) {
        this.team_tag_id = team_tag_id;
    }

    public String getTeamName() {
        return team_name;
    }

    public void setTeamName(String team_name) {
        this.team_name = team_name;
    }

    public int getFlagId() {
        return flag_id;
    }

    public void setFlagId(int flag_id) {
        this.flag_id = flag_id;
    }

    public String getFlagCountry() {
        return flag_country;
    }

    public void setFlagCountry(String flag_country) {
        this.flag_country = flag_country;
    }

    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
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

    /**
     * The accessors are named PlusMinus although the field is plusminus; PlayerInfoData uses
     * getPlusminus for its counterpart.
     */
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

    public String getWhitewashMatch() {
        return whitewash_match;
    }

    public void setWhitewashMatch(String whitewash_match) {
        this.whitewash_match = whitewash_match;
    }

    public String getSavesPercent() {
        return saves_percent;
    }

    public void setSavesPercent(String saves_percent) {
        this.saves_percent = saves_percent;
    }
}

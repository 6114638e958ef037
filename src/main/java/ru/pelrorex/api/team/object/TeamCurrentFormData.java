/*
 * Carries one match entry as a mutable bean: two team names with their goal counts, a result
 * string, a penalty count, a match id kept as a String and a base URL string. Each value is stored
 * and returned unchanged by its accessor pair.
 */
package ru.pelrorex.api.team.object;

public class TeamCurrentFormData {

    private String match_id;
    private String result;
    private String first_team_name;
    private String second_team_name;
    /**
     * Goals and penalty are ints that read as 0 when never set, so an unset score looks the same
     * as a real score of zero.
     */
    private int first_team_goal;
    private int second_team_goal;
    private int penalty;
    private String base_url;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFirstTeamName() {
        return first_team_name;
    }

    public void setFirstTeamName(String name) {
        this.first_team_name = name;
    }

    public String getSecondTeamName() {
        return second_team_name;
    }

    public void setSecondTeamName(String name) {
        this.second_team_name = name;
    }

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

    /**
     * This accessor pair keeps the underscore spelling of its field, unlike the camel-case
     * accessors around it, so callers must use getBase_url and setBase_url.
     */
    public String getBase_url() {
        return base_url;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(int penalty) {
        this.penalty = penalty;
    }

    public String getMatchId() {
        return match_id;
    }

    public void setMatchId(String match_id) {
        this.match_id = match_id;
    }
}

/*
 * Holds a compact set of player totals and averages, using boxed types so that a value that was
 * never set reads as null rather than 0. Getters return these values unchanged.
 */
package ru.pelrorex.api.team.object;

public class PlayerShortStatData {
    /**
     * Unboxing any of these Integer or Float values into a primitive throws NullPointerException
     * when the value is null, so check them before doing arithmetic.
     */
    private Integer matches;
    private Integer goals;
    private Integer goal_passes;
    private Integer yellow_cards;
    private Float average_goals;
    private Integer whitewash_match;
    private Integer conceded_goals;
    /**
     * average_conceded_goals and plus_minus are strings, whereas average_goals is a Float and
     * PlayerInfoData keeps plusminus as an int.
     */
    private String average_conceded_goals;
    private String plus_minus;

    public Integer getMatches() {
        return matches;
    }
    public void setMatches(Integer matches) {
        this.matches = matches;
    }
    public Integer getGoals() {
        return goals;
    }
    public void setGoals(Integer goals) {
        this.goals = goals;
    }
    public Integer getGoalPasses() {
        return goal_passes;
    }
    public void setGoalPasses(Integer goalPasses) {
        this.goal_passes = goalPasses;
    }
    public Integer getYellowCards() {
        return yellow_cards;
    }
    public void setYellowCards(Integer yellowCards) {
        this.yellow_cards = yellowCards;
    }
    public Float getAverageGoals() {
        return average_goals;
    }
    public void setAverageGoals(Float averageGoals) {
        this.average_goals = averageGoals;
    }

    /**
     * The goalkeeper fields below sit alongside the outfield ones, and all of them stay null
     * unless set.
     */
    public Integer getWhitewashMatch() {
        return whitewash_match;
    }

    public void setWhitewashMatch(Integer whitewash_match) {
        this.whitewash_match = whitewash_match;
    }

    public Integer getConcededGoals() {
        return conceded_goals;
    }

    public void setConcededGoals(Integer conceded_goals) {
        this.conceded_goals = conceded_goals;
    }

    public String getAverageConcededGoals() {
        return average_conceded_goals;
    }

    public void setAverageConcededGoals(String average_conceded_goals) {
        this.average_conceded_goals = average_conceded_goals;
    }

    public String getPlusMinus() {
        return plus_minus;
    }

    public void setPlusMinus(String plus_minus) {
        this.plus_minus = plus_minus;
    }
}

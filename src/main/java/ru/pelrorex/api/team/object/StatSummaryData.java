/*
 * Holds one set of summed statistics as a plain mutable bean: each field is written through its
 * setter and read back through its getter, with no validation, derivation or link between fields.
 * Twenty-one counters are ints that read as 0 until set, and the two remaining values are Strings
 * that read as null until set. Field names use underscores while the accessors use camel case, so
 * any code that reaches fields by name rather than through the accessors depends on the underscore
 * spellings.
 */
package ru.pelrorex.api.team.object;

public class StatSummaryData {

    private int matches;
    /**
     * Minutes and seconds are kept in two independent fields and nothing carries overflow between
     * them, so setSeconds(75) stores 75 and leaves minutes unchanged.
     */
    private int minutes;
    private int seconds;
    /**
     * Each *_place field is stored on its own and is not computed from or checked against the
     * value it sits beside, so setting goals to 5 leaves goals_place at whatever it already held.
     */
    private int minutes_place;
    /**
     * was_replaced and replaced are two separate counters with separate accessors, and setting one
     * does not touch the other.
     */
    private int was_replaced;
    private int replaced;
    private int goals;
    private int goals_place;
    private int goal_passes;
    private int goal_passes_place;
    private int goal_and_pass;
    private int goal_and_pass_place;
    /**
     * penalty has no matching *_place field, unlike goals, goal_passes, goal_and_pass, plusminus
     * and shtraf_time.
     */
    private int penalty;
    private int plusminus;
    private int plusminus_place;
    private int shtraf_time;
    private int shtraf_time_place;
    private int yellow_cards;
    private int red_cards;
    private int conceded_goals;
    private int conceded_penalty;
    /**
     * Unlike the counters, these two are held as text, so the class does no parsing or rounding: a
     * string goes in and the same string comes back, and an unset one comes back null.
     */
    private String saves_percent;
    private String whitewash_match;

    public int getMatches() {
        return matches;
    }

    /**
     * Setters accept any int, including negatives, and store it as given, because the class has no
     * range checks; a plusminus of -3, for example, round-trips unchanged.
     */
    public void setMatches(int matches) {
        this.matches = matches;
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

    public int getMinutesPlace() {
        return minutes_place;
    }

    public void setMinutesPlace(int minutes_place) {
        this.minutes_place = minutes_place;
    }

    public int getWasReplaced() {
        return was_replaced;
    }

    public void setWasReplaced(int was_replaced) {
        this.was_replaced = was_replaced;
    }

    public int getReplaced() {
        return replaced;
    }

    public void setReplaced(int replaced) {
        this.replaced = replaced;
    }

    public int getGoals() {
        return goals;
    }

    public void setGoals(int goals) {
        this.goals = goals;
    }

    public int getGoalsPlace() {
        return goals_place;
    }

    public void setGoalsPlace(int goals_place) {
        this.goals_place = goals_place;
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

    public int getConcededGoals() {
        return conceded_goals;
    }

    public void setConcededGoals(int conceded_goals) {
        this.conceded_goals = conceded_goals;
    }

    public int getConcededPenalty() {
        return conceded_penalty;
    }

    public void setConcededPenalty(int conceded_penalty) {
        this.conceded_penalty = conceded_penalty;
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

    public int getGoalPassesPlace() {
        return goal_passes_place;
    }

    public void setGoalPassesPlace(int goal_passes_place) {
        this.goal_passes_place = goal_passes_place;
    }

    public int getGoalAndPassPlace() {
        return goal_and_pass_place;
    }

    public void setGoalAndPassPlace(int goal_and_pass_place) {
        this.goal_and_pass_place = goal_and_pass_place;
    }

    public int getPlusMinusPlace() {
        return plusminus_place;
    }

    public void setPlusMinusPlace(int plusminus_place) {
        this.plusminus_place = plusminus_place;
    }

    public int getShtrafTimePlace() {
        return shtraf_time_place;
    }

    public void setShtrafTimePlace(int shtraf_time_place) {
        this.shtraf_time_place = shtraf_time_place;
    }

    public String getSavesPercent() {
        return saves_percent;
    }

    public void setSavesPercent(String saves_percent) {
        this.saves_percent = saves_percent;
    }

    public String getWhitewashMatch() {
        return whitewash_match;
    }

    public void setWhitewashMatch(String whitewash_match) {
        this.whitewash_match = whitewash_match;
    }
}

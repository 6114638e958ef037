/*
 * Holds one match record for a team profile as a mutable bean. It pairs two TeamData sides from
 * the tournament package with ids, a tournament name, state and status strings, a result string,
 * attendance, a category id, a long time value and an only-date flag. Each field is written and
 * read straight through its accessor pair with no validation or conversion.
 */
package ru.pelrorex.api.team.object;

import ru.pelrorex.api.tournament.object.TeamData;

public class TeamProfileMatch {
    private int id;
    private int attendance;
    /**
     * The flag defaults to false, and its getter uses the boolean is prefix rather than the get
     * prefix that the other accessors use.
     */
    private boolean only_date;
    private String tournament_name;
    private String state;
    private String status_name;
    private String result;
    private int category_id;
    /**
     * The time is a long stored without conversion, so its unit is whatever value the setter was
     * given.
     */
    private long time;
    /**
     * command1 and command2 are independent references that read null until set, and nothing
     * requires both to be present.
     */
    private TeamData command1;
    private TeamData command2;
    private int tournament_id;
    private int season_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttendance() {
        return attendance;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public boolean isOnlyDate() {
        return only_date;
    }

    public void setOnlyDate(boolean only_date) {
        this.only_date = only_date;
    }

    public String getTournamentName() {
        return tournament_name;
    }

    public void setTournamentName(String tournament_name) {
        this.tournament_name = tournament_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatusName() {
        return status_name;
    }

    public void setStatusName(String status_name) {
        this.status_name = status_name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int category_id) {
        this.category_id = category_id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TeamData getCommand1() {
        return command1;
    }

    public void setCommand1(TeamData command1) {
        this.command1 = command1;
    }

    public TeamData getCommand2() {
        return command2;
    }

    public void setCommand2(TeamData command2) {
        this.command2 = command2;
    }

    public int getTournamentId() {
        return tournament_id;
    }

    public void setTournamentId(int tournament_id) {
        this.tournament_id = tournament_id;
    }

    public int getSeasonId() {
        return season_id;
    }

    public void setSeasonId(int season_id) {
        this.season_id = season_id;
    }
}

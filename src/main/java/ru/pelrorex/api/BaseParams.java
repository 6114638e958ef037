/*
 * A mutable set of request parameter values, each stored as a String. The public constants hold
 * the matching key strings. Every field is null until set, except count, which starts at a
 * default. The paging values from and count, and the category id, also take Integer setters and
 * have getters that parse them back to numbers.
 */
package ru.pelrorex.api;

public class BaseParams {
    public static final String CATEGORY_ID = "category_id";
    public static final String TAGS = "tags";
    public static final String FROM = "from";
    public static final String COUNT = "count";
    public static final String FORUM_NAME = "forum_name";
    public static final String TAG = "tag";
    public static final String TEAM_ID = "team_id";
    public static final String YEAR = "year";
    public static final String TEAM = "team";
    public static final String PLAYER = "player";
    public static final String SEASON_ID = "season_id";
    public static final String TOURNAMENT_ID = "tournament_id";
    public static final String MONTH = "month";
    public static final String DATE = "date";

    private String categoryId = null;
    private String tags = null;
    private String from = null;
    /**
     * Starts as DEFINED.MAX_ITEMS in text form, so getIntCount works without any setter call. It
     * throws NumberFormatException once count is set to null or to non-numeric text.
     */
    private String count = String.valueOf(DEFINED.MAX_ITEMS);
    private String sid;
    private String forumName;
    private String tag;
    private String teamId;
    private String mYear;
    private String mTeam;
    private String mPlayer;
    private String mSeasonId;
    private String mTournamentId;
    private String month;
    private String date;

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * A null category reads as 0, so getIntCategoryId returns 0 for an unset value. Text set
     * through the String setter that is not a number throws NumberFormatException here.
     */
    public Integer getIntCategoryId() {
        return Integer.parseInt(categoryId == null ? "0" : categoryId);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The Integer overloads unbox their argument, so passing a null Integer throws
     * NullPointerException before anything is stored.
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = Integer.toString(categoryId);
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Same null-to-0 rule as getIntCategoryId: an unset offset reads as 0.
     */
    public Integer getIntFrom() {
        return Integer.parseInt(from == null ? "0" : from);
    }

    public void setFrom(Integer from) {
        this.from = Integer.toString(from);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Goes through the int getter and setter, so null first becomes 0. For example, from "5"
     * becomes "4", and null becomes "-1". No lower bound is applied.
     */
    public void decreaseFrom() {
        this.setFrom(getIntFrom() - 1);
    }

    public String getCount() {
        return count;
    }

    public Integer getIntCount() {
        return Integer.parseInt(count);
    }

    public void setCount(Integer count) {
        this.count = Integer.toString(count);
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * The year, team, player, season and tournament getters and setters drop the m prefix their
     * backing fields carry.
     */
    public String getYear() {
        return mYear;
    }

    public void setYear(String mYear) {
        this.mYear = mYear;
    }

    public String getTeam() {
        return mTeam;
    }

    public void setTeam(String mTeam) {
        this.mTeam = mTeam;
    }

    public String getPlayer() {
        return mPlayer;
    }

    public void setPlayer(String mPlayer) {
        this.mPlayer = mPlayer;
    }

    public String getSeasonId() {
        return mSeasonId;
    }

    public void setSeasonId(String mSeasonId) {
        this.mSeasonId = mSeasonId;
    }

    public String getTournamentId() {
        return mTournamentId;
    }

    public void setTournamentId(String mTournamentId) {
        this.mTournamentId = mTournamentId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}

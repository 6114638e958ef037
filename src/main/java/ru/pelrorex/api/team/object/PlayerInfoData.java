/*
 * Describes one player profile: identity and names, team membership, country flags, a short stat
 * block, biography fields, and both outfield and goalkeeper statistics. Most members are plain
 * accessors. A few getters substitute fallbacks for missing values, and getBirthDateCalendar turns
 * the birth_date text into a Calendar. The CountryFlag list and the PlayerShortStatData and
 * PlayerTeams objects are held by reference, as assigned.
 */
package ru.pelrorex.api.team.object;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PlayerInfoData {
    private int id;
    private int tag_id;
    private int sport_id;
    private String name;
    private String name_latin;
    private String avatar;
    /**
     * team_id is a String, while team_flag_id and the other ids are ints, so any comparison of
     * team ids works on text.
     */
    private String team_id;
    private String team_name;
    private String team_tag;
    private int team_flag_id;
    /**
     * May hold several flags; getFirstCountryFlag reads only the one at index 0.
     */
    private List<CountryFlag> flag;

    private PlayerShortStatData stat;

    private String birth_date;
    private String birth_country;
    private PlayerTeams teams;
    private String height;
    private String weight;
    private List<Integer> tournament_types;
    private String amplua;
    private int number;

    /**
     * Outfield statistics. goal_and_pass is stored independently of goals and goal_passes, and
     * minutes is text so that its getter can return the placeholder "-" when the value is absent.
     */
    private int matches;
    private String minutes;
    private int was_replaced;
    private int replaced;
    private int goals;
    private int penalty;
    private int goal_passes;
    private int goal_and_pass;
    private int plusminus;
    private int yellow_cards;
    private int red_cards;
    private int shtraf_time;

    /**
     * Goalkeeper statistics; saves_percent is a float here while conceded_goals_avg is text, so
     * the two averages have different types.
     */
    private int conceded_goals;
    private int conceded_penalty;
    private int gk_precise_strikes;
    private int saves;
    private float saves_percent;
    private int whitewash_match;
    private String conceded_goals_avg;

    /**
     * Parses birth_date with the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone,
     * then moves the result forward one hour. For example, "1990-05-12 00:00:00" yields 12 May
     * 1990 01:00 local time. Returns null when birth_date is null or empty, and also when parsing
     * fails, as it does for a date-only value such as "1990-05-12". Each call returns a new
     * Calendar.
     */
    public Calendar getBirthDateCalendar() {
        Calendar cal = null;
        try {
            if (birth_date == null || birth_date.equals(""))
                return null;
            // A new formatter is created on every call, so no SimpleDateFormat instance is shared
            // between callers.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            cal = Calendar.getInstance(TimeZone.getDefault());
            Date date = sdf.parse(birth_date);
            cal.setTime(date);
            // Adding to Calendar.HOUR rolls the larger fields over, so 23:30:00 becomes 00:30 on
            // the next day.
            cal.add(Calendar.HOUR, 1);
        } catch (ParseException e) {
            // On a malformed date the stack trace is printed and cal is reset to null, so callers
            // get null rather than the current time that getInstance had placed in it.
            e.printStackTrace();
            cal = null;
        }
        return cal;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getSportId() {
        return sport_id;
    }

    public void setSportId(int sport_id) {
        this.sport_id = sport_id;
    }

    /**
     * Returns an empty string instead of null, so callers can use the name without a null check;
     * getNameLatin does the same.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameLatin() {
        return name_latin == null ? "" : name_latin;
    }

    public void setNameLatin(String name_latin) {
        this.name_latin = name_latin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<CountryFlag> getFlag() {
        return flag;
    }

    public void setFlag(List<CountryFlag> flag) {
        this.flag = flag;
    }

    /**
     * Returns the first flag's country, or "-" when the list is null or empty; if that first
     * flag's country is itself null, null is returned.
     */
    public String getFirstCountryFlag() {
        return flag != null && flag.size() > 0 ? flag.get(0).getFlagCountry() : "-";
    }

    public PlayerShortStatData getStat() {
        return stat;
    }

    public void setStat(PlayerShortStatData stat) {
        this.stat = stat;
    }

    /**
     * Returns the raw text; getBirthDateCalendar gives the parsed value.
     */
    public String getBirthDate() {
        return birth_date;
    }

    public void setBirthDate(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getBirthCountry() {
        return birth_country;
    }

    public void setBirthCountry(String birth_country) {
        this.birth_country = birth_country;
    }

    public PlayerTeams getTeams() {
        return teams;
    }

    public void setTeams(PlayerTeams teams) {
        this.teams = teams;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public List<Integer> getTournamentTypes() {
        return tournament_types;
    }

    public void setTournamentTypes(List<Integer> tournament_types) {
        this.tournament_types = tournament_types;
    }

    public String getAmplua() {
        return amplua;
    }

    public void setAmplua(String amplua) {
        this.amplua = amplua;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getMatches() {
        return matches;
    }

    public void setMatches(int matches) {
        this.matches = matches;
    }

    /**
     * Substitutes "-" only for null; an empty string is returned as it is.
     */
    public String getMinutes() {
        return minutes == null ? "-" : minutes;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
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

    /**
     * Named getPlusminus, unlike getPlusMinus in the other statistics classes of this package.
     */
    public int getPlusminus() {
        return plusminus;
    }

    public void setPlusminus(int plusminus) {
        this.plusminus = plusminus;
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

    public int getShtrafTime() {
        return shtraf_time;
    }

    public void setShtrafTime(int shtraf_time) {
        this.shtraf_time = shtraf_time;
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

    public int getGkPreciseStrikes() {
        return gk_precise_strikes;
    }

    public void setGkPreciseStrikes(int gk_precise_strikes) {
        this.gk_precise_strikes = gk_precise_strikes;
    }

    public int getSaves() {
        return saves;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    /**
     * Returns 0.0 when the value was never set, which cannot be told apart from a real zero
     * percent.
     */
    public float getSavesPercent() {
        return saves_percent;
    }

    public void setSavesPercent(float saves_percent) {
        this.saves_percent = saves_percent;
    }

    public int getWhitewashMatch() {
        return whitewash_match;
    }

    public void setWhitewashMatch(int whitewash_match) {
        this.whitewash_match = whitewash_match;
    }

    public String getConcededGoalsAvg() {
        return conceded_goals_avg;
    }

    public void setConcededGoalsAvg(String conceded_goals_avg) {
        this.conceded_goals_avg = conceded_goals_avg;
    }

    public String getTeamId() {
        return team_id;
    }

    public void setTeamId(String team_id) {
        this.team_id = team_id;
    }

    public String getTeamName() {
        return team_name;
    }

    public void setTeamName(String team_name) {
        this.team_name = team_name;
    }

    public String getTeamTag() {
        return team_tag;
    }

    public void setTeamTag(String team_tag) {
        this.team_tag = team_tag;
    }

    public int getTeamFlagId() {
        return team_flag_id;
    }

    public void setTeamFlagId(int team_flag_id) {
        this.team_flag_id = team_flag_id;
    }
}

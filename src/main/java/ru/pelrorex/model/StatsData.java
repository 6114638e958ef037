/*
 * Holds one mutable row of a statistics top list, filled through setters after construction. The
 * type tells which counts matter: valueCount for GOALS and ASSISTS, the card counts for FOALS.
 * Unset fields keep Java defaults, so type and names are null and every count is 0 until a setter
 * runs.
 */
package ru.pelrorex.model;

/**
 * One row of a tournament top list: a player with the count of the list's kind (goals or assists)
 * or, for fouls, the red and yellow card counts.
 */
public class StatsData {

    public enum Type {
        GOALS,
        FOALS,
        ASSISTS
    }

    /**
     * Null until setType runs; nothing in this class ties the type to which counts were filled.
     */
    private Type type;
    private String playerName;
    private int playerTag;
    private String teamName;
    /**
     * A CharSequence rather than a String, so it can hold text that is not a plain String.
     */
    private CharSequence textFormatted;
    private int valueCount;
    private int redCards;
    private int yellowCards;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getPlayerTag() {
        return playerTag;
    }

    public void setPlayerTag(int playerTag) {
        this.playerTag = playerTag;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * The name with the country flags in front; null when the player has no flag list.
     */
    public CharSequence getTextFormatted() {
        return textFormatted;
    }

    public void setTextFormatted(CharSequence textFormatted) {
        this.textFormatted = textFormatted;
    }

    public int getValueCount() {
        return valueCount;
    }

    public void setValueCount(int valueCount) {
        this.valueCount = valueCount;
    }

    public int getRedCards() {
        return redCards;
    }

    public void setRedCards(int redCards) {
        this.redCards = redCards;
    }

    public int getYellowCards() {
        return yellowCards;
    }

    public void setYellowCards(int yellowCards) {
        this.yellowCards = yellowCards;
    }
}

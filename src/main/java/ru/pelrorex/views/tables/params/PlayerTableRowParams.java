/*
 * Holds the data for one player row of a table: the player's id, tag, name, flag list and an int
 * reserve value, plus the team's tag, name and flag id. It is a plain holder, with a getter and
 * setter per field and no checks or defaults beyond Java's own.
 */
package ru.pelrorex.views.tables.params;

import java.util.List;

import ru.pelrorex.api.team.object.CountryFlag;

/**
 * Extends BaseTableRowParams, so it can sit in TableViewParams' row list and be cast back to this
 * type by a view that draws player rows.
 */
public class PlayerTableRowParams extends BaseTableRowParams {

    private int mPlayerId;
    private int mPlayerTag;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through getPlayerFlags; null is stored as given.
     */
    private List<CountryFlag> mPlayerFlags;
    private String mPlayerName;
    /**
     * Kept as an int, not a boolean; any value is accepted.
     */
    private int mInReserve;
    private String mTeamTag;
    private String mTeamName;
    private int mTeamFlagId;

    public int getPlayerId() {
        return mPlayerId;
    }

    public void setPlayerId(int playerId) {
        this.mPlayerId = playerId;
    }

    public int getPlayerTag() {
        return mPlayerTag;
    }

    public void setPlayerTag(int playerTag) {
        this.mPlayerTag = playerTag;
    }

    public List<CountryFlag> getPlayerFlags() {
        return mPlayerFlags;
    }

    public void setPlayerFlags(List<CountryFlag> playerFlags) {
        this.mPlayerFlags = playerFlags;
    }

    public String getPlayerName() {
        return mPlayerName;
    }

    public void setPlayerName(String playerName) {
        this.mPlayerName = playerName;
    }

    public int getInReserve() {
        return mInReserve;
    }

    public void setInReserve(int inReserve) {
        this.mInReserve = inReserve;
    }

    public String getTeamTag() {
        return mTeamTag;
    }

    public void setTeamTag(String teamTag) {
        this.mTeamTag = teamTag;
    }

    public String getTeamName() {
        return mTeamName;
    }

    public void setTeamName(String teamName) {
        this.mTeamName = teamName;
    }

    public int getTeamFlagId() {
        return mTeamFlagId;
    }

    public void setTeamFlagId(int teamFlagId) {
        this.mTeamFlagId = teamFlagId;
    }
}

/*
 * Holds four request values (tag, team, player and type) as strings, and each can be set from a
 * String or from a number. Numeric setters convert with String.valueOf, so setPlayer(7) stores
 * "7". Nothing is validated, and fields that are never set stay null.
 */
package ru.pelrorex.api.team.params;

public class TeamAndPlayerParams {
    
    /**
     * Key names for the four values; TEAM is "team" even though its accessors are named getTeamId
     * and setTeamId.
     */
    public static final String TAG = "tag";
    public static final String TEAM = "team";
    public static final String PLAYER = "player";
    public static final String TYPE = "type";
    
    private String mTag;
    private String mTeam;
    private String mPlayer;
    private String mType;
    
    
    public String getTag() {
        return mTag;
    }

    /**
     * Parses the stored string on every call, so a null or non-numeric tag throws
     * NumberFormatException instead of returning null.
     */
    public Integer getIntTag() {
        return Integer.parseInt(mTag);
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTag(int tag) {
        mTag = String.valueOf(tag);
    }

    public String getTeamId() {
        return mTeam;
    }

    /**
     * Same parsing rule as getIntTag; setTeamId("12") followed by this call yields 12.
     */
    public int getIntTeamId() {
        return Integer.parseInt(mTeam);
    }

    public void setTeamId(String team) {
        mTeam = team;
    }

    public void setTeamId(int team) {
        mTeam = String.valueOf(team);
    }

    public String getPlayer() {
        return mPlayer;
    }

    public void setPlayer(String player) {
        mPlayer = player;
    }

    public void setPlayer(int player) {
        mPlayer = String.valueOf(player);
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setType(int type) {
        mType = String.valueOf(type);
    }

    /**
     * The long overload keeps the full range, so 5000000000L is stored as "5000000000" without
     * being narrowed to int.
     */
    public void setType(long type) {
        mType = String.valueOf(type);
        
    }
    
}

package ru.pelrorex.api.team.object;

/**
 * A national or club team a player plays for.
 */
public class PlayerTeamData {
    private int tag_id;
    private String name;

    public int getTagId() {
        return tag_id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Splits a player's teams into national and club lists; the accessor names are plural while the
 * fields are singular, and either list may be null.
 */
package ru.pelrorex.api.team.object;

import java.util.List;

public class PlayerTeams {
    private List<PlayerTeamData> national;
    private List<PlayerTeamData> club;

    public List<PlayerTeamData> getNationals() {
        return national;
    }

    public void setNationals(List<PlayerTeamData> national) {
        this.national = national;
    }

    public List<PlayerTeamData> getClubs() {
        return club;
    }

    public void setClubs(List<PlayerTeamData> club) {
        this.club = club;
    }
}

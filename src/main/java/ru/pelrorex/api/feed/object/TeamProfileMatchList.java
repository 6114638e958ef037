/*
 * Gson fills matches. It has no default, so it is null when the answer has no "matches" key.
 */
package ru.pelrorex.api.feed.object;

import ru.pelrorex.api.team.object.TeamProfileMatch;

/**
 * A team's recent matches for the feed strip, read from the JSON key "matches".
 */
public class TeamProfileMatchList {
    private TeamProfileMatch[] matches;

    public TeamProfileMatch[] getMatches() {
        return matches;
    }
}

package ru.pelrorex.api.team.object;

/**
 * A national or club team a player plays for; the app reads none of its fields.
 */
public class PlayerTeamData {
}

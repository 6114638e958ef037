package ru.pelrorex.api.team.object;

/**
 * A team's summary statistics; the app reads none of its fields.
 */
public class TeamStatData {
}

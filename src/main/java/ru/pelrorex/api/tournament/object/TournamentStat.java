package ru.pelrorex.api.tournament.object;

/**
 * One page of tournaments that have statistics; the app reads none of its fields.
 */
public class TournamentStat {
}

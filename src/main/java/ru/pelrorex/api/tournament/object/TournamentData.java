package ru.pelrorex.api.tournament.object;

/**
 * A tournament of the app's template (BuildConfig.TOURNAMENTS, empty here).
 */
public class TournamentData {
}

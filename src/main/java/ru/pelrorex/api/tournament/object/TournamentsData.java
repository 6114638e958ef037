package ru.pelrorex.api.tournament.object;

/**
 * The live centre of one day; the app reads none of its fields.
 */
public class TournamentsData {
}

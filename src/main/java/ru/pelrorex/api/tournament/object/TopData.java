package ru.pelrorex.api.tournament.object;

/**
 * One row of a best players list; it has the shape of a tournament statistics row.
 */
public class TopData extends TournamentStatisticsItemData {
}

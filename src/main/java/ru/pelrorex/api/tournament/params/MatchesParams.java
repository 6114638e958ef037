package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.BaseParams;

/**
 * Matches of a day, filtered by category and tournament (all from BaseParams).
 */
public class MatchesParams extends BaseParams {
}

package ru.pelrorex.api.tournament.object;

import java.util.List;

/**
 * The live centre of one day: the tournaments played and their matches.
 */
public class TournamentsData {
	private List<TournamentShortData> tournaments;
	private List<MatchData> matches;

	public List<TournamentShortData> getTournaments() {
		return tournaments;
	}

	public List<MatchData> getMatches() {
		return matches;
	}
}

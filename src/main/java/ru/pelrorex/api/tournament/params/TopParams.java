package ru.pelrorex.api.tournament.params;

/**
 * A best players list: its type, the tournament (0 = any) and paging.
 */
public class TopParams {
	public static final String TYPE = "type";
	public static final String TOURNAMENT_ID = "tournament_id";
	public static final String FROM = "from";
	public static final String COUNT = "count";

	private String type;
	private int tournamentId;
	private String from = "0";
	private String count = String.valueOf(20);

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	public int getTournamentId() {
		return tournamentId;
	}
	public void setTournamentId(int tournamentId) {
		this.tournamentId = tournamentId;
	}

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}

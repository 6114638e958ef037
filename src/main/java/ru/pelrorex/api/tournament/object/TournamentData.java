package ru.pelrorex.api.tournament.object;

/**
 * A tournament of the app's template (BuildConfig.TOURNAMENTS).
 */
public class TournamentData {
    private final int id;
    private final String name;

    public TournamentData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

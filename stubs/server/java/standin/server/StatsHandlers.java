// Stand-in for the app's servers: tournament info, standings, top lists and statistics, team info,
// squad and statistics, player info, per-match statistics and career. Every number is counted from
// the match events of the data set (goals with assists, cards) for the season asked.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Serves JSON routes for the tournament, standings, top lists, team info, squad and player
 * statistics and career, all built from the Store's teams, players and matches of the season named
 * by season_id, where an unknown id falls back to the first listed season. Standings count only
 * finished matches, at 3 points a win and 1 a draw, and rank by points, goal difference and goals,
 * all descending, then by name. numbers() feeds each player figure by summing over his team's
 * started matches, with conceded goals and clean sheets counted only for amplua 1, and clean
 * sheets only in finished matches. Top lists drop zero values and keep goalkeepers apart from
 * other players, while summary() sums every column except matches, where it takes the largest.
 * Plus-minus, saves, penalties, penalty time and some other fields are fixed zeros or empty
 * strings here.
 */
final class StatsHandlers extends Handlers {

    private static final String[] AMPLUA = {"", "Вратарь", "Защитник", "Полузащитник", "Нападающий"};
    private static final String[] SUMMED = {"matches", "minutes", "goals", "goal_passes", "goal_and_pass", "yellow_cards",
            "red_cards", "conceded_goals"};

    StatsHandlers(StandInServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put(E + "tournament_info.json", q -> s().ofTournament(q) ? tournament(s()) : Reply.text(404, "no such tournament"));
        StandInServer.Route tournaments = q -> J.arr(tournaments(q));
        r.put(E + "popular_tournaments.json", tournaments);
        r.put(E + "all_tournaments.json", tournaments);
        r.put(E + "stat_tournaments.json", q -> J.o("tournaments", J.arr(tournaments(q)), "last_id", J.s(s().tournament, "id")));
        r.put(E + "stat_table.json", q -> J.o("table", J.arr(s().ofTournament(q) ? table(season(q)) : List.of())));
        r.put(E + "tournament_stat.json", this::statistics);
        r.put(E + "best_players.json", q -> J.arr(page(q, top(q, q.p("type") == null ? "bombardier" : q.p("type")), 10)));
        r.put(E + "teaminfo_matches.json", q -> s().team(q) == null ? Reply.text(404, "no such team") : teamInfo(s().team(q)));
        r.put(E + "teamplayers.json", this::squad);
        r.put(E + "team_stat.json", this::teamStatistics);
        r.put(E + "playerinfo_short.json", q -> s().player(q) == null ? Reply.text(404, "no such player") : player(s().player(q), season(q)));
        r.put(E + "player_stat.json", this::playerStatistics);
        r.put(E + "player_career.json", this::career);
    }

    private String season(Req q) {
        return J.s(s().season(q.p("season_id")), "id");
    }

    /** TournamentShortData. */
    static JsonObject tournament(Store s) {
        JsonObject t = s.tournament;
        return J.o("id", J.i(t, "id"), "name", J.s(t, "name"), "name_eng", J.s(t, "name_eng"),
                "logo", Store.HOST + "/images/tournament/" + J.i(t, "id") + ".png", "site", J.s(t, "site"));
    }

    /** The tournament when the request asks for it. */
    private List<JsonObject> tournaments(Req q) {
        return s().ofTournament(q) ? List.of(tournament(s())) : List.of();
    }

    /** Standings rows (TournamentProfileTeamData) from the season's finished matches. */
    List<JsonObject> table(String season) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : s().teams) {
            long tag = J.l(t, "tag_id");
            int games = 0, wins = 0, draws = 0, losses = 0, goals = 0, conceded = 0;
            for (JsonObject m : s().matchesOf(season, tag)) {
                if (!s().finished(m)) continue;
                int g = s().score(m, tag), c = s().conceded(m, tag);
                games++;
                goals += g;
                conceded += c;
                if (g > c) wins++; else if (g == c) draws++; else losses++;
            }
            rows.add(J.o("name", J.s(t, "name"), "tag_id", tag, "flag_id", J.i(t, "flag_id"), "flag_country", J.s(t, "flag_country"),
                    "group_name", "", "conference_name", "", "conference_place", 0, "matches", games, "wins", wins,
                    "drawns", draws, "defeats", losses, "score", wins * 3 + draws, "goals", goals, "conceded_goals", conceded,
                    "win_bt_total", 0, "win_ot_total", 0, "lose_bt_total", 0, "lose_ot_total", 0, "color", 0));
        }
        rows.sort(Comparator.comparingInt((JsonObject x) -> J.i(x, "score"))
                .thenComparingInt(x -> J.i(x, "goals") - J.i(x, "conceded_goals")).thenComparingInt(x -> J.i(x, "goals")).reversed()
                .thenComparing(x -> J.s(x, "name")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("place", i + 1);
        return rows;
    }

    /** A player's numbers over his team's started matches of a season (all seasons for null). */
    private JsonObject numbers(JsonObject p, String season) {
        long tag = J.l(p, "tag_id"), team = J.l(p, "team");
        boolean keeper = J.i(p, "amplua") == 1;
        int matches = 0, minutes = 0, goals = 0, passes = 0, yellow = 0, red = 0, conceded = 0, clean = 0;
        for (JsonObject m : s().matchesOf(season, team)) {
            if (!s().started(m)) continue;
            int against = s().conceded(m, team);
            matches++;
            minutes += s().minutes(m);
            goals += MatchHandlers.goals(m, 1, tag);
            passes += MatchHandlers.goals(m, 2, tag);
            yellow += MatchHandlers.cards(m, tag, "y");
            red += MatchHandlers.cards(m, tag, "r");
            conceded += keeper ? against : 0;
            clean += keeper && s().finished(m) && against == 0 ? 1 : 0;
        }
        return J.o("matches", matches, "minutes", minutes, "goals", goals, "goal_passes", passes, "goal_and_pass", goals + passes,
                "yellow_cards", yellow, "red_cards", red, "conceded_goals", conceded, "whitewash_match", clean);
    }

    /** PlayerInfoData with the player's numbers for the season (all seasons for null). */
    JsonObject player(JsonObject p, String season) {
        JsonObject team = s().teamsByTag.get(J.l(p, "team"));
        JsonObject n = numbers(p, season);
        int matches = J.i(n, "matches");
        JsonObject stat = J.o("matches", matches, "goals", J.i(n, "goals"), "goal_passes", J.i(n, "goal_passes"),
                "yellow_cards", J.i(n, "yellow_cards"), "average_goals", matches == 0 ? 0f : (float) J.i(n, "goals") / matches,
                "whitewash_match", J.i(n, "whitewash_match"), "conceded_goals", J.i(n, "conceded_goals"),
                "average_conceded_goals", String.format(java.util.Locale.US, "%.2f", matches == 0 ? 0f : (float) J.i(n, "conceded_goals") / matches),
                "plus_minus", "0");
        JsonObject club = J.o("tag_id", J.l(team, "tag_id"), "name", J.s(team, "name"));
        JsonObject o = J.o("id", J.l(p, "tag_id"), "tag_id", J.l(p, "tag_id"), "sport_id", J.i(s().tournament, "category_id"),
                "name", J.s(p, "name"), "name_latin", null, "avatar", Store.HOST + "/images/player/" + J.l(p, "tag_id") + ".png",
                "team_id", J.s(team, "tag_id"), "team_name", J.s(team, "name"), "team_tag", J.s(team, "tag_id"),
                "team_flag_id", J.i(team, "flag_id"), "flag", J.arr(List.of(J.o("flag_id", J.i(p, "flag_id"), "flag_country", ""))),
                "stat", stat, "birth_date", J.s(p, "birth_date") + " 00:00:00", "birth_country", "",
                "teams", J.o("national", new JsonArray(), "club", J.arr(List.of(club))), "height", J.s(p, "height"),
                "weight", J.s(p, "weight"), "tournament_types", J.arr(List.of(1)), "amplua", AMPLUA[J.i(p, "amplua")],
                "number", J.i(p, "number"), "was_replaced", 0, "replaced", 0, "penalty", 0, "plusminus", 0, "shtraf_time", 0,
                "conceded_penalty", 0, "gk_precise_strikes", 0, "saves", 0, "saves_percent", 0f,
                "conceded_goals_avg", J.s(stat, "average_conceded_goals"));
        for (String k : n.keySet()) o.add(k, n.get(k));
        o.addProperty("minutes", String.valueOf(J.i(n, "minutes")));
        return o;
    }

    /** StatSummaryData: the sums of the players' numbers (matches: the most any of them played). */
    private static JsonObject summary(List<JsonObject> players) {
        JsonObject o = new JsonObject();
        for (String k : SUMMED) {
            int sum = 0;
            for (JsonObject p : players) {
                int v = k.equals("minutes") ? Integer.parseInt(J.s(p, k)) : J.i(p, k);
                sum = k.equals("matches") ? Math.max(sum, v) : sum + v;
            }
            o.addProperty(k, sum);
        }
        int clean = 0;
        for (JsonObject p : players) clean += J.i(p, "whitewash_match");
        o.addProperty("whitewash_match", String.valueOf(clean));
        o.addProperty("saves_percent", "0");
        return o;
    }

    private List<JsonObject> allPlayers(String season) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : s().teams) for (JsonObject p : J.list(t, "players")) out.add(player(p, season));
        return out;
    }

    /** One top list of the season asked (TournamentStatisticsItemData rows), best first; none for another tournament. */
    private List<JsonObject> top(Req q, String type) {
        String key;
        switch (type) {
            case "goal_passes": key = "goal_passes"; break;
            case "violation": key = "cards"; break;
            case "utility": key = "goal_and_pass"; break;
            case "time": key = "minutes"; break;
            case "whitewash": case "save": key = "whitewash_match"; break;
            default: key = "goals";
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : s().ofTournament(q) ? allPlayers(season(q)) : List.<JsonObject>of()) {
            int cards = J.i(p, "yellow_cards") + 2 * J.i(p, "red_cards");
            int value = key.equals("cards") ? cards : key.equals("minutes") ? Integer.parseInt(J.s(p, "minutes")) : J.i(p, key);
            boolean keeperList = key.equals("whitewash_match");
            if (value == 0 || keeperList != "Вратарь".equals(J.s(p, "amplua"))) continue;
            int m = Math.max(1, J.i(p, "matches"));
            rows.add(J.o("value", value, "player", p, "matches", J.i(p, "matches"), "goals", J.i(p, "goals"),
                    "goal_passes", J.i(p, "goal_passes"), "goal_and_pass", J.i(p, "goal_and_pass"), "plusminus", 0,
                    "avg_plusminus", "0", "shtraf_time", 0, "avg_shtraf_time", "0", "minutes_played", J.s(p, "minutes"),
                    "avg_minutes_played", String.valueOf(Integer.parseInt(J.s(p, "minutes")) / m),
                    "whitewash_match", J.i(p, "whitewash_match"), "gk_precise_strikes", 0, "saves", 0,
                    "gk_precise_strikes_percent_hk", "0", "penalty_count", 0, "yellow_cards", J.i(p, "yellow_cards"),
                    "red_cards", J.i(p, "red_cards")));
        }
        rows.sort(Comparator.comparingInt((JsonObject x) -> J.i(x, "value")).reversed().thenComparing(x -> J.s(x.getAsJsonObject("player"), "name")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("place", i + 1);
            rows.get(i).remove("value");
        }
        return rows;
    }

    /** TournamentStatisticsData. */
    private JsonObject statistics(Req q) {
        JsonObject o = new JsonObject();
        for (String type : new String[]{"bombardier", "goal_passes", "violation", "utility", "time", "whitewash", "save"}) {
            o.add(type, J.arr(top(q, type)));
        }
        return o;
    }

    /** TeamInfoData with its recent and next matches. */
    private JsonObject teamInfo(long tag) {
        JsonObject t = s().teamsByTag.get(tag);
        String season = J.s(s().season(null), "id");
        List<JsonObject> form = new ArrayList<>();
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject m : s().matchesOf(season, tag)) {
            recent.add(MatchHandlers.view(s(), m));
            if (!s().finished(m)) continue;
            int g = s().score(m, tag), c = s().conceded(m, tag);
            form.add(J.o("match_id", J.s(m, "id"), "result", g > c ? "win" : g == c ? "draw" : "lose",
                    "first_team_name", J.s(s().teamsByTag.get(J.l(m, "home")), "name"),
                    "second_team_name", J.s(s().teamsByTag.get(J.l(m, "away")), "name"),
                    "first_team_goal", s().score(m, J.l(m, "home")), "second_team_goal", s().score(m, J.l(m, "away")),
                    "penalty", 0, "base_url", Store.HOST + "/match/" + J.s(m, "id") + ".html"));
        }
        return J.o("id", J.l(t, "id"), "tag_id", tag, "name", J.s(t, "name"), "name_latin", J.s(t, "name_latin"),
                "city", J.s(t, "city"), "address", J.s(t, "city"), "email", "club" + J.l(t, "id") + "@example.org", "phone", "",
                "basis_year", J.i(t, "basis_year"), "site", Store.HOST + "/team/" + tag + ".html", "flag_id", J.i(t, "flag_id"),
                "flag_country", J.s(t, "flag_country"), "logo", Store.HOST + "/images/team/" + tag + ".png",
                "big_logo", Store.HOST + "/images/team/" + tag + "_big.png",
                "stadium", J.o("id", J.l(t, "id"), "name", J.s(t, "stadium")),
                "trainers", J.arr(List.of(J.o("id", J.l(t, "id"), "name", J.s(t, "trainer")))), "managers", new JsonArray(),
                "leagues", J.arr(List.of(J.o("id", J.i(s().tournament, "id"), "name", J.s(s().tournament, "name")))),
                "stat", J.o("current_form", J.arr(form)),
                "matches", J.arr(recent), "apps", J.o("android", null));
    }

    /** The squad (LineupPlayerData: players in the PlayerInfoData shape, with the current season's numbers). */
    private Object squad(Req q) {
        Long tag = s().team(q);
        List<JsonObject> out = new ArrayList<>();
        if (tag != null) for (JsonObject p : J.list(s().teamsByTag.get(tag), "players")) out.add(player(p, season(q)));
        return J.arr(out);
    }

    /** TeamStatisticsData: field players and goalkeepers of the season, with their sums. */
    private Object teamStatistics(Req q) {
        Long tag = s().team(q);
        List<JsonObject> players = new ArrayList<>(), keepers = new ArrayList<>();
        if (tag != null) {
            for (JsonObject p : J.list(s().teamsByTag.get(tag), "players")) {
                (J.i(p, "amplua") == 1 ? keepers : players).add(player(p, season(q)));
            }
        }
        return J.o("players_table_name", "Полевые игроки", "players", J.arr(players), "players_all_stat", summary(players),
                "goalkeepers_table_name", "Вратари", "goalkeepers", J.arr(keepers), "goalkeepers_all_stat", summary(keepers));
    }

    /** PlayerStatisticsData: the player's matches of the season. */
    private Object playerStatistics(Req q) {
        JsonObject p = s().player(q);
        if (p == null) return Reply.text(404, "no such player");
        long tag = J.l(p, "tag_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : s().matchesOf(season(q), J.l(p, "team"))) {
            if (!s().started(m)) continue;
            JsonObject h = s().teamsByTag.get(J.l(m, "home")), a = s().teamsByTag.get(J.l(m, "away"));
            int goals = MatchHandlers.goals(m, 1, tag), passes = MatchHandlers.goals(m, 2, tag);
            int minutes = s().minutes(m);
            rows.add(J.o("id", J.l(m, "id"), "date", J.l(m, "time"), "first_team_name", J.s(h, "name"), "second_team_name", J.s(a, "name"),
                    "first_team_flag_id", J.i(h, "flag_id"), "first_team_flag_country", J.s(h, "flag_country"),
                    "second_team_flag_id", J.i(a, "flag_id"), "second_team_flag_country", J.s(a, "flag_country"),
                    "first_team_goal", s().score(m, J.l(h, "tag_id")), "second_team_goal", s().score(m, J.l(a, "tag_id")),
                    "first_team_id", J.l(h, "tag_id"), "second_team_id", J.l(a, "tag_id"),
                    "base_url", Store.HOST + "/match/" + J.l(m, "id") + ".html", "tournament_tag_id", J.l(s().tournament, "tag_id"),
                    "tournament_name", J.s(s().tournament, "name"), "minute_started", 0, "minute_finished", minutes,
                    "minutes", minutes, "seconds", 0, "goals", goals, "penalty", 0, "goal_passes", passes, "goal_and_pass", goals + passes,
                    "yellow_cards", MatchHandlers.cards(m, tag, "y"), "red_cards", MatchHandlers.cards(m, tag, "r"),
                    "plusminus", 0, "shtraf_time", 0));
        }
        return J.o("matches", J.arr(rows), "all_stat", summary(List.of(player(p, season(q)))));
    }

    /** PlayerCareerData: one row per season the player's team played. */
    private Object career(Req q) {
        JsonObject p = s().player(q);
        if (p == null) return Reply.text(404, "no such player");
        JsonObject team = s().teamsByTag.get(J.l(p, "team"));
        List<JsonObject> rows = new ArrayList<>();
        for (String season : s().seasonsOf(J.l(p, "team"))) {
            JsonObject n = player(p, season);
            JsonObject row = J.o("id", Integer.parseInt(season), "name", J.s(s().season(season), "name"),
                    "tournament_tag_id", J.l(s().tournament, "tag_id"), "tournament_name", J.s(s().tournament, "name"),
                    "team_tag_id", J.l(team, "tag_id"), "team_name", J.s(team, "name"), "flag_id", J.i(team, "flag_id"),
                    "flag_country", J.s(team, "flag_country"), "penalty", 0, "plusminus", 0, "shtraf_time", 0,
                    "whitewash_match", J.s(n, "whitewash_match"), "saves_percent", "0");
            for (String k : new String[]{"matches", "goals", "goal_passes", "goal_and_pass", "yellow_cards", "red_cards"}) row.add(k, n.get(k));
            rows.add(row);
        }
        return J.o("seasons", J.arr(rows), "players_all_stat", summary(List.of(player(p, null))));
    }
}

// Stand-in for the app's servers: the tournament's calendar (by stage, by date, by team), seasons,
// one match (statistics and line-ups, text broadcast, preview) and its chat (read, and post with the
// rm_sid of a signed-in user). Scores, line-up numbers and broadcast lines come from the match events.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MatchHandlers extends Handlers {

    MatchHandlers(StandInServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put(E + "team_calendar.json", this::teamCalendar);
        r.put(E + "tournament_calendar.json", this::calendar);
        r.put(E + "matches.json", this::byDate);
        r.put(E + "center_tournaments.json", q -> {
            JsonArray matches = byDate(q);
            return J.o("tournaments", J.arr(matches.isEmpty() ? List.of() : List.of(StatsHandlers.tournament(s()))), "matches", matches);
        });
        r.put(E + "tournament_stat_seasons.json", q -> s().ofTournament(q) ? seasons(null) : new JsonArray());
        r.put(E + "team_full_calendar_seasons.json", q -> seasons(s().team(q)));
        r.put(E + "team_stat_seasons.json", q -> seasons(s().team(q)));
        r.put(E + "player_stat_seasons.json", q -> seasons(s().player(q) != null ? J.l(s().player(q), "team") : s().team(q)));
        r.put(E + "team_full_calendar.json", this::teamFullCalendar);
        r.put(E + "match_stat.json", q -> withMatch(q, this::statistic));
        r.put(E + "match_online.json", q -> withMatch(q, m -> online(m, false)));
        r.put(E + "match_preview.json", q -> withMatch(q, m -> online(m, true)));
        r.put(E + "match_chat.json", q -> withMatch(q, m -> chat(m, q)));
        r.put("/stat/export/iphonechat/add", this::addChat);
    }

    private interface MatchView {
        JsonObject view(JsonObject m);
    }

    private Object withMatch(Req q, MatchView v) {
        JsonObject m = s().match(q.l("id", 0));
        return m == null ? Reply.text(404, "no such match") : v.view(m);
    }

    private JsonArray seasons(Long team) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject season : J.list(s().tournament, "seasons")) {
            if (team == null || s().seasonsOf(team).contains(J.s(season, "id"))) {
                out.add(J.o("id", J.i(season, "id"), "name", J.s(season, "name"),
                        "tournament_id", J.i(s().tournament, "id"), "tournament_name", J.s(s().tournament, "name")));
            }
        }
        return J.arr(out);
    }

    /** The count matches of the team nearest to now, in time order. */
    private Object teamCalendar(Req q) {
        List<JsonObject> all = s().matchesOf(null, s().team(q));
        all.sort(Comparator.comparingLong(m -> Math.abs(J.l(m, "time") - s().now)));
        List<JsonObject> near = J.page(all, 0, q.i("count", 3));
        near.sort(Comparator.comparingLong(m -> J.l(m, "time")));
        return J.o("matches", views(near));
    }

    /** Matches of a season grouped by stage (optionally of one month, yyyyMM). */
    private Object calendar(Req q) {
        String season = J.s(s().season(q.p("season_id")), "id");
        String month = q.p("month");
        Map<String, List<JsonObject>> stages = new LinkedHashMap<>();
        for (JsonObject m : s().ofTournament(q) ? s().matchesOf(season, null) : List.<JsonObject>of()) {
            if (month != null && !month.equals(DateTimeFormatter.ofPattern("yyyyMM").format(date(m)))) continue;
            stages.computeIfAbsent(J.s(m, "stage"), k -> new ArrayList<>()).add(m);
        }
        List<JsonObject> out = new ArrayList<>();
        stages.forEach((stage, list) -> out.add(J.o("stage_name", stage, "matches", views(list))));
        return J.arr(out);
    }

    /** Matches of the tournament on one day (date as yyyyMMdd or dd.MM.yyyy; today by default). */
    private JsonArray byDate(Req q) {
        String d = q.p("date");
        LocalDate day = d == null ? LocalDate.now(s().zone) : LocalDate.parse(d, DateTimeFormatter.ofPattern(d.contains(".") ? "dd.MM.yyyy" : "yyyyMMdd"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s().matches) if (s().ofTournament(q) && date(m).equals(day)) out.add(m);
        return views(out);
    }

    private Object teamFullCalendar(Req q) {
        String season = q.p("season_id");
        if (season == null && q.p("year") != null) {
            for (JsonObject x : J.list(s().tournament, "seasons")) if (q.p("year").equals(J.s(x, "year"))) season = J.s(x, "id");
        }
        return views(s().matchesOf(season, s().team(q)));
    }

    LocalDate date(JsonObject m) {
        return Instant.ofEpochSecond(J.l(m, "time")).atZone(s().zone).toLocalDate();
    }

    private JsonArray views(List<JsonObject> matches) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : matches) out.add(view(s(), m));
        return J.arr(out);
    }

    /** One match as MatchData and TeamProfileMatch read it (times in seconds). */
    static JsonObject view(Store s, JsonObject m) {
        long h = J.l(m, "home"), a = J.l(m, "away");
        int sh = s.score(m, h), sa = s.score(m, a);
        JsonObject th = s.teamsByTag.get(h), ta = s.teamsByTag.get(a);
        return J.o("id", J.l(m, "id"), "tournament_id", J.i(s.tournament, "id"), "tournament_name", J.s(s.tournament, "name"),
                "state", J.s(m, "status"), "status_name", J.s(m, "status"), "category_id", J.i(s.tournament, "category_id"),
                "time", J.l(m, "time"), "final_type", "", "season_id", J.i(m, "season_id"),
                "command1_name", J.s(th, "name"), "command1_score", sh, "command2_name", J.s(ta, "name"), "command2_score", sa,
                "command1", side(th, sh), "command2", side(ta, sa), "attendance", J.i(m, "attendance"), "only_date", false,
                "result", s.started(m) ? sh + ":" + sa : "-:-");
    }

    static JsonObject side(JsonObject team, int score) {
        return J.o("name", J.s(team, "name"), "tag_id", J.s(team, "tag_id"), "score", score, "penalty_win", 0,
                "penalty_score", 0, "ot_win", 0, "logo", Store.HOST + "/images/team/" + J.s(team, "tag_id") + ".png");
    }

    /** TeamData with the line-up: each player's numbers in this match. */
    private JsonObject lineup(JsonObject m, long tag) {
        JsonObject t = s().teamsByTag.get(tag);
        JsonObject side = side(t, s().score(m, tag));
        JsonArray players = new JsonArray();
        String mins = String.valueOf(s().minutes(m));
        for (JsonObject p : J.list(t, "players")) {
            long pt = J.l(p, "tag_id");
            int goals = goals(m, 1, pt), passes = goals(m, 2, pt);
            players.add(J.o("name", J.s(p, "name"), "tag_id", pt, "mins", mins, "goals", goals, "passes", passes,
                    "yellow_cards", cards(m, pt, "y"), "red_cards", cards(m, pt, "r"), "is_injured", 0, "in_reserve", 0,
                    "player_number", J.s(p, "number"), "goal_and_pass", goals + passes, "amplua", J.i(p, "amplua"),
                    "saves", 0, "strikes", goals, "gk_precise_strikes", 0, "gk_precise_strikes_percent", "0.0",
                    "plusminus", 0, "shtraf_time", 0));
        }
        side.add("players", players);
        return side;
    }

    /** How many goals of the match have the player at the given position (1 scorer, 2 assist). */
    static int goals(JsonObject m, int pos, long player) {
        int n = 0;
        for (JsonElement e : m.getAsJsonArray("goals")) if (e.getAsJsonArray().get(pos).getAsLong() == player) n++;
        return n;
    }

    static int cards(JsonObject m, long player, String kind) {
        int n = 0;
        for (JsonElement e : m.getAsJsonArray("cards")) {
            if (e.getAsJsonArray().get(1).getAsLong() == player && kind.equals(e.getAsJsonArray().get(2).getAsString())) n++;
        }
        return n;
    }

    private String scorers(JsonObject m, long team) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("goals")) {
            JsonObject p = s().playersByTag.get(e.getAsJsonArray().get(1).getAsLong());
            if (J.l(p, "team") == team) out.add(J.s(p, "name") + " " + e.getAsJsonArray().get(0).getAsInt() + "'");
        }
        return String.join(", ", out);
    }

    private JsonObject head(JsonObject m) {
        long h = J.l(m, "home"), a = J.l(m, "away");
        return J.o("id", J.l(m, "id"), "tournament_id", J.i(s().tournament, "id"), "tournament_name", J.s(s().tournament, "name"),
                "state", J.s(m, "status"), "status_name", J.s(m, "status"), "referee", J.s(m, "referee"), "broadcast", "",
                "rates", "", "score", s().started(m) ? s().score(m, h) + ":" + s().score(m, a) : "-:-",
                "command1", lineup(m, h), "command2", lineup(m, a));
    }

    /** MatchStatisticData. */
    private JsonObject statistic(JsonObject m) {
        long h = J.l(m, "home"), a = J.l(m, "away");
        JsonObject o = head(m);
        int h1 = 0, a1 = 0;
        for (JsonElement e : m.getAsJsonArray("goals")) {
            if (e.getAsJsonArray().get(0).getAsInt() > 45) continue;
            if (J.l(s().playersByTag.get(e.getAsJsonArray().get(1).getAsLong()), "team") == h) h1++; else a1++;
        }
        o.addProperty("first_team_goals", scorers(m, h));
        o.addProperty("second_team_goals", scorers(m, a));
        o.addProperty("time", J.l(m, "time"));
        o.addProperty("final_type", "");
        o.addProperty("stat", 1);
        o.add("goals_by_periods", s().started(m) ? J.el(List.of(h1 + ":" + a1, s().score(m, h) + ":" + s().score(m, a))) : new JsonArray());
        return o;
    }

    /** MatchOnlineData: the text broadcast made of the match's texts and events, newest first; a preview before kick-off. */
    private JsonObject online(JsonObject m, boolean preview) {
        JsonObject o = head(m);
        o.addProperty("date", DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(Instant.ofEpochSecond(J.l(m, "time")).atZone(s().zone)));
        List<JsonObject> messages = new ArrayList<>();
        if (preview || !s().started(m)) {
            JsonObject home = s().teamsByTag.get(J.l(m, "home"));
            messages.add(message(0, "Матч пройдёт " + J.s(o, "date") + " на стадионе «" + J.s(home, "stadium")
                    + "» (" + J.s(home, "city") + "). Главный судья — " + J.s(m, "referee") + "."));
        } else {
            if (m.has("texts")) for (JsonElement e : m.getAsJsonArray("texts")) messages.add(message(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsString()));
            for (JsonElement e : m.getAsJsonArray("goals")) {
                JsonObject p = s().playersByTag.get(e.getAsJsonArray().get(1).getAsLong());
                messages.add(message(e.getAsJsonArray().get(0).getAsInt(), "Гол! " + J.s(p, "name") + " (" + J.s(s().teamsByTag.get(J.l(p, "team")), "name") + ")"));
            }
            for (JsonElement e : m.getAsJsonArray("cards")) {
                JsonObject p = s().playersByTag.get(e.getAsJsonArray().get(1).getAsLong());
                boolean red = "r".equals(e.getAsJsonArray().get(2).getAsString());
                messages.add(message(e.getAsJsonArray().get(0).getAsInt(), (red ? "Красная" : "Жёлтая") + " карточка: " + J.s(p, "name")));
            }
            if (s().finished(m)) messages.add(message(90, "Матч завершён. Счёт " + J.s(o, "score") + "."));
            messages.sort(Comparator.comparingInt((JsonObject x) -> J.i(x, "minute")).reversed());
        }
        o.add("messages", J.arr(messages));
        return o;
    }

    private static JsonObject message(int minute, String text) {
        return J.o("minute", String.valueOf(minute), "text", text);
    }

    /** MatchChatData: the match's chat, newest first, paged by from/count. */
    private JsonObject chat(JsonObject m, Req q) {
        JsonObject o = head(m);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s().newest(s().chat)) if (J.l(c, "match_id") == J.l(m, "id")) all.add(c);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(q, all, 150)) {
            out.add(J.o("id", J.l(c, "id"), "user_name", J.s(s().user(J.s(c, "user")), "name"), "text", J.s(c, "text")));
        }
        o.add("messages", J.arr(out));
        return o;
    }

    private Object addChat(Req q) {
        JsonObject user = s().signedIn(q);
        JsonObject m = s().match(q.l("match_id", 0));
        String text = q.p("message");
        if (user == null) return Reply.text(403, "not signed in");
        if (m == null || text == null || text.trim().isEmpty()) return Reply.text(400, "no match or empty message");
        long id = Store.nextId(s().chat);
        s().chat.add(J.o("id", id, "match_id", J.l(m, "id"), "user", J.s(user, "login"), "text", text.trim(), "time", System.currentTimeMillis() / 1000));
        return J.o("result", true, "id", id);
    }
}

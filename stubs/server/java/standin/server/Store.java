// Stand-in for the app's servers: the data set (resources standin/server/data.json) and everything the
// app posts (comments, votes, chat messages, sessions, subscriptions). Times in the data are relative
// ("ago" minutes, match "day" offsets), so the set looks current whenever the server starts.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

final class Store {

    static final String HOST = "http://www.pelrorex.ru";
    static final int CLASS_BLOG_POST = 1, CLASS_MATERIAL = 3, CLASS_GALLERY = 4, CLASS_PHOTO = 5, CLASS_NEWS = 7;

    final long now = System.currentTimeMillis() / 1000;
    final ZoneId zone = ZoneId.systemDefault();
    final JsonObject tournament;
    final List<JsonObject> categories, teams, matches, news, materials, blogs, posts, galleries, users, comments, chat, tags;
    final Map<Long, JsonObject> teamsByTag = new HashMap<>(), playersByTag = new HashMap<>(), photos = new HashMap<>();
    final Map<Long, JsonObject> docs = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Set<String> votes = new HashSet<>();
    final Set<String> blogSubscriptions = new HashSet<>();
    final Map<String, Set<String>> pushSubscriptions = new LinkedHashMap<>();

    Store() {
        JsonObject d;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/standin/server/data.json"), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in data set not found", e);
        }
        tournament = d.getAsJsonObject("tournament");
        categories = J.list(d, "categories");
        teams = J.list(d, "teams");
        matches = J.list(d, "matches");
        news = J.list(d, "news");
        materials = J.list(d, "materials");
        blogs = J.list(d, "blogs");
        posts = J.list(d, "posts");
        galleries = J.list(d, "galleries");
        users = J.list(d, "users");
        comments = J.list(d, "comments");
        chat = J.list(d, "chat");
        tags = J.list(d, "tags");
        for (JsonObject t : teams) {
            teamsByTag.put(J.l(t, "tag_id"), t);
            for (JsonObject p : J.list(t, "players")) {
                p.addProperty("team", J.l(t, "tag_id"));
                playersByTag.put(J.l(p, "tag_id"), p);
            }
        }
        index(news, CLASS_NEWS);
        index(materials, CLASS_MATERIAL);
        index(posts, CLASS_BLOG_POST);
        index(galleries, CLASS_GALLERY);
        for (JsonObject g : galleries) {
            long i = 0;
            for (JsonObject p : J.list(g, "photos")) {
                p.addProperty("gallery", J.l(g, "id"));
                p.addProperty("ago", J.l(g, "ago") + i++);
                photos.put(J.l(p, "id"), p);
            }
        }
        index(new ArrayList<>(photos.values()), CLASS_PHOTO);
        for (JsonObject c : comments) rated(c);
        for (JsonObject m : matches) {
            LocalDate day = LocalDate.now(zone).plusDays(J.l(m, "day"));
            long start = day.atTime(LocalTime.parse(J.s(m, "at"))).atZone(zone).toEpochSecond();
            m.addProperty("time", m.has("minute") ? now - J.l(m, "minute") * 60 : start);
        }
        matches.sort(Comparator.comparingLong(m -> J.l(m, "time")));
    }

    private void index(List<JsonObject> items, int docClass) {
        for (JsonObject o : items) {
            o.addProperty("class", docClass);
            rated(o);
            docs.put(J.l(o, "id"), o);
        }
    }

    private static void rated(JsonObject o) {
        o.addProperty("plus", o.has("rate") ? o.getAsJsonArray("rate").get(0).getAsInt() : 0);
        o.addProperty("minus", o.has("rate") ? o.getAsJsonArray("rate").get(1).getAsInt() : 0);
    }

    /** Posting time in seconds. */
    long time(JsonObject o) {
        return o.has("time") ? J.l(o, "time") : now - J.l(o, "ago") * 60;
    }

    /** Newest first. */
    List<JsonObject> newest(List<JsonObject> items) {
        List<JsonObject> r = new ArrayList<>(items);
        r.sort(Comparator.comparingLong((JsonObject o) -> time(o)).reversed());
        return r;
    }

    /** Votes for less votes against. */
    static int rating(JsonObject o) {
        return J.i(o, "plus") - J.i(o, "minus");
    }

    JsonObject category(int id) {
        for (JsonObject c : categories) if (J.i(c, "id") == id) return c;
        return J.o("id", id, "name", "");
    }

    /** Does the item carry one of the tags (comma separated)? The tournament's tag covers everything. */
    boolean tagged(JsonObject item, String tagList) {
        if (tagList == null) return true;
        for (String t : tagList.split(",")) {
            if (t.trim().isEmpty() || t.trim().equals(J.s(tournament, "tag_id"))) return true;
            for (long x : J.longs(item, "tags")) if (String.valueOf(x).equals(t.trim())) return true;
        }
        return false;
    }

    int commentCount(int docClass, long docId) {
        int n = 0;
        for (JsonObject c : comments) if (J.i(c, "doc_class") == docClass && J.l(c, "doc_id") == docId) n++;
        return n;
    }

    JsonObject user(String login) {
        for (JsonObject u : users) if (J.s(u, "login").equals(login)) return u;
        return null;
    }

    /** The signed-in user of a request (by its rm_sid), or null. */
    JsonObject signedIn(Req r) {
        String sid = r.sid();
        return sid == null || !sessions.containsKey(sid) ? null : user(sessions.get(sid));
    }

    String newSession(String login) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, login);
        return sid;
    }

    /** The next free id of a list of posted things. */
    static long nextId(List<JsonObject> items) {
        long id = 1;
        for (JsonObject o : items) id = Math.max(id, J.l(o, "id") + 1);
        return id;
    }

    // ---- tournament

    JsonObject season(String id) {
        List<JsonObject> seasons = J.list(tournament, "seasons");
        for (JsonObject s : seasons) if (J.s(s, "id").equals(id)) return s;
        return seasons.get(0);
    }

    List<JsonObject> matchesOf(String seasonId, Long teamTag) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : matches) {
            if (seasonId != null && !J.s(m, "season_id").equals(seasonId)) continue;
            if (teamTag != null && J.l(m, "home") != teamTag && J.l(m, "away") != teamTag) continue;
            r.add(m);
        }
        return r;
    }

    /** Does the request ask for the tournament (its id as tournament, tournament_id or id; its sport as category_id), or for any? */
    boolean ofTournament(Req q) {
        String id = q.any("tournament", "tournament_id", "id"), category = q.p("category_id");
        return (id == null || id.equals(J.s(tournament, "id"))) && (category == null || category.equals(J.s(tournament, "category_id")));
    }

    boolean finished(JsonObject m) {
        return "завершен".equals(J.s(m, "status"));
    }

    boolean started(JsonObject m) {
        return !"не начался".equals(J.s(m, "status"));
    }

    /** Goals of one side, counted from the match's goal events. */
    int score(JsonObject m, long teamTag) {
        int n = 0;
        for (JsonElement g : m.getAsJsonArray("goals")) {
            if (J.l(playersByTag.get(g.getAsJsonArray().get(1).getAsLong()), "team") == teamTag) n++;
        }
        return n;
    }

    /** Goals the team let in. */
    int conceded(JsonObject m, long teamTag) {
        return score(m, J.l(m, "home") == teamTag ? J.l(m, "away") : J.l(m, "home"));
    }

    /** Minutes played so far (a match not started has no minute). */
    int minutes(JsonObject m) {
        return finished(m) ? 90 : J.i(m, "minute");
    }

    JsonObject match(long id) {
        for (JsonObject m : matches) if (J.l(m, "id") == id) return m;
        return null;
    }

    /** Seasons the team or player (by team) has matches in, newest first. */
    Set<String> seasonsOf(Long teamTag) {
        Set<String> r = new TreeSet<>(Comparator.reverseOrder());
        for (JsonObject m : matchesOf(null, teamTag)) r.add(J.s(m, "season_id"));
        return r;
    }

    /** The team of a request: tag, else team (tag or id); null for none or the tournament's tag. */
    Long team(Req q) {
        for (String v : new String[]{q.p("tag"), q.p("team")}) {
            if (v == null) continue;
            for (JsonObject t : teams) if (v.equals(J.s(t, "tag_id")) || v.equals(J.s(t, "id"))) return J.l(t, "tag_id");
        }
        return null;
    }

    /** The player of a request: player (his id), else tag. */
    JsonObject player(Req q) {
        for (String v : new String[]{q.p("player"), q.p("tag")}) {
            if (v != null && v.matches("\\d+") && playersByTag.containsKey(Long.parseLong(v))) return playersByTag.get(Long.parseLong(v));
        }
        return null;
    }
}

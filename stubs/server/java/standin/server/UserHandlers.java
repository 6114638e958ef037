// Stand-in for the app's servers: sign-in (login/password; the social networks' sign-in page, and
// completing a social sign-in by registration) giving an rm_sid session cookie, an account's favourite tags, the tag and team
// search for subscriptions, and the push subscription lists of a device.
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class UserHandlers extends Handlers {

    UserHandlers(StandInServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put("/ajax/user/authorization.html", this::authorize);
        r.put("/ajax/user/registration.html", this::registration);
        r.put("/ajax/user/social_auth.html", this::socialAuth);
        r.put(E + "fav_tags.json", this::favouriteTags);
        r.put(E + "search_tags.json", q -> search(q, false));
        r.put(E + "search_teams.json", q -> search(q, true));
        r.put("/users/subscribe", q -> push(q, true));
        r.put("/users/users/unsubscrube", q -> push(q, false));
    }

    private static Reply session(JsonObject body, String sid) {
        return Reply.json(body).header("Set-Cookie", "rm_sid=" + sid + "; path=/; Secure; HttpOnly");
    }

    /** The account of the login (or e-mail) and password sent, or null. */
    private JsonObject account(Req q) {
        String login = String.valueOf(q.p("login"));
        for (JsonObject u : s().users) {
            if ((login.equals(J.s(u, "login")) || login.equalsIgnoreCase(J.s(u, "email"))) && String.valueOf(q.p("password")).equals(J.s(u, "password"))) return u;
        }
        return null;
    }

    private Object authorize(Req q) {
        JsonObject u = account(q);
        if (u == null) return J.o("result", false);
        return session(J.o("result", true, "login", J.s(u, "login")), s().newSession(J.s(u, "login")));
    }

    /**
     * The social network's sign-in page as the app's WebView reads it (the body text is the answer).
     * With the login and password of an account it signs that account in; otherwise it gives the
     * network's id cookie, and registration makes (or finds) the account of that id.
     */
    private Object socialAuth(Req q) {
        if (q.p("login") != null) {
            JsonObject u = account(q);
            if (u == null) return text(J.o("status", "error", "error", "InvalidLoginPasswd"));
            return text(J.o("status", "ok", "login", J.s(u, "login"))).header("Set-Cookie", "rm_sid=" + s().newSession(J.s(u, "login")) + "; path=/; Secure");
        }
        String id = q.p("social") + "-" + UUID.randomUUID().toString().substring(0, 8);
        return text(J.o("status", "register", "login", null, "error", null)).header("Set-Cookie", "social_id=" + id + "; path=/");
    }

    private static Reply text(JsonObject answer) {
        Reply r = Reply.json(answer);
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    /** Completes a social network sign-in: the account of the social_id cookie, made on first use. */
    private Object registration(Req q) {
        String social = q.p("social");
        String id = q.cookies.get("social_id");
        if (social == null || id == null) return J.o("result", false, "error", "AuthError");
        JsonObject u = null;
        for (JsonObject x : s().users) if (id.equals(J.s(x, "social_id"))) u = x;
        if (u == null) {
            int n = s().users.size() + 1;
            String login = social.toLowerCase().replaceAll("[^a-z0-9]", "") + "_user" + n;
            u = J.o("id", n, "login", login, "name", login, "email", login + "@example.org", "social_id", id, "fav_tags", J.arr(List.of()));
            s().users.add(u);
        }
        return session(J.o("result", true, "login", J.s(u, "login"), "error", null), s().newSession(J.s(u, "login")));
    }

    /** A tag as the subscription search and the favourite tags give it. */
    private JsonObject tag(long tagId) {
        JsonObject team = s().teamsByTag.get(tagId);
        int sport = J.i(s().tournament, "category_id");
        if (team != null) return tagJson(tagId, J.s(team, "name"), "команда", sport);
        if (tagId == J.l(s().tournament, "tag_id")) return tagJson(tagId, J.s(s().tournament, "name"), "турнир", sport);
        for (JsonObject t : s().tags) if (J.l(t, "tag_id") == tagId) return tagJson(tagId, J.s(t, "tag_name"), J.s(t, "type"), J.i(t, "sport_id"));
        return null;
    }

    private JsonObject tagJson(long tagId, String name, String type, int sport) {
        return J.o("tag_id", tagId, "tag_name", name, "sport_name", J.s(s().category(sport), "name"),
                "sport_id", sport, "type", type, "tournament_id", J.i(s().tournament, "id"));
    }

    private Object search(Req q, boolean teams) {
        String text = q.p("query") == null ? "" : q.p("query").trim().toLowerCase();
        List<Long> ids = new ArrayList<>();
        for (JsonObject t : s().teams) ids.add(J.l(t, "tag_id"));
        if (!teams) {
            ids.add(J.l(s().tournament, "tag_id"));
            for (JsonObject t : s().tags) ids.add(J.l(t, "tag_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject t = tag(id);
            JsonObject team = s().teamsByTag.get(id);
            boolean latin = team != null && J.s(team, "name_latin").toLowerCase().contains(text);
            if (!text.isEmpty() && (J.s(t, "tag_name").toLowerCase().contains(text) || latin)) out.add(t);
        }
        return J.arr(out);
    }

    private Object favouriteTags(Req q) {
        JsonObject u = s().user(String.valueOf(q.p("login")));
        List<JsonObject> out = new ArrayList<>();
        if (u != null) for (long id : J.longs(u, "fav_tags")) out.add(tag(id));
        return J.o("tags", J.arr(page(q, out, 100)));
    }

    /** Keeps a device's (device_id) push topics: subscribe adds the tags sent, unsubscribe removes them. */
    private Object push(Req q, boolean add) {
        String device = q.p("device_id");
        if (device == null) return Reply.text(400, "no device");
        Set<String> topics = s().pushSubscriptions.computeIfAbsent(device, k -> new LinkedHashSet<>());
        if (add) topics.addAll(q.all("tags")); else topics.removeAll(q.all("tags"));
        return J.o("result", true);
    }
}

// Stand-in for the app's servers: blogs (posts, lists, info, subscriptions and the personal blog
// feed of a signed-in user) and forums (one per team and one for the tournament: access, list,
// posts, reply).
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class BlogForumHandlers extends Handlers {

    private final ContentHandlers content;
    private final CommentsHandlers comments;

    BlogForumHandlers(StandInServer srv, ContentHandlers content, CommentsHandlers comments) {
        super(srv);
        this.content = content;
        this.comments = comments;
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put(E + "blog_post.json", q -> {
            JsonObject o = s().docs.get(q.l("id", 0));
            return o == null || J.i(o, "class") != Store.CLASS_BLOG_POST ? Reply.text(404, "no such post") : content.post(o);
        });
        r.put(E + "blog_posts.json", q -> posts(q, blog(q) == null ? List.of() : postsOf(List.of(J.l(blog(q), "id"))), false));
        r.put(E + "blogs.json", q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : page(q, s().blogs, 20)) {
                if (q.i("category_id", 0) == 0 || q.i("category_id", 0) == J.i(b, "category_id")) out.add(info(b));
            }
            return J.o("blogs", J.arr(out));
        });
        for (String dir : new String[]{E, T}) {
            r.put(dir + "category_blog_posts.json", q -> posts(q, filtered(q), false));
            r.put(dir + "category_blog_popular_posts.json", q -> posts(q, filtered(q), true));
        }
        r.put(E + "lenta.json", q -> {
            JsonObject u = s().signedIn(q);
            List<Long> ids = new ArrayList<>();
            for (JsonObject b : s().blogs) if (u != null && s().blogSubscriptions.contains(J.s(u, "login") + ":" + J.l(b, "id"))) ids.add(J.l(b, "id"));
            return posts(q, postsOf(ids), false);
        });
        r.put(E + "blog_info.json", q -> blog(q) == null ? Reply.text(404, "no such blog") : info(blog(q)));
        r.put("/ajax/user/subscribe.html", q -> subscribe(q, true));
        r.put("/ajax/user/unsubscribe.html", q -> subscribe(q, false));
        r.put(E + "blog_subscribe_info.json", q -> {
            JsonObject u = s().signedIn(q);
            return J.o("is_subscribe", u != null && s().blogSubscriptions.contains(J.s(u, "login") + ":" + q.l("blog_id", 0)));
        });
        r.put(E + "forum_access.json", q -> J.o("access", s().signedIn(q) != null && forums().contains(q.p("forum_name"))));
        r.put(E + "forums.json", q -> {
            List<String> names = new ArrayList<>();
            Long team = s().team(q);
            String teamId = q.p("team_id");
            for (JsonObject t : s().teams) {
                if ((team == null && teamId == null) || J.l(t, "tag_id") == (team == null ? -1 : team) || J.s(t, "id").equals(teamId)) names.add(forum(t));
            }
            if (team == null && teamId == null) names.add(0, "tournament" + J.i(s().tournament, "id"));
            return J.o("forums", J.arr(page(q, names, 20)));
        });
        r.put(E + "forum_posts.json", q -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : s().newest(s().comments)) if (q.p("forum_name") != null && q.p("forum_name").equals(J.s(c, "forum"))) all.add(c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : page(q, all, 20)) out.add(comments.comment(c));
            return J.o("forumComments", J.arr(out), "total_count", all.size(), "order", "new");
        });
        r.put("/api/comment/add.json", this::reply);
    }

    private JsonObject blog(Req q) {
        for (JsonObject b : s().blogs) if (J.s(b, "id").equals(q.p("blog_id")) || J.s(b, "name").equals(q.p("blog_name"))) return b;
        return null;
    }

    /** BlogInfoData. */
    private static JsonObject info(JsonObject b) {
        return J.o("id", J.l(b, "id"), "name", J.s(b, "name"), "title", J.s(b, "title"));
    }

    private List<JsonObject> postsOf(List<Long> blogIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s().newest(s().posts)) if (blogIds.contains(J.l(p, "blog_id"))) out.add(p);
        return out;
    }

    private List<JsonObject> filtered(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : s().newest(s().posts)) {
            if (s().tagged(p, q.p("tags")) && (q.i("category_id", 0) == 0 || q.i("category_id", 0) == J.i(p, "category_id"))) out.add(p);
        }
        return out;
    }

    /** BlogPosts: a page of posts (best rated first for popular) and the total. */
    private JsonObject posts(Req q, List<JsonObject> all, boolean popular) {
        List<JsonObject> sorted = new ArrayList<>(all);
        if (popular) sorted.sort(Comparator.comparingInt((JsonObject p) -> J.i(p, "plus") - J.i(p, "minus")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : page(q, sorted, 20)) out.add(content.post(p));
        return J.o("blogposts", J.arr(out), "total_count", all.size());
    }

    private Object subscribe(Req q, boolean on) {
        JsonObject u = s().signedIn(q);
        boolean known = false;
        for (JsonObject b : s().blogs) known |= J.l(b, "id") == q.l("blog_id", 0);
        if (u == null || !known) return J.o("result", false);
        String key = J.s(u, "login") + ":" + q.l("blog_id", 0);
        if (on) s().blogSubscriptions.add(key); else s().blogSubscriptions.remove(key);
        return J.o("result", true);
    }

    private static String forum(JsonObject team) {
        return "team" + J.s(team, "tag_id");
    }

    private List<String> forums() {
        List<String> names = new ArrayList<>();
        names.add("tournament" + J.i(s().tournament, "id"));
        for (JsonObject t : s().teams) names.add(forum(t));
        return names;
    }

    /** A forum post (object_class "forum", object_id the team id or the tournament id) or a comment on a document. */
    private Object reply(Req q) {
        JsonObject u = s().signedIn(q);
        String text = q.p("content");
        if (u == null) return J.o("status", "fail", "message", J.arr(List.of("Необходимо авторизоваться")));
        if (text == null || text.trim().isEmpty()) return J.o("status", "fail", "message", J.arr(List.of("Пустое сообщение")));
        long objectId = q.l("object_id", 0);
        JsonObject c = J.o("user", J.s(u, "login"), "content", text.trim(), "time", System.currentTimeMillis() / 1000, "plus", 0, "minus", 0);
        if ("forum".equals(q.p("object_class"))) {
            String name = objectId == J.i(s().tournament, "id") ? "tournament" + objectId : null;
            for (JsonObject t : s().teams) if (J.l(t, "id") == objectId) name = forum(t);
            if (name == null) return J.o("status", "fail", "message", J.arr(List.of("Форум не найден")));
            c.addProperty("forum", name);
            c.addProperty("doc_class", 2);
            c.addProperty("doc_id", objectId);
        } else {
            JsonObject doc = s().docs.get(objectId);
            if (doc == null) return J.o("status", "fail", "message", J.arr(List.of("Материал не найден")));
            c.addProperty("doc_class", J.i(doc, "class"));
            c.addProperty("doc_id", objectId);
        }
        c.addProperty("id", Store.nextId(s().comments));
        if (q.l("parent_comment_id", 0) > 0) c.addProperty("parent", q.l("parent_comment_id", 0));
        s().comments.add(c);
        return J.o("status", "success", "message", J.arr(List.of("Сообщение добавлено")));
    }
}

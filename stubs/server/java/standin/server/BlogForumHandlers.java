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
            for (JsonObject b : page(q, filter(q, s().blogs), 20)) out.add(info(b));
            return J.o("blogs", J.arr(out));
        });
        for (String dir : new String[]{E, T}) {
            r.put(dir + "category_blog_posts.json", q -> posts(q, filter(q, s().posts), false));
            r.put(dir + "category_blog_popular_posts.json", q -> posts(q, filter(q, s().posts), true));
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
            Long team = s().team(q);
            String teamId = q.p("team_id");
            List<String> names = new ArrayList<>();
            for (JsonObject t : s().teams) if (team != null && J.l(t, "tag_id") == team || J.s(t, "id").equals(teamId)) names.add(forum(t));
            return J.o("forums", J.arr(page(q, team == null && teamId == null ? forums() : names, 20)));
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

    /** BlogPosts: a page of posts (best rated first for popular) and the total. */
    private JsonObject posts(Req q, List<JsonObject> all, boolean popular) {
        List<JsonObject> sorted = new ArrayList<>(all);
        if (popular) sorted.sort(Comparator.comparingInt(Store::rating).reversed());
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
        if (u == null) return answer("fail", "Необходимо авторизоваться");
        if (text == null || text.trim().isEmpty()) return answer("fail", "Пустое сообщение");
        long objectId = q.l("object_id", 0);
        String name = null;
        int docClass = 2;
        if ("forum".equals(q.p("object_class"))) {
            name = objectId == J.i(s().tournament, "id") ? "tournament" + objectId : null;
            for (JsonObject t : s().teams) if (J.l(t, "id") == objectId) name = forum(t);
            if (name == null) return answer("fail", "Форум не найден");
        } else {
            JsonObject doc = s().docs.get(objectId);
            if (doc == null) return answer("fail", "Материал не найден");
            docClass = J.i(doc, "class");
        }
        JsonObject c = comments.keep(u, text, docClass, objectId, q.l("parent_comment_id", 0));
        if (name != null) c.addProperty("forum", name);
        return answer("success", "Сообщение добавлено");
    }

    /** ForumReplyResponse. */
    private static JsonObject answer(String status, String message) {
        return J.o("status", status, "message", J.arr(List.of(message)));
    }
}

// Stand-in for the app's servers: comments of a document (orders new/old/top, paged by from/count),
// sending a comment (needs the rm_sid of a signed-in user) and rating documents and comments (one
// vote per user and thing).
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CommentsHandlers extends Handlers {

    /** The answer RateApi callers compare with R.string.log_in_right_now. */
    static final String LOG_IN = "Необходимо авторизоваться";

    CommentsHandlers(StandInServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put(E + "news_comments.json", q -> list(q, Store.CLASS_NEWS, "comments"));
        r.put(E + "material_comments.json", q -> list(q, Store.CLASS_MATERIAL, "comments"));
        r.put(E + "photogallery_photo_comments.json", q -> list(q, Store.CLASS_PHOTO, "photogalleryphotocomments"));
        r.put("/import/add_comment.html", this::add);
        r.put("/rate", this::rate);
    }

    private Object list(Req q, int docClass, String key) {
        long docId = q.l("id", 0);
        String order = q.p("order") == null ? "new" : q.p("order");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s().comments) if (J.i(c, "doc_class") == docClass && J.l(c, "doc_id") == docId) all.add(c);
        Comparator<JsonObject> byTime = Comparator.comparingLong((JsonObject c) -> s().time(c)).thenComparingLong(c -> J.l(c, "id"));
        if ("old".equals(order)) all.sort(byTime);
        else if ("top".equals(order)) all.sort(Comparator.comparingInt(Store::rating).reversed().thenComparing(byTime.reversed()));
        else all.sort(byTime.reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(q, all, 10)) out.add(comment(c));
        return J.o(key, J.arr(out), "total_count", all.size(), "order", order);
    }

    /** CommentData. */
    JsonObject comment(JsonObject c) {
        JsonObject user = s().user(J.s(c, "user"));
        JsonObject parent = null;
        for (JsonObject p : s().comments) {
            if (c.has("parent") && J.l(p, "id") == J.l(c, "parent")) {
                parent = J.o("id", J.l(p, "id"), "user_name", J.s(s().user(J.s(p, "user")), "name"), "content", J.s(p, "content"));
            }
        }
        return rating(J.o("id", J.l(c, "id"), "material_id", J.l(c, "doc_id"), "user_id", J.l(user, "id"),
                "user_name", J.s(user, "name"), "content", J.s(c, "content"), "posted_time", s().time(c), "parent_info", parent), c);
    }

    private Object add(Req q) {
        JsonObject user = s().signedIn(q);
        long docId = q.l("doc_id", 0);
        int docClass = q.i("doc_class_id", 0);
        String message = q.p("message");
        if (user == null) return sendAnswer("usernotlogged", "Пользователь не авторизован");
        if (message == null || message.trim().isEmpty()) return sendAnswer("emptymessage", "Пустой комментарий");
        JsonObject doc = s().docs.get(docId);
        if (doc == null || J.i(doc, "class") != docClass) return sendAnswer("nodocument", "Материал не найден");
        return J.o("success", 1, "id", J.l(keep(user, message, docClass, docId, q.l("p_comment_id", 0)), "id"));
    }

    /** Keeps a comment of the user (a reply where parent is above 0). */
    JsonObject keep(JsonObject user, String text, int docClass, long docId, long parent) {
        JsonObject c = J.o("id", Store.nextId(s().comments), "doc_class", docClass, "doc_id", docId, "user", J.s(user, "login"),
                "content", text.trim(), "time", System.currentTimeMillis() / 1000);
        if (parent > 0) c.addProperty("parent", parent);
        s().comments.add(c);
        return c;
    }

    private static JsonObject sendAnswer(String code, String message) {
        return J.o("success", 0, "error_code", code, "error_message", message);
    }

    private Object rate(Req q) {
        JsonObject user = s().signedIn(q);
        if (user == null) return rateAnswer(LOG_IN, null);
        JsonObject target = null;
        long id = q.l("id", 0);
        if ("comment".equals(q.p("type"))) {
            for (JsonObject c : s().comments) if (J.l(c, "id") == id) target = c;
        } else {
            target = s().docs.get(id);
        }
        if (target == null) return rateAnswer("Запись не найдена", null);
        String vote = J.s(user, "login") + ":" + ("comment".equals(q.p("type")) ? "comment" : "doc") + ":" + id;
        if (!s().votes.add(vote)) return rateAnswer("Вы уже голосовали", null);
        String key = "plus".equals(q.p("rate_type")) ? "plus" : "minus";
        target.addProperty(key, J.i(target, key) + 1);
        return rateAnswer(null, target);
    }

    /** RateData. */
    private static JsonObject rateAnswer(String error, JsonObject target) {
        if (target == null) return J.o("error", error);
        return J.o("error", null, "rate_after", Store.rating(target),
                "rate_plus", J.i(target, "plus"), "rate_fuuu", J.i(target, "minus"));
    }
}

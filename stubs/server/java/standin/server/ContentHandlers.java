// Stand-in for the app's servers: categories, news, materials, photo galleries and photos, the tag
// feed (tag_lenta_with_filters) — filtered by category, tags, main flag and paged by from/count or
// from_time; the feed's texts carry their content HTML-escaped, the others raw.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ContentHandlers extends Handlers {

    ContentHandlers(StandInServer srv) {
        super(srv);
    }

    @Override
    void register(Map<String, StandInServer.Route> r) {
        r.put(E + "categories.json", q -> J.arr(s().categories));
        StandInServer.Route news = q -> J.o("news", list(q, s().news));
        r.put(E + "news.json", news);
        r.put(T + "news.json", news);
        StandInServer.Route materials = q -> J.o("materials", list(q, s().materials));
        r.put(E + "materials.json", materials);
        r.put(T + "materials.json", materials);
        r.put(E + "news_item.json", q -> {
            JsonObject o = s().docs.get(q.l("id", 0));
            return o == null ? Reply.text(404, "no such item") : news(o);
        });
        StandInServer.Route galleries = q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : page(q, filter(q, s().galleries), 20)) out.add(gallery(g, 0, 0));
            return J.o("photogalleries", J.arr(out));
        };
        r.put(E + "photogalleries.json", galleries);
        r.put(T + "photogalleries.json", galleries);
        r.put(E + "photogallery.json", q -> {
            JsonObject g = s().docs.get(q.l("id", 0));
            return g == null || !g.has("photos") ? Reply.text(404, "no such gallery") : gallery(g, q.i("from", 0), q.i("count", 20));
        });
        r.put(E + "photogallery_photo.json", q -> {
            JsonObject p = s().photos.get(q.l("id", 0));
            return p == null ? Reply.text(404, "no such photo") : photo(p);
        });
        r.put(E + "tag_lenta_with_filters.json", this::feed);
    }

    /** News or materials filtered by category_id and tags, newest first, paged. */
    private List<JsonObject> list(Req q, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : page(q, filter(q, items), 20)) out.add(news(o));
        return out;
    }

    /** The feed: the types asked in filters[], for one tag, posted at or before from_time (the client drops the repeats), newest first. */
    private Object feed(Req q) {
        List<String> types = q.all("filters[]");
        boolean photos = types.contains("photo");
        // An upload of three or more photos shows as a gallery card where the client can show one.
        boolean galleries = types.contains("photogallery") || photos && q.all("available_content_types[]").contains("photogallery");
        List<JsonObject> items = new ArrayList<>();
        if (types.contains("news")) for (JsonObject o : s().news) items.add(feedItem(escaped(news(o)), Store.CLASS_NEWS, o));
        if (types.contains("article")) for (JsonObject o : s().materials) items.add(feedItem(escaped(post(o)), Store.CLASS_MATERIAL, o));
        if (types.contains("blog")) for (JsonObject o : s().posts) items.add(feedItem(escaped(post(o)), Store.CLASS_BLOG_POST, o));
        for (JsonObject g : s().galleries) {
            if (galleries && (J.list(g, "photos").size() >= 3 || !photos)) {
                items.add(feedItem(feedGallery(g), Store.CLASS_GALLERY, g));
            } else if (photos) {
                for (JsonObject p : J.list(g, "photos")) items.add(feedItem(feedPhoto(p), Store.CLASS_PHOTO, p));
            }
        }
        boolean mainOnly = "1".equals(q.p("main_only"));
        long fromTime = q.l("from_time", Long.MAX_VALUE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject src = item.remove("src").getAsJsonObject();
            JsonObject owner = src.has("gallery") ? s().docs.get(J.l(src, "gallery")) : src;
            if (J.l(item, "posted_time") > fromTime || (mainOnly && !J.b(owner, "main")) || !s().tagged(owner, q.p("tag_id"))) continue;
            out.add(item);
        }
        out.sort((a, b) -> Long.compare(J.l(b, "posted_time"), J.l(a, "posted_time")));
        return J.o("feed", J.arr(J.page(out, 0, q.i("count", 20))));
    }

    /** The item with its content HTML-escaped, as the feed sends it: the app decodes it before a page shows it. */
    private static JsonObject escaped(JsonObject item) {
        String content = J.s(item, "content");
        if (content != null) {
            item.addProperty("content", content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
        }
        return item;
    }

    private static JsonObject feedItem(JsonObject payload, int docType, JsonObject src) {
        payload.addProperty("doc_type_id", docType);
        payload.add("src", src);
        return payload;
    }

    private String kind(JsonObject o) {
        switch (J.i(o, "class")) {
            case Store.CLASS_NEWS: return "news";
            case Store.CLASS_MATERIAL: return "material";
            case Store.CLASS_BLOG_POST: return "post";
            case Store.CLASS_GALLERY: return "gallery";
            default: return "photo";
        }
    }

    String image(JsonObject o, boolean thumb) {
        if (o.has("photos")) return image(J.list(o, "photos").get(0), thumb);
        return Store.HOST + "/images/" + kind(o) + "/" + J.l(o, "id") + (thumb ? "_thumb" : "") + ".png";
    }

    String link(JsonObject o) {
        String host = J.i(o, "class") == Store.CLASS_NEWS || J.i(o, "class") == Store.CLASS_MATERIAL
                ? "http://www.newsportal.example/" : J.i(o, "class") == Store.CLASS_BLOG_POST ? "http://www.portal.example/" : Store.HOST + "/";
        return host + kind(o) + "/" + J.l(o, "id") + ".html";
    }

    /** NewsData (news and materials). */
    JsonObject news(JsonObject o) {
        long id = J.l(o, "id");
        return rating(J.o("id", id, "title", J.s(o, "title"), "content", J.s(o, "content"), "authors", o.get("authors"),
                "image_thumb", image(o, true), "image", image(o, false), "image_top", image(o, false),
                "category_id", J.i(o, "category_id"), "category", s().category(J.i(o, "category_id")),
                "posted_time", s().time(o), "comment_count", s().commentCount(J.i(o, "class"), id),
                "main", J.b(o, "main"), "is_main", J.b(o, "main") ? 1 : 0, "link", link(o)), o);
    }

    /** PostData (blog posts, and materials shown as articles). */
    JsonObject post(JsonObject o) {
        long id = J.l(o, "id");
        JsonObject blog = null;
        for (JsonObject b : s().blogs) if (J.l(b, "id") == J.l(o, "blog_id")) blog = b;
        JsonObject author = blog == null ? null : s().user(J.s(blog, "user"));
        List<String> names = new ArrayList<>();
        if (o.has("authors")) for (JsonElement e : o.getAsJsonArray("authors")) names.add(e.getAsString());
        String authors = names.isEmpty() ? null : String.join(", ", names);
        return rating(J.o("id", id, "blog_id", blog == null ? 0 : J.l(blog, "id"), "title", J.s(o, "title"),
                "blog_title", blog == null ? authors : J.s(blog, "title"), "blog_name", blog == null ? null : J.s(blog, "name"),
                "link", link(o), "content", J.s(o, "content"), "image", image(o, false),
                "category_id", J.i(o, "category_id"), "category", s().category(J.i(o, "category_id")),
                "user_id", author == null ? 0 : J.l(author, "id"), "user_name", author == null ? authors : J.s(author, "name"),
                "posted_time", s().time(o), "comment_count", s().commentCount(J.i(o, "class"), id), "inter_cont", 0), o);
    }

    /** PhotoGalleryData, with the photos [from, from + count). */
    JsonObject gallery(JsonObject g, int from, int count) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject p : J.page(J.list(g, "photos"), from, count)) photos.add(photo(p));
        return J.o("id", J.l(g, "id"), "title", J.s(g, "title"), "category_id", J.i(g, "category_id"),
                "posted_time", s().time(g), "comment_count", s().commentCount(Store.CLASS_GALLERY, J.l(g, "id")),
                "image_thumb", image(g, true), "main", J.b(g, "main"), "photos", J.arr(photos),
                "total_count", J.list(g, "photos").size());
    }

    /** ContentData of one photo (postedTime in milliseconds, as ContentData keeps it). */
    JsonObject photo(JsonObject p) {
        JsonObject g = s().docs.get(J.l(p, "gallery"));
        long id = J.l(p, "id");
        int comments = s().commentCount(Store.CLASS_PHOTO, id);
        return rating(J.o("id", id, "title", J.s(g, "title"), "content", J.s(p, "content"),
                "image_thumb", image(p, false), "image", image(p, false), "categoryId", J.i(g, "category_id"),
                "category", s().category(J.i(g, "category_id")), "postedTime", s().time(p) * 1000,
                "commentCount", comments, "comment_count", comments, "link", link(p),
                "gallery_id", J.l(g, "id"), "gallery_title", J.s(g, "title")), p);
    }

    /** PhotoGallery2 of the feed. */
    private JsonObject feedGallery(JsonObject g) {
        List<JsonObject> photos = new ArrayList<>();
        for (JsonObject p : J.list(g, "photos")) photos.add(feedPhoto(p));
        return J.o("id", J.l(g, "id"), "title", J.s(g, "title"), "content", J.s(g, "content"),
                "comment_count", s().commentCount(Store.CLASS_GALLERY, J.l(g, "id")), "posted_time", s().time(g),
                "category_id", J.i(g, "category_id"), "photos", J.arr(photos));
    }

    /** Photo2 of the feed. */
    private JsonObject feedPhoto(JsonObject p) {
        JsonObject g = s().docs.get(J.l(p, "gallery"));
        return J.o("id", J.l(p, "id"), "gallery_id", J.l(g, "id"), "gallery_title", J.s(g, "title"),
                "image", image(p, false), "posted_time", s().time(p),
                "comment_count", s().commentCount(Store.CLASS_PHOTO, J.l(p, "id")), "rate_total", Store.rating(p));
    }
}

// Stand-in for the app's servers: base of the handler groups (one per area of the app).
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class Handlers {

    static final String E = "/stat/export/iphone/";
    static final String T = "/stat/export/iphonetags/";

    private final StandInServer srv;

    Handlers(StandInServer srv) {
        this.srv = srv;
    }

    /** The current store (a reset swaps it). */
    Store s() {
        return srv.store();
    }

    abstract void register(Map<String, StandInServer.Route> routes);

    /** from/count paging of a request (count defaults to def). */
    static <X> List<X> page(Req q, List<X> all, int def) {
        return J.page(all, q.i("from", 0), q.i("count", def));
    }

    /** The items of the request's category_id and tags (any when absent), newest first. */
    List<JsonObject> filter(Req q, List<JsonObject> items) {
        int category = q.i("category_id", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s().newest(items)) {
            if ((category == 0 || J.i(o, "category_id") == category) && s().tagged(o, q.p("tags"))) out.add(o);
        }
        return out;
    }

    /** The rating fields of a document or comment. */
    static JsonObject rating(JsonObject out, JsonObject o) {
        out.addProperty("rate_total", Store.rating(o));
        out.addProperty("rate_plus", J.i(o, "plus"));
        out.addProperty("rate_minus", J.i(o, "minus"));
        out.addProperty("can_vote", true);
        return out;
    }
}

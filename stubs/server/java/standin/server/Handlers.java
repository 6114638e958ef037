// Stand-in for the app's servers: base of the handler groups (one per area of the app).
package standin.server;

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
    static <X> java.util.List<X> page(Req q, java.util.List<X> all, int def) {
        return J.page(all, q.i("from", 0), q.i("count", def));
    }
}

// Stand-in for the app's servers: small JSON helpers over Gson's tree model.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class J {

    private J() {
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v);
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) el(items);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The objects of an array member (empty when absent). */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsJsonObject());
        return r;
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> r = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) r.add(e.getAsLong());
        return r;
    }

    /** The slice [from, from + count) of a list, clipped to its size. */
    static <T> List<T> page(List<T> all, int from, int count) {
        int a = Math.max(0, Math.min(from, all.size()));
        return new ArrayList<>(all.subList(a, Math.max(a, Math.min(all.size(), a + Math.max(0, count)))));
    }
}

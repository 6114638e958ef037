// Stand-in for the app's servers: one HTTP request as the proxy receives it (absolute URI over plain
// http, or origin form inside a CONNECT tunnel), with the query and form parameters merged.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    String method;
    String target;
    String host;
    String path;
    boolean tls;
    final Map<String, String> headers = new HashMap<>();
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, String> cookies = new HashMap<>();

    /** Reads one request; null at the end of the stream. */
    static Req read(InputStream in, String tunnelHost) throws IOException {
        String line = line(in);
        if (line == null || line.isEmpty()) return null;
        Req r = new Req();
        String[] parts = line.split(" ");
        r.method = parts[0];
        r.target = parts.length > 1 ? parts[1] : "/";
        for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
        }
        if ("CONNECT".equals(r.method)) return r;
        String t = r.target;
        r.host = tunnelHost;
        r.tls = tunnelHost != null;
        int scheme = t.indexOf("://");
        if (scheme > 0) {
            int slash = t.indexOf('/', scheme + 3);
            r.host = t.substring(scheme + 3, slash < 0 ? t.length() : slash);
            t = slash < 0 ? "/" : t.substring(slash);
        } else if (r.host == null) {
            r.host = r.headers.get("host");
        }
        if (r.host != null) r.host = r.host.replaceFirst(":\\d+$", "");
        int q = t.indexOf('?');
        r.path = q < 0 ? t : t.substring(0, q);
        if (q >= 0) r.parse(t.substring(q + 1));
        int length = Integer.parseInt(r.headers.getOrDefault("content-length", "0"));
        if (length > 0) {
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            if (r.headers.getOrDefault("content-type", "").contains("form-urlencoded")) r.parse(body);
        }
        String cookie = r.headers.get("cookie");
        if (cookie != null) {
            for (String kv : cookie.split(";")) {
                int e = kv.indexOf('=');
                if (e > 0) r.cookies.put(kv.substring(0, e).trim(), kv.substring(e + 1).trim());
            }
        }
        return r;
    }

    private void parse(String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = decode(e < 0 ? kv : kv.substring(0, e));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(e < 0 ? "" : decode(kv.substring(e + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
    }

    /** First value of a parameter, or null when absent or empty. */
    String p(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() || v.get(0).isEmpty() ? null : v.get(0);
    }

    /** First of the named parameters that is present. */
    String any(String... names) {
        for (String n : names) if (p(n) != null) return p(n);
        return null;
    }

    int i(String name, int def) {
        try {
            return p(name) == null ? def : Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long l(String name, long def) {
        try {
            return p(name) == null ? def : Long.parseLong(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    List<String> all(String name) {
        return params.getOrDefault(name, List.of());
    }

    /** The session id the app sends: the rm_sid cookie, a Secure cookie, so only over https. */
    String sid() {
        String s = tls ? cookies.get("rm_sid") : null;
        return s != null && !s.isEmpty() && !"null".equals(s) ? s : null;
    }
}

// Stand-in for the app's servers (www.feedhost.example, www.portal.example, www.newsportal.example,
// www.scoreboard.example, www.pelrorex.ru). An HTTP proxy on a loopback port: plain http requests
// (absolute URIs) are answered here, and https through CONNECT is terminated here with a
// certificate made at start. The app is pointed at it by the JVM's standard proxy and trust store
// properties only (see setSystemProperties).
package standin.server;

import com.google.gson.JsonElement;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLSocket;

public final class StandInServer {

    interface Route {
        Object handle(Req r) throws Exception;
    }

    private static StandInServer instance;
    private static byte[] placeholder;

    private final Tls tls;
    private final ServerSocket socket;
    private final Map<String, Route> routes = new HashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private Store store;

    private StandInServer(int port) throws Exception {
        tls = new Tls();
        routes();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        pool.execute(this::accept);
    }

    /** Starts the server once per JVM (on a free port) and returns its port. */
    public static int start() {
        return start(0);
    }

    public static synchronized int start(int port) {
        if (instance == null) {
            try {
                instance = new StandInServer(port);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance.socket.getLocalPort();
    }

    /**
     * Starts the server if needed and points the JVM's standard network settings at it: http and https
     * proxy, no proxy exceptions, and a trust store that trusts its certificate.
     */
    public static void setSystemProperties() {
        String port = String.valueOf(start());
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("javax.net.ssl.trustStore", instance.tls.trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", Tls.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Forgets everything posted so far: the data set as loaded. */
    public static void reset() {
        start();
        synchronized (instance) {
            instance.store = new Store();
        }
    }

    /** The push topics a device is subscribed to (for tests). */
    public static Set<String> pushSubscriptions(String device) {
        start();
        synchronized (instance) {
            return new TreeSet<>(instance.store.pushSubscriptions.getOrDefault(device, Set.of()));
        }
    }

    /** Runs the server in the foreground: java standin.server.StandInServer [port]. */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server: proxy 127.0.0.1:" + port);
        System.out.println("  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port);
        System.out.println("  -Djavax.net.ssl.trustStore=" + instance.tls.trustStore + " -Djavax.net.ssl.trustStorePassword=" + Tls.PASSWORD);
        System.out.println("  certificate (curl --cacert): " + instance.tls.pem);
        Thread.currentThread().join();
    }

    private void routes() {
        store = new Store();
        ContentHandlers content = new ContentHandlers(this);
        CommentsHandlers comments = new CommentsHandlers(this);
        content.register(routes);
        comments.register(routes);
        new BlogForumHandlers(this, content, comments).register(routes);
        new MatchHandlers(this).register(routes);
        new StatsHandlers(this).register(routes);
        new UserHandlers(this).register(routes);
    }

    Store store() {
        return store;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (Exception e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            sock.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(sock.getInputStream());
            Req r = Req.read(in, null);
            if (r == null) return;
            if (!"CONNECT".equals(r.method)) {
                answer(r, sock.getOutputStream());
                return;
            }
            String host = r.target.replaceFirst(":\\d+$", "");
            OutputStream out = sock.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket ssl = (SSLSocket) tls.context.getSocketFactory().createSocket(sock, host, 443, true)) {
                ssl.setUseClientMode(false);
                Req inner = Req.read(new BufferedInputStream(ssl.getInputStream()), host);
                if (inner != null) answer(inner, ssl.getOutputStream());
            }
        } catch (Exception e) {
            if (System.getProperty("standin.verbose") != null) e.printStackTrace();
        }
    }

    private void answer(Req r, OutputStream out) throws Exception {
        Reply reply;
        try {
            reply = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        if (System.getProperty("standin.verbose") != null) {
            System.err.println("standin: " + r.method + " " + r.host + r.path + " " + r.params + " -> " + reply.status);
        }
        reply.write(out, !"HEAD".equals(r.method));
    }

    private Reply dispatch(Req r) throws Exception {
        String path = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        Route route = routes.get(path);
        if (route == null && path.matches("(?i).*\\.(png|jpe?g|gif)$")) return new Reply(200, "image/png", placeholder());
        if (route == null) return Reply.text(404, "Not found: " + r.path);
        Object o;
        synchronized (this) {
            o = route.handle(r);
        }
        return o instanceof Reply ? (Reply) o : Reply.json((JsonElement) o);
    }

    /** A plain grey picture with a frame, made once. */
    private static synchronized byte[] placeholder() throws Exception {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xDDDDDD));
            g.fillRect(0, 0, 320, 200);
            g.setColor(new Color(0x999999));
            g.drawRect(8, 8, 303, 183);
            g.drawLine(8, 8, 311, 191);
            g.drawLine(8, 191, 311, 8);
            g.dispose();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            placeholder = b.toByteArray();
        }
        return placeholder;
    }
}

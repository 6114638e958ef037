/*
 * Stand-in for the WebView's browser engine, which Robolectric lacks (its WebView runs no pages).
 * Loading an http(s) page fetches it over the network (so through the stand-in server) with the
 * cookies of CookieManager, keeps the cookies it sets and its body text, then reports onPageFinished
 * (unless another page was loaded meanwhile).
 * Loading "javascript:window.<bridge>.<method>("<url>", ...)" calls that method of the registered
 * JavaScript interface with the url and the page's body text: the one script the app runs (the web
 * sign-in hands the sign-in page's answer to its interface). The body is the page as sent, which is
 * its text for the plain-text answers of the sign-in page. Tests enable it with
 * @Config(shadows = ShadowPageWebView.class).
 */
package standin.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {

    private static final Pattern CALL = Pattern.compile("javascript:\\s*window\\.(\\w+)\\.(\\w+)\\(\"([^\"]*)\"");

    @RealObject
    private WebView webView;
    private String body = "";

    @Implementation
    @Override
    protected void loadUrl(String url) {
        Matcher call = CALL.matcher(url);
        if (call.lookingAt()) {
            callInterface(call.group(1), call.group(2), call.group(3));
            return;
        }
        super.loadUrl(url);
        // The page is fetched synchronously on the caller's thread, while a real WebView returns
        // at once and loads in the background.
        body = fetch(url);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (url.equals(getLastLoadedUrl())) getWebViewClient().onPageFinished(webView, url);
        });
    }

    private void callInterface(String name, String method, String url) {
        Object bridge = getJavascriptInterface(name);
        try {
            // Any public method with that name is called, marked @JavascriptInterface or not, and
            // gets the url and body whatever other arguments the script passes.
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method)) {
                    m.setAccessible(true);
                    m.invoke(bridge, url, body);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private static String fetch(String url) {
        CookieManager cookies = CookieManager.getInstance();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (cookies.getCookie(url) != null) c.setRequestProperty("Cookie", cookies.getCookie(url));
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(h.getKey())) for (String v : h.getValue()) cookies.setCookie(url, v);
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "Web page not available: " + e;
        }
    }
}

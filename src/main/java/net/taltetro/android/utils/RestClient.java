/*
 * Collects params, headers and a timeout, then sends one request per call. getRequest and
 * postRequest build and send at once, while doPreparePostRequest followed by executeRequest splits
 * the two steps. Every send goes through execute, which builds a fresh HttpClient, reads the whole
 * body and closes the client. The entry points differ in how they fail: getRequest throws
 * UncheckedIOException, postRequest throws IOException and executeRequest returns null. Params and
 * headers accumulate across calls, so a reused instance sends them again.
 */
package net.taltetro.android.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Synchronous HTTP helper. Params go into the query string for GET and into a url-encoded form
 * for POST, both UTF-8. The client takes the JVM network settings (proxy and trust store system
 * properties). The last response stays readable through getResponse and getHttpResponse.
 */
public class RestClient {

  private static final Charset UTF_8 = Charset.forName("UTF-8");
  /**
   * In milliseconds; used as both the connect timeout and the socket read timeout.
   */
  private static final int DEFAULT_TIMEOUT = 30000;

  private final String url;
  /**
   * Kept in insertion order; a name added twice is sent twice.
   */
  private final List<NameValuePair> params = new ArrayList<NameValuePair>();
  private final List<Header> headers = new ArrayList<Header>();
  private int timeout = DEFAULT_TIMEOUT;

  /**
   * What the next execute sends; getRequest and doPreparePostRequest replace it.
   */
  private HttpRequestBase request;
  /**
   * Set by execute; a request that fails before a response arrives leaves the previous response
   * here.
   */
  private HttpResponse httpResponse;
  private String response;

  public RestClient(String url) {
    this.url = url;
  }

  public void addParam(String name, String value) {
    params.add(new BasicNameValuePair(name, value));
  }

  public void addHeader(String name, String value) {
    headers.add(new BasicHeader(name, value));
  }

  public void setTimeoutConnection(int millis) {
    timeout = millis;
  }

  /**
   * The url with the params as its query string (appended with "&" when the url already has one).
   */
  public String exportRequestString() {
    if (params.isEmpty())
      return url;
    // For url "/a?x=1" with params b=2 and c="a b" this gives "/a?x=1&b=2&c=a+b"; URLEncodedUtils
    // uses form encoding, so a space becomes "+".
    return url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, UTF_8);
  }

  /**
   * GET with the params in the query. Returns the body; a failed request throws an unchecked
   * exception, so that the caller keeps the result it built before the request.
   */
  public String getRequest() {
    request = new HttpGet(toUri(exportRequestString()));
    try {
      return execute();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String postRequest() throws IOException {
    return postRequest(null);
  }

  /**
   * POST of the given entity, or of the params as a form when it is null. Returns the body.
   */
  public String postRequest(HttpEntity entity) throws IOException {
    doPreparePostRequest(entity);
    return execute();
  }

  /**
   * Builds the POST that executeRequest() sends; a null entity sends the params as a form.
   */
  public void doPreparePostRequest(HttpEntity entity) {
    HttpPost post = new HttpPost(toUri(url));
    // The form entity sends the params as application/x-www-form-urlencoded in UTF-8.
    post.setEntity(entity != null ? entity : new UrlEncodedFormEntity(params, UTF_8));
    request = post;
  }

  /**
   * Sends the prepared request. Returns the body, or null when the request fails.
   */
  public String executeRequest() {
    try {
      return execute();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public String getResponse() {
    return response;
  }

  public HttpResponse getHttpResponse() {
    return httpResponse;
  }

  private String execute() throws IOException {
    // Headers are set afresh on every send, replacing any already on the request.
    request.setHeaders(headers.toArray(new Header[headers.size()]));
    request.setConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build());
    // A new client on each send, with TlsSocketFactory for https connections, so no connection is
    // kept between calls.
    CloseableHttpClient client = HttpClientBuilder.create().useSystemProperties()
        .setSSLSocketFactory(new TlsSocketFactory()).build();
    try {
      httpResponse = client.execute(request);
      HttpEntity entity = httpResponse.getEntity();
      // The body is read in full before the client is closed; a reply with no entity, such as a
      // 204, gives "".
      response = entity == null ? "" : EntityUtils.toString(entity, UTF_8);
      return response;
    } finally {
      client.close();
    }
  }

  // Escapes the characters a URI may not hold as they are (e.g. "[]" of array params), keeping "%" escapes.
  private static URI toUri(String s) {
    StringBuilder sb = new StringBuilder();
    for (byte b : s.getBytes(UTF_8)) {
      // Masking the sign makes the bytes of non-ASCII characters come out as 128 to 255, not
      // negative.
      int c = b & 0xff;
      // Only printable ASCII outside this set is kept; for example "a b[1]" becomes
      // "a%20b%5B1%5D", and "é" becomes its UTF-8 bytes "%C3%A9".
      if (c > 32 && c < 127 && "\"<>[]\\^`{|}".indexOf(c) < 0)
        sb.append((char) c);
      else
        sb.append(String.format("%%%02X", c));
    }
    // URI.create throws IllegalArgumentException for text that is still invalid, such as a "%" not
    // followed by two hex digits.
    return URI.create(sb.toString());
  }

  /**
   * TLS sockets from the platform's default SSLSocketFactory, checked against the host name.
   * HttpClient's own SSLConnectionSocketFactory cannot be used: the platform's older
   * org.apache.http.conn.ssl classes shadow the ones it needs.
   */
  private static class TlsSocketFactory extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {

    @Override
    public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
        InetSocketAddress local, HttpContext context) throws IOException {
      // Opens the plain TCP connection within the connect timeout first, then wraps it in TLS.
      Socket plain = super.connectSocket(timeout, socket, host, remote, local, context);
      return createLayeredSocket(plain, host.getHostName(), remote.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String host, int port, HttpContext context) throws IOException {
      // With autoClose set to true, closing the TLS socket also closes the plain socket under it.
      SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, host, port, true);
      SSLParameters params = ssl.getSSLParameters();
      // Makes the handshake check the server certificate against the host name and fail on a
      // mismatch.
      params.setEndpointIdentificationAlgorithm("HTTPS");
      ssl.setSSLParameters(params);
      // Handshakes at once, so a certificate or protocol failure surfaces here as an IOException
      // rather than on the first write.
      ssl.startHandshake();
      return ssl;
    }
  }
}

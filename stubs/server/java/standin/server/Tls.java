// Stand-in for the app's servers: the TLS side. Makes a certificate for the app's hosts once per JVM
// (the JDK's keytool into a temp keystore) and exports a trust store and a PEM that trust it.
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {

    static final String PASSWORD = "standin";
    static final String[] HOSTS = {"www.feedhost.example", "www.portal.example", "www.newsportal.example",
            "www.scoreboard.example", "www.pelrorex.ru", "localhost"};

    final SSLContext context;
    final File trustStore;
    final File pem;

    Tls() throws Exception {
        File dir = Files.createTempDirectory("standin-tls").toFile();
        File keyStore = new File(dir, "server.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String host : HOSTS) san.append(",dns:").append(host);
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=Stand-in server", "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keyStore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        Certificate cert = keys.getCertificate("standin");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert);
        trustStore = new File(dir, "truststore.p12");
        try (OutputStream o = new FileOutputStream(trustStore)) {
            trust.store(o, PASSWORD.toCharArray());
        }
        pem = new File(dir, "standin.pem");
        String b64 = Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded());
        Files.writeString(pem.toPath(), "-----BEGIN CERTIFICATE-----\n" + b64 + "\n-----END CERTIFICATE-----\n");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: made after a Robolectric sandbox has put Conscrypt first
        // among the JVM's security providers, they fail for good (ECFieldF2m curves).
        context.createSSLEngine();
    }
}

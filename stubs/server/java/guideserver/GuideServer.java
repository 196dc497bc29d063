/*
 * Stand-in for the app's backend, the qcx-navigator API and the hosts that serve its pictures,
 * narration audio and offline packs, which can't be had: an HTTPS server on the JDK's
 * com.sun.net.httpserver at 127.0.0.1:443. The JVM reaches it through -Djdk.net.hosts.file
 * (every host the app names -> 127.0.0.1) and trusts it through -Djavax.net.ssl.trustStore, the
 * keystore build-res.sh makes; the server serves with the key in that same keystore.
 */
package guideserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the guide server once per JVM and carries each exchange to {@link GuideApi}.
 */
public final class GuideServer {

    /**
     * System property holding the store folder once the server runs. A system property is seen by
     * every class loader, so a second copy of this class (Robolectric loads test classes once per
     * sandbox) finds the server already running.
     */
    private static final String STORE_PROPERTY = "guideserver.store";

    private GuideServer() {
    }

    /**
     * Starts the server unless it already runs in this JVM. Blocks until it listens.
     */
    public static void start() {
        // String constants are interned, so this is one object for the whole JVM, whatever
        // loaded this class (the system properties themselves can't be the lock: setting one
        // locks them from the starting thread).
        synchronized (STORE_PROPERTY) {
            if (System.getProperty(STORE_PROPERTY) != null) {
                return;
            }
            final Exception[] failure = new Exception[1];
            // Threads inherit the daemon flag of their creator: starting from a daemon thread
            // makes the server's dispatcher a daemon, so it never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        launch();
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                }
            }, "guide-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("guide server did not start", failure[0]);
            }
        }
    }

    /**
     * Folder where the running server keeps what the app sends: uploads under oss/ and the
     * suggestions in suggestions.json (one JSON object a line). Null before start().
     */
    public static File storeDir() {
        String path = System.getProperty(STORE_PROPERTY);
        return path == null ? null : new File(path);
    }

    private static void launch() throws Exception {
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")).getAbsoluteFile();
        File dataDir = new File(hosts.getParentFile(), "data");
        File store = Files.createTempDirectory("guide-server").toFile();
        final GuideApi api = new GuideApi(dataDir, store, readHosts(hosts));

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/guide-server.p12"));
        try {
            keyStore.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "guide-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> serve(api, exchange));
        server.start();
        System.setProperty(STORE_PROPERTY, store.getAbsolutePath());
    }

    /**
     * Host names of the hosts file: every name after the address on each line.
     */
    private static List<String> readHosts(File hosts) throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath(), StandardCharsets.UTF_8)) {
            String text = line.trim();
            if (text.isEmpty() || text.startsWith("#")) {
                continue;
            }
            String[] fields = text.split("\\s+");
            for (int i = 1; i < fields.length; i++) {
                names.add(fields[i]);
            }
        }
        return names;
    }

    private static void serve(GuideApi api, HttpExchange exchange) {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            GuideApi.Reply reply;
            try {
                reply = api.handle(exchange.getRequestMethod(), exchange.getRequestURI(),
                        exchange.getRequestHeaders(), body);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = GuideApi.Reply.status(500, "server error: " + e);
            }
            Headers headers = exchange.getResponseHeaders();
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                headers.set(header.getKey(), header.getValue());
            }
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // The JDK sends no length for HEAD by itself; the one set here stays.
                headers.set("Content-Length", String.valueOf(reply.body.length));
                exchange.sendResponseHeaders(reply.status, -1);
            } else if (reply.body.length == 0) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply.body);
                out.flush();
            }
        } catch (IOException e) {
            // The client went away; nothing to answer.
        } finally {
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }
}

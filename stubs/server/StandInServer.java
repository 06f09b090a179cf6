package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to (the library's app server, SSO, portal, the reading,
 * magazine, memory and indoor-map back ends), which can't be had here. One HTTP server on
 * 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443 answer every example host the code names: the
 * test JVM's hosts file (stubs/server/hosts, given by -Djdk.net.hosts.file) points those hosts at
 * 127.0.0.1, and its HTTP proxy setting sends plain-HTTP calls to fixed IP addresses here too.
 * Answers are computed from the request and the data file stubs/server/data.json by the route
 * classes of this package: each class named *Routes that implements {@link Routes} is found and
 * registered at start, one class per module.
 *
 * Start it with {@link #start()} before the calls and {@link #stop()} after (a test's
 * BeforeClass/AfterClass); the start harness does the same.
 */
public final class StandInServer {

    /** Where the settings in pom.xml point; the defaults are relative to the project folder. */
    static final String KEYSTORE = System.getProperty("standin.keystore", "target/standin.p12");
    static final String PASSWORD = "standin";
    static final int HTTP_PORT = Integer.getInteger("standin.httpPort", 80);
    static final int HTTPS_PORT = Integer.getInteger("standin.httpsPort", 443);
    /** A port held by a concurrent run is waited for this long before giving up. */
    private static final long BIND_WAIT_MILLIS = 120_000;

    private static StandInServer running;

    private final Registry registry = new Registry();
    private final Store store;
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });

    private StandInServer() throws IOException {
        store = Store.load();
        for (Class<?> type : discoverRoutes()) {
            try {
                ((Routes) type.getDeclaredConstructor().newInstance()).register(registry);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + type.getName(), e);
            }
        }
    }

    /**
     * Starts the server once (later calls return the running one). A server that a test of another
     * Robolectric sandbox left running in this JVM (its classes are another copy) is stopped first.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null || !running.owner.isAlive()) {
            stopOthers();
            initJdkTls();
            StandInServer server = new StandInServer();
            try {
                server.listen();
            } catch (IOException | RuntimeException e) {
                server.close();
                throw e;
            }
            running = server;
        }
        return running;
    }

    /** Stops the server and its threads; the data it changed is forgotten. */
    public static synchronized void stop() {
        if (running != null) {
            running.owner.interrupt();
            running.close();
            running = null;
        }
    }

    /** Each server has an owner thread of this name, which stops the server when interrupted. */
    private static final String OWNER = "stand-in-server-owner";

    private final Thread owner = new Thread(() -> {
        try {
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException e) {
            close();
        }
    }, OWNER);

    private static void stopOthers() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (OWNER.equals(t.getName())) {
                t.interrupt();
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** The records of the running server (a test may look at what a call changed). */
    public Store store() {
        return store;
    }

    private void listen() throws IOException {
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        HttpServer http = bind(() -> HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50));
        servers.add(http);
        HttpsServer https = (HttpsServer) bind(() -> HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 50));
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        servers.add(https);
        for (HttpServer server : servers) {
            server.createContext("/", this::answer);
            server.setExecutor(workers);
            server.start();
        }
        owner.setDaemon(true);
        owner.start();
    }

    private interface Binder {
        HttpServer bind() throws IOException;
    }

    private static HttpServer bind(Binder binder) throws IOException {
        long deadline = System.currentTimeMillis() + BIND_WAIT_MILLIS;
        while (true) {
            try {
                return binder.bind();
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    static SSLContext sslContext() throws IOException {
        try (InputStream in = new FileInputStream(new File(KEYSTORE))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS", tlsProvider());
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException("cannot read the stand-in's key " + KEYSTORE, e);
        }
    }

    /**
     * Robolectric puts Conscrypt first among the security providers, and the JDK's own TLS then
     * fails to start in that JVM; so the server speaks TLS through Conscrypt where it is there.
     */
    private static java.security.Provider tlsProvider() {
        try {
            return (java.security.Provider) Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            return java.security.Security.getProvider("SunJSSE");
        }
    }

    /**
     * The JDK's own TLS (SunJSSE) fails to start once Robolectric has put Conscrypt first (its EC
     * parameters refuse the JDK's binary curves), yet a client made before that, e.g. an OkHttpClient
     * in a static field, keeps using it. Starting the JDK's TLS here, with Conscrypt set aside for the
     * moment, lets such clients reach the server too.
     */
    private static void initJdkTls() {
        java.security.Provider[] providers = java.security.Security.getProviders();
        java.security.Provider first = providers.length > 0 && "Conscrypt".equals(providers[0].getName()) ? providers[0] : null;
        if (first != null) {
            java.security.Security.removeProvider(first.getName());
        }
        try {
            SSLContext jdk = SSLContext.getInstance("TLS", "SunJSSE");
            jdk.init(null, null, null);
            jdk.createSSLEngine();
        } catch (java.security.GeneralSecurityException | LinkageError e) {
            // the JDK's TLS stays unusable; clients on Conscrypt still work
        } finally {
            if (first != null) {
                java.security.Security.insertProviderAt(first, 1);
            }
        }
    }

    private synchronized void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        workers.shutdownNow();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = new Call(exchange, store);
            answer = registry.dispatch(call);
        } catch (Exception e) {
            answer = Answer.error(500, "Internal Server Error", e.toString());
        }
        if (Boolean.getBoolean("standin.log")) {
            System.out.println("stand-in server: " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + " " + exchange.getRequestURI() + " -> " + answer.status);
        }
        try {
            for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(answer.status, head ? -1 : answer.body.length == 0 ? -1 : answer.body.length);
            if (!head && answer.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The classes of this package named *Routes that implement {@link Routes}. */
    private static List<Class<?>> discoverRoutes() throws IOException {
        List<Class<?>> found = new ArrayList<>();
        URL here = StandInServer.class.getResource("StandInServer.class");
        File dir = here != null && "file".equals(here.getProtocol())
                ? new File(here.getPath().replace("%20", " ")).getParentFile() : null;
        String[] names = dir != null ? dir.list() : null;
        if (names == null) {
            throw new IOException("cannot list the route classes beside " + here);
        }
        java.util.Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith("Routes.class") && !name.contains("$")) {
                try {
                    Class<?> type = Class.forName("server." + name.substring(0, name.length() - 6), true,
                            StandInServer.class.getClassLoader());
                    if (Routes.class.isAssignableFrom(type) && !type.isInterface()) {
                        found.add(type);
                    }
                } catch (ClassNotFoundException e) {
                    throw new IOException(e);
                }
            }
        }
        return found;
    }
}

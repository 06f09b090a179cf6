package com.drarorel.android.nlc.manager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The update server for the tests, on loopback: the JVM's proxy setting sends the app's update
 * hosts (portal.library.example, downloads.example) there. It serves the version file (version code, name and apk url taken from the fields)
 * and the apk bytes (from the offset of a Range header); an unset version file answers 404.
 */
public class UpdateServer implements AutoCloseable {
    public volatile String versionXml;
    public volatile byte[] apk = new byte[0];
    /** The Range header of the last apk request, or null. */
    public volatile String lastRange;
    private final HttpServer server;
    private final ProxySelector previous = ProxySelector.getDefault();

    public UpdateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".xml") ? (versionXml == null ? null : versionXml.getBytes("UTF-8"))
                    : path.endsWith(".apk") ? apk : null;
            String range = path.endsWith(".apk") ? exchange.getRequestHeaders().getFirst("Range") : null;
            if (path.endsWith(".apk")) {
                lastRange = range;
            }
            int status = 200;
            if (body != null && range != null && range.startsWith("bytes=")) {
                // bytes=from-to, "to" clamped to the end as servers do
                String[] ends = range.substring(6).split("-");
                int from = Integer.parseInt(ends[0]);
                body = java.util.Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                status = 206;
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        final InetSocketAddress address = server.getAddress();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean ours = "portal.library.example".equals(uri.getHost()) || "downloads.example".equals(uri.getHost());
                return Collections.singletonList(ours ? new Proxy(Proxy.Type.HTTP, address) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    public static String versionFile(int code, String name, String url) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version_code>" + code
                + "</version_code><version_name>" + name + "</version_name><url>" + url + "</url></update>";
    }

    @Override
    public void close() {
        ProxySelector.setDefault(previous);
        server.stop(0);
    }
}

package com.drarorel.android.nlc.service;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A download host for the resume test, on loopback (the JVM's proxy setting sends
 * downloads.example there): it serves the apk bytes from the offset of a Range header, which the
 * stand-in server's apk route does not honour, and keeps the last Range header it got.
 */
class RangeApkServer implements AutoCloseable {
    volatile byte[] apk = new byte[0];
    volatile String lastRange;
    private final HttpServer server;
    /**
     * Taken at construction so that close() can put back the selector that was in place before.
     */
    private final ProxySelector previous = ProxySelector.getDefault();

    RangeApkServer() throws IOException {
        // Port 0 lets the system pick a free port. The proxy below reads the port that was chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            lastRange = range;
            byte[] body = apk;
            int status = 200;
            if (range != null && range.startsWith("bytes=")) {
                // Only the start offset is used, so "bytes=2000-5000" sends everything from byte
                // 2000 to the end. An offset past the end is clamped to an empty body.
                int from = Integer.parseInt(range.substring(6).split("-")[0]);
                body = Arrays.copyOfRange(body, Math.min(from, body.length), body.length);
                status = 206;
            }
            // A non-empty body is sent with its exact length. For an empty body, HttpExchange
            // takes length 0 as chunked.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        final InetSocketAddress address = server.getAddress();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only downloads.example is routed here, as an HTTP proxy, so the handler at "/"
                // receives its requests. Other hosts keep the earlier selector's choice.
                return "downloads.example".equals(uri.getHost())
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, address)) : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @Override
    public void close() {
        // The earlier selector is restored before the server stops.
        ProxySelector.setDefault(previous);
        server.stop(0);
    }
}

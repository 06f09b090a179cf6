/*
 * Sends HTTP requests on the caller's thread and returns the body decoded as UTF-8. The public
 * methods build a body and content type, and all go through request: GET when the body is null,
 * POST otherwise. While a request is in flight its connection is stored in running under its URL,
 * so abort from another thread can disconnect it; request removes the entry and disconnects when
 * it ends, whatever the outcome.
 */
package com.bratevel.common.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Blocking HTTP client of the magazine SDK: each call returns the answer's body as text, or null
 * when the request fails or the server does not answer 200.
 */
public class ApiClient {

    /**
     * Milliseconds, used for both the connect and the read timeout, so a stalled call can block up
     * to 15 s in each phase.
     */
    private static final int TIMEOUT = 15000;
    /**
     * Keyed by URL: two concurrent requests to the same URL share one entry, the later put
     * replacing the earlier, so abort reaches only the connection stored last.
     */
    private final Map<String, HttpURLConnection> running = new ConcurrentHashMap<String, HttpURLConnection>();

    /** Posts body (JSON text) to url. */
    public String http_single_post(String url, String body) {
        // A null body becomes an empty array, not null, so the call still goes out as a POST.
        return request(url, "application/json; charset=utf-8", body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8));
    }

    public String http_single_get(String url) {
        return request(url, null, null);
    }

    /**
     * Multipart form post: params are {name, value} pairs, files {name, path} pairs.
     */
    public String sendPost(String url, List<Object[]> params, List<String[]> files) {
        // A timestamp suffix gives each request its own boundary, the text that separates the
        // parts.
        String boundary = "----bratevel" + System.currentTimeMillis();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Object[] p : params) {
                    // The value is joined by string concatenation, so a null value is sent as the
                    // text "null".
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n" + p[1] + "\r\n");
                }
            }
            if (files != null) {
                for (String[] f : files) {
                    File file = new File(f[1]);
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    // The whole file is read into memory first; a missing file raises an
                    // IOException, so the method returns null without contacting the server.
                    out.write(readAll(new FileInputStream(file)));
                    write(out, "\r\n");
                }
            }
            // The boundary followed by two dashes closes the multipart body.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return request(url, "multipart/form-data; boundary=" + boundary, out.toByteArray());
    }

    /** Cuts the request to url that is under way, if any. */
    public void abort(String url) {
        // Removing the entry here means the finally block of request finds nothing left to remove;
        // disconnect closes the connection that the other thread is using.
        HttpURLConnection conn = running.remove(url);
        if (conn != null) {
            conn.disconnect();
        }
    }

    private String request(String url, String contentType, byte[] body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Stored before any connecting, so an abort during the connect phase can already reach
            // it.
            running.put(url, conn);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Only a non-null body switches the method to POST; otherwise the connection keeps its
            // default GET.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // Any other status, including other 2xx codes such as 201 or 204, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success, failure and early return alike, so a finished request leaves no
            // entry behind.
            running.remove(url);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // Copies in 8 KB chunks into memory; the finally closes the stream even when reading
        // fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

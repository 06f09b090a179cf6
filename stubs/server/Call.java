package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request to the stand-in server: method, host (from the request line when it came through the
 * proxy setting, else the Host header), path, parameters (query and form body), JSON body, headers,
 * the token it carries and the user that token belongs to.
 */
public final class Call {

    private final String method;
    private final String host;
    private final String[] path;
    private final String rawPath;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] body;
    private final Store store;
    Map<String, String> vars = new LinkedHashMap<>();

    Call(HttpExchange exchange, Store store) throws IOException {
        this.store = store;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        java.net.URI uri = exchange.getRequestURI();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
        }
        // the request line's target as sent: "/path?query", or "http://host:port/path?query" through the proxy
        // setting ("//app/x" is a path here, though java.net.URI would read "app" as a host)
        String target = uri.toString();
        String hostName = headers.getOrDefault("host", "");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int start = target.indexOf("//") + 2;
            int slash = target.indexOf('/', start);
            hostName = target.substring(start, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int question = target.indexOf('?');
        int colon = hostName.lastIndexOf(':');
        if (colon > 0 && hostName.indexOf(']') < colon) {
            hostName = hostName.substring(0, colon);
        }
        this.host = hostName.toLowerCase(Locale.ROOT);
        this.rawPath = question < 0 ? target : target.substring(0, question);
        this.path = segments(rawPath);
        parseForm(question < 0 ? null : target.substring(question + 1));
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            this.body = out.toByteArray();
        }
        String type = header("content-type").toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText());
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(header("content-type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    /** An uploaded file of a multipart body. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    /** Text parts become parameters, file parts uploads. */
    private void parseMultipart(String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String partHeaders = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = partHeaders.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            String contentType = partHeaders.replaceAll("(?is).*content-type:\\s*([^\r\n]+).*", "$1");
            if (partHeaders.toLowerCase(Locale.ROOT).contains("filename=")) {
                String fileName = partHeaders.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
                uploads.put(name, new Upload(fileName, contentType.equals(partHeaders) ? "" : contentType, data));
            } else if (!params.containsKey(name)) {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The non-empty, decoded segments of a path ("//app/x" and "/app/x" are the same path). */
    static String[] segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(decode(s));
            }
        }
        return out.toArray(new String[0]);
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty() && !params.containsKey(name)) {
                params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return method;
    }

    public String host() {
        return host;
    }

    public String[] path() {
        return path;
    }

    public String rawPath() {
        return rawPath;
    }

    /** A "{name}" (or "**") part of the route's pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    public String header(String name) {
        return headers.getOrDefault(name.toLowerCase(Locale.ROOT), "");
    }

    public boolean has(String name) {
        return params.containsKey(name) || json().has(name);
    }

    /** A query or form parameter, or a top-level field of a JSON body; null when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JSONObject json = json();
        return json.has(name) ? json.optString(name) : null;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The first of the names that is present, as an int; bad numbers answer 400. */
    public int intParam(int fallback, String... names) {
        for (String name : names) {
            String value = param(name);
            if (value != null && !value.isEmpty()) {
                return Integer.parseInt(value.trim());
            }
        }
        return fallback;
    }

    /** The file uploaded in the multipart part of that name, or null. */
    public Upload upload(String name) {
        return uploads.get(name);
    }

    public Map<String, Upload> uploads() {
        return uploads;
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; empty when the body is no JSON object. */
    public JSONObject json() {
        String text = bodyText().trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
                // not JSON: answered as having no fields
            }
        }
        return new JSONObject();
    }

    /** The token the call carries: a usertoken/token/access_token header, a Bearer, or a parameter. */
    public String token() {
        for (String name : new String[]{"usertoken", "token", "access_token", "ssotoken"}) {
            if (!header(name).isEmpty()) {
                return header(name);
            }
        }
        String auth = header("authorization");
        if (auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        for (String name : new String[]{"token", "usertoken", "access_token", "ssotoken"}) {
            String value = param(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /** The user the call's token was issued to, or null when it carries no valid token. */
    public JSONObject user() {
        return store.userForToken(token());
    }

    public Store store() {
        return store;
    }
}

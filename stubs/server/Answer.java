package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the stand-in server sends back: status, content type, body. */
public final class Answer {

    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    public Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** 200 with a JSON body (a JSONObject, JSONArray or any value JSON can write). */
    public static Answer json(Object value) {
        return json(200, value);
    }

    public static Answer json(int status, Object value) {
        return new Answer(status, "application/json;charset=UTF-8", String.valueOf(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Answer text(int status, String contentType, String text) {
        return new Answer(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    /** An error as a Java web server writes it: status, reason and the path in a JSON body. */
    public static Answer error(int status, String reason, String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("timestamp", System.currentTimeMillis()).put("status", status).put("error", reason).put("message", message);
        } catch (org.json.JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        return json(status, body);
    }

    public Answer header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

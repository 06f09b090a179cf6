package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;


/**
 * Stand-in for the AOA (angle-of-arrival) positioning server of the indoor map (position.example,
 * positioning.example). The app registers the id its BLE tag advertises over HTTPS
 * (/aoa-position/user/add?openid=ID, answer {"success":true,"result":"userId"}) and then opens the
 * WebSocket /aoa-position/websocket/position/{userId}, on which the server pushes the positions its
 * antennas measure as {"type":"position","data":"{longitude, latitude, floorId, bdid, timestamp}"}.
 * There are no antennas here: a registered tag is given the points of the track in aoa.json (beside
 * data.json), one every 200 ms, each stamped with the time it is sent; an unknown user id gets 404.
 * The JDK's HTTP server can't switch a connection to WebSocket, so this one listens by itself on
 * 127.0.0.2:443 (the hosts file points the two names there), with the stand-in's TLS key. A test that
 * needs it calls start() (after StandInServer.start(), which readies TLS) and stop().
 */
public final class AoaPositionServer {

    static final String HOST = System.getProperty("standin.aoaHost", "127.0.0.2");
    static final int PORT = Integer.getInteger("standin.aoaPort", 443);
    static final long INTERVAL_MILLIS = 200;
    /** User ids are the tags' two-byte series numbers, which the app writes as four hex digits. */
    static final int FIRST_USER_ID = 0x1000;
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private static AoaPositionServer running;

    private final ServerSocket socket;
    private final JSONObject track;
    private final Map<String, String> users = new HashMap<>();

    private AoaPositionServer() throws IOException {
        File data = new File(System.getProperty("standin.data", "stubs/server/data.json"));
        try {
            track = new JSONObject(new String(Files.readAllBytes(new File(data.getParentFile(), "aoa.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException("aoa.json: " + e.getMessage(), e);
        }
        socket = StandInServer.sslContext().getServerSocketFactory().createServerSocket(PORT, 50, InetAddress.getByName(HOST));
        Thread accept = new Thread(this::acceptLoop, "aoa-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public static synchronized AoaPositionServer start() throws IOException {
        if (running == null) {
            running = new AoaPositionServer();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            try {
                running.socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            running = null;
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "aoa-stand-in-call");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket conn = s) {
            InputStream in = conn.getInputStream();
            OutputStream out = conn.getOutputStream();
            String[] head = readHead(in).split("\r\n");
            String[] line = head[0].split(" ");
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < head.length; i++) {
                int colon = head[i].indexOf(':');
                if (colon > 0) {
                    headers.put(head[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), head[i].substring(colon + 1).trim());
                }
            }
            int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
            in.readNBytes(length);
            String target = line.length > 1 ? line[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            String prefix = "/aoa-position/websocket/position/";
            if (path.equals("/aoa-position/user/add")) {
                String openid = param(q < 0 ? "" : target.substring(q + 1), "openid");
                JSONObject answer = new JSONObject();
                if (openid.isEmpty()) {
                    answer.put("success", false).put("result", "openid missing");
                } else {
                    synchronized (users) {
                        answer.put("success", true).put("result", users.computeIfAbsent(openid, k -> String.valueOf(FIRST_USER_ID + users.size())));
                    }
                }
                respond(out, "200 OK", answer.toString());
            } else if (path.startsWith(prefix) && "websocket".equalsIgnoreCase(headers.get("upgrade"))
                    && isUser(path.substring(prefix.length()))) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((headers.get("sec-websocket-key") + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                stream(out);
                // the app closes the stream when it stops; wait for its close frame or the end
                while (in.read() >= 0) {
                    // frames from the app carry nothing the server answers
                }
            } else {
                respond(out, "404 Not Found", new JSONObject().put("success", false).put("result", "no such path").toString());
            }
        } catch (Exception e) {
            // the connection ends; the app sees it closed
        }
    }

    private boolean isUser(String userId) {
        synchronized (users) {
            return users.containsValue(userId);
        }
    }

    /** One text frame per track point. */
    private void stream(OutputStream out) throws Exception {
        JSONArray points = track.getJSONArray("track");
        for (int i = 0; i < points.length(); i++) {
            JSONArray p = points.getJSONArray(i);
            JSONObject data = new JSONObject().put("longitude", p.getDouble(0)).put("latitude", p.getDouble(1))
                    .put("floorId", track.getString("floorId")).put("bdid", track.getString("bdid"))
                    .put("timestamp", System.currentTimeMillis());
            byte[] text = new JSONObject().put("type", "position").put("data", data.toString()).toString()
                    .getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x81);
            if (text.length < 126) {
                frame.write(text.length);
            } else {
                frame.write(126);
                frame.write(text.length >> 8);
                frame.write(text.length & 0xFF);
            }
            frame.write(text);
            out.write(frame.toByteArray());
            out.flush();
            Thread.sleep(INTERVAL_MILLIS);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        for (int b; matched < 4 && (b = in.read()) >= 0; ) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toString(StandardCharsets.ISO_8859_1.name());
    }

    private static String param(String query, String name) throws IOException {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return "";
    }

    private static void respond(OutputStream out, String status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json;charset=UTF-8\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}

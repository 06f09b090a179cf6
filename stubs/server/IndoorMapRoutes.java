package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the indoor map SDK's data engine (map1a.daxicn.com/proxyDataEngine): the signed
 * requests of com.velsanix.foundation.utils.DownloadUtils for a project's config zip (appConfig.json
 * with its buildings and service URLs) and for a building's map data (version, then a zip with
 * io_navi.json and scene.json), built from the projects of indoor-map.json. A request without a
 * valid signature answers 403, an unknown token or building 404. It also stands in for the voice
 * service the config names (tts): no speech engine here, the prompt's text is played as tones.
 */
public final class IndoorMapRoutes implements Routes {

    static final String HOST = "map1a.daxicn.com";
    /** The parameters of these routes, which their signature covers. */
    private static final String[] SIGNED = {"bdid", "dataType", "token", "type"};
    private final List<JSONObject> projects = new ArrayList<>();

    public IndoorMapRoutes() throws Exception {
        File file = new File(new File(Store.DATA).getParentFile(), "indoor-map.json");
        JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("projects");
        for (int i = 0; i < list.length(); i++) {
            projects.add(list.getJSONObject(i));
        }
    }

    @Override
    public void register(Registry all) {
        Registry r = all.hosts(HOST);
        r.get("/proxyDataEngine/appConfig", call -> signed(call, this::appConfig));
        r.get("/proxyDataEngine/dataVersion", call -> signed(call, this::version));
        r.get("/proxyDataEngine/data", call -> signed(call, c -> building(c) == null ? notFound() : zip(buildingFiles(building(c)))));
        r.get("/proxyDataEngine/tts", this::speech);
    }

    /** The signature covers the request's own parameters: sorted by name, each cut to 10 characters. */
    private Answer signed(Call call, Handler handler) throws Exception {
        String provider = call.param("provider", "");
        String t = call.param("t", "");
        String v = call.param("v", "");
        Map<String, String> own = new TreeMap<>();
        for (String name : SIGNED) {
            if (call.has(name)) {
                String value = call.param(name, "");
                own.put(name, value.length() > 10 ? value.substring(0, 10) : value);
            }
        }
        String text = String.join("", own.values()) + provider + t + v;
        String hash = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256")
                .digest(text.getBytes(StandardCharsets.UTF_8))));
        String expected = crc16(hash.substring(0, 32)) + crc16(hash.substring(32));
        if (t.isEmpty() || !expected.equals(call.param("signature", ""))) {
            return Answer.error(403, "Forbidden", "bad signature");
        }
        return handler.handle(call);
    }

    private static String crc16(String text) {
        int crc = 0xFFFF;
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return String.format("%04X", crc);
    }

    private JSONObject project(Call call) {
        String token = call.param("token", "");
        for (JSONObject project : projects) {
            if (project.optString("token").equals(token)) {
                return project;
            }
        }
        return null;
    }

    private JSONObject building(Call call) {
        JSONObject project = project(call);
        JSONArray buildings = project == null ? null : project.optJSONArray("buildings");
        for (int i = 0; buildings != null && i < buildings.length(); i++) {
            if (buildings.optJSONObject(i).optString("bdid").equals(call.param("bdid", ""))) {
                return buildings.optJSONObject(i);
            }
        }
        return null;
    }

    private static Answer notFound() {
        return Answer.error(404, "Not Found", "unknown token or building");
    }

    private Answer appConfig(Call call) throws Exception {
        JSONObject project = project(call);
        if (project == null) {
            return notFound();
        }
        String token = project.getString("token");
        String base = "https://" + HOST + "/proxyDataEngine/";
        JSONArray list = new JSONArray();
        JSONArray buildings = project.getJSONArray("buildings");
        for (int i = 0; i < buildings.length(); i++) {
            JSONObject b = buildings.getJSONObject(i);
            list.put(new JSONObject().put("bdid", b.getString("bdid")).put("cn_name", b.optString("cn_name"))
                    .put("address", b.optString("address")).put("location", b.optString("location"))
                    .put("path", "map_data/" + token + "/" + b.getString("bdid")));
        }
        JSONObject config = new JSONObject().put("buildingList", list)
                .put("configUrl", base + "data?token=" + token + "&")
                .put("configVerUrl", base + "dataVersion?token=" + token + "&")
                .put("searchUrl", base + "search?token=" + token)
                .put("logLevel", project.optInt("logLevel", 0))
                .put("tts", new JSONObject(project.getJSONObject("tts").toString()).put("serverUrl", base + "tts?token=" + token));
        return zip(Collections.singletonMap("appConfig.json", config.toString()));
    }

    /**
     * A prompt as audio: the project's voice app (appid, appkey, apiSecret) must sign in, and each
     * character of the text becomes a 0.1 s tone of its own pitch, in an 8 kHz 8-bit mono WAV.
     */
    private Answer speech(Call call) throws Exception {
        JSONObject project = project(call);
        if (project == null) {
            return notFound();
        }
        JSONObject tts = project.getJSONObject("tts");
        if (!tts.getString("appId").equals(call.param("appid", "")) || !tts.getString("appKey").equals(call.param("appkey", ""))
                || !tts.getString("apiSecret").equals(call.param("apiSecret", ""))) {
            return Answer.error(403, "Forbidden", "unknown voice app");
        }
        String text = call.param("text", "");
        if (text.isEmpty()) {
            return Answer.error(400, "Bad Request", "no text");
        }
        int rate = 8000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        text.codePoints().forEach(c -> {
            double pitch = 220 + c % 64 * 20;
            for (int i = 0; i < rate / 10; i++) {
                pcm.write(i < rate / 12 ? 128 + (int) (90 * Math.sin(2 * Math.PI * pitch * i / rate)) : 128);
            }
        });
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.size()).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.size()).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.size()).put(pcm.toByteArray());
        return new Answer(200, "audio/wav", wav.array());
    }

    private static Map<String, String> buildingFiles(JSONObject b) throws Exception {
        Map<String, String> files = new TreeMap<>();
        JSONArray floors = b.optJSONArray("floors");
        files.put("io_navi.json", new JSONObject().put("bdid", b.getString("bdid")).put("name", b.optString("cn_name"))
                .put("startFloorId", floors == null || floors.length() == 0 ? "" : floors.getJSONObject(0).optString("floorId"))
                .toString());
        files.put("scene.json", new JSONObject().put("floors", floors == null ? new JSONArray() : floors).toString());
        return files;
    }

    /** The building's data version: the MD5 of its zip, which the app checks after downloading. */
    private Answer version(Call call) throws Exception {
        JSONObject building = building(call);
        if (building == null) {
            return notFound();
        }
        byte[] zip = zipBytes(buildingFiles(building));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        return Answer.json(new JSONObject().put("bdid", call.param("bdid")).put("md5", md5));
    }

    private static Answer zip(Map<String, String> files) throws IOException {
        return new Answer(200, "application/zip", zipBytes(files));
    }

    private static byte[] zipBytes(Map<String, String> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                ZipEntry entry = new ZipEntry(file.getKey());
                entry.setTime(0);
                zip.putNextEntry(entry);
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }
}

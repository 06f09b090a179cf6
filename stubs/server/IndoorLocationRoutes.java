package server;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the indoor map's fingerprint server (location.example): POST
 * /LocatingService/fingerprint takes the binary packets of com.velsanix.location.download
 * (big-endian: short type, int format, short length, then one-byte-length strings device id and
 * building id). A version request (type 1 WiFi, 257 BLE) is answered with the building's
 * fingerprint version, algorithm and MAC list; a fingerprint request (type 0 WiFi, 256 BLE, with
 * the MACs it wants) with the fingerprints of those MACs. The fingerprints are the records of
 * data.json's "fingerprints" table (bdid, type "ble"/"wifi", version, algo, mac, finger); a
 * building without records is answered "no data" (online 0).
 */
public final class IndoorLocationRoutes implements Routes {

    @Override
    public void register(Registry all) {
        all.hosts("location.example").post("/LocatingService/fingerprint", this::fingerprint);
    }

    Answer fingerprint(Call call) throws Exception {
        ByteBuffer req = ByteBuffer.wrap(call.body());
        short type = req.getShort();
        req.getInt();
        req.getShort();
        string(req);
        String bid = string(req);
        List<JSONObject> rows = new ArrayList<>();
        String kind = (type & 0x100) != 0 ? "ble" : "wifi";
        synchronized (call.store().table("fingerprints")) {
            for (JSONObject row : call.store().table("fingerprints")) {
                if (bid.equals(row.optString("bdid")) && kind.equals(row.optString("type"))) {
                    rows.add(row);
                }
            }
        }
        int version = rows.isEmpty() ? 0 : rows.get(0).getInt("version");
        ByteBuffer out = ByteBuffer.allocate(1024 + rows.size() * 1024);
        out.putShort(type).putInt(0).putInt(0);
        if ((type & 0xFF) == 1) {
            out.putInt((int) (System.currentTimeMillis() / 1000));
            out.put((byte) (rows.isEmpty() ? 0 : 1));
            if (!rows.isEmpty()) {
                putString(out, bid);
                out.putInt(version).put((byte) rows.get(0).getInt("algo")).putInt(rows.size());
                int lenAt = out.position();
                out.putInt(0).put((byte) rows.get(0).getString("mac").length());
                for (JSONObject row : rows) {
                    out.put(row.getString("mac").getBytes(StandardCharsets.UTF_8)).put((byte) 0);
                }
                out.putInt(lenAt, out.position() - lenAt - 4);
            }
        } else if ((type & 0xFF) == 0) {
            req.getInt();
            req.position(req.position() + 6);
            int count = req.getInt();
            byte[] id = new byte[req.get()];
            List<String> wanted = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                req.get(id);
                req.get();
                wanted.add(new String(id, StandardCharsets.UTF_8).toUpperCase());
            }
            out.putInt(0).putInt(version);
            int countAt = out.position();
            out.putInt(0);
            int found = 0;
            for (JSONObject row : rows) {
                if (wanted.contains(row.getString("mac").toUpperCase())) {
                    byte[] finger = row.getString("finger").getBytes(StandardCharsets.UTF_8);
                    putString(out, row.getString("mac"));
                    out.putInt(finger.length).put(finger);
                    found++;
                }
            }
            out.putInt(countAt, found);
        } else {
            return Answer.error(400, "Bad Request", "unknown packet type " + type);
        }
        out.putInt(2, out.position());
        return new Answer(200, "application/octet-stream", Arrays.copyOf(out.array(), out.position()));
    }

    private static String string(ByteBuffer in) {
        byte[] data = new byte[in.get() & 0xFF];
        in.get(data);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static void putString(ByteBuffer out, String s) {
        byte[] data = s.getBytes(StandardCharsets.UTF_8);
        out.put((byte) data.length).put(data);
    }
}

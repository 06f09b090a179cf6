package com.velsanix.location.utils;

import com.velsanix.location.entity.Beacon;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Beacon ids and MAC addresses in the forms the fingerprint data uses.
 */
public class MacUtils {

    /**
     * A beacon's id: the first four hex digits of its UUID, then major and minor as four hex
     * digits each, e.g. "FDA5" + "00A1" + "0010".
     */
    public static String encodeBleIDNoStrap(Beacon beacon) {
        String uuid = beacon.uuid == null ? "" : beacon.uuid.replace("-", "");
        // A null UUID, or one shorter than four hex digits, gives "".
        if (uuid.length() < 4) {
            return "";
        }
        // Major and minor fit four digits when they come from 16 bits, e.g. "FDA5…", 161 and 16
        // give "FDA500A10010".
        return (uuid.substring(0, 4) + String.format("%04X%04X", beacon.major, beacon.minor)).toUpperCase(Locale.US);
    }

    /** Six bytes of a MAC written "AA:BB:CC:DD:EE:FF", "AA_BB_..." or as plain hex; zeros if none. */
    public static void writeMac2Buffer(String mac, ByteBuffer buffer) {
        // Separators are dropped. Missing bytes are written as 0, so exactly six bytes are always
        // put. A non-hex pair throws NumberFormatException.
        String hex = mac == null ? "" : mac.replace(":", "").replace("_", "").replace("-", "");
        for (int i = 0; i < 6; i++) {
            int b = 0;
            if (hex.length() >= (i + 1) * 2) {
                b = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            buffer.put((byte) b);
        }
    }
}

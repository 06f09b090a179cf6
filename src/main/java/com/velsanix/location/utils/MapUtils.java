package com.velsanix.location.utils;

import android.bluetooth.BluetoothAdapter;

import com.velsanix.foundation.utils.SystemConfig;

import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Byte, string and collection helpers of the fingerprint download and BLE decoding, and the
 * device ids that the download packets carry.
 */
public class MapUtils {

    /**
     * A length longer than the data pads the copy with zeros.
     */
    public static byte[] copyOf(byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }

    public static byte[] copyOf(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** AES/ECB without padding; null when the data or key do not fit. */
    public static byte[] decryptAES(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            LogUtils.log(e);
            return null;
        }
    }

    /** A string written as one length byte and its bytes. */
    public static String getString(ByteBuffer buffer) {
        // The length byte comes first, e.g. 0x05 followed by five bytes.
        return getString(buffer, buffer.get());
    }

    /** The next length bytes as a string. */
    public static String getString(ByteBuffer buffer, byte length) {
        // Masking reads lengths from 128 to 255 as positive, e.g. 0xC8 gives 200. Too few bytes
        // left in the buffer throws.
        byte[] data = new byte[length & 0xFF];
        buffer.get(data);
        return new String(data);
    }

    /** The device id set through the SDK (DXSDK.setDevicesId), else the serial placeholder. */
    public static String getImei() {
        String id = SystemConfig.getInstance().getDevicesId();
        // A null or empty id gives fifteen zeros.
        return isEmpty(id) ? "000000000000000" : id;
    }

    public static String getWifiAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Takes the first "wlan" interface that has a six-byte address. %02X prints a Byte
                // argument unsigned, as two digits.
                if (nif.getName().startsWith("wlan") && mac != null && mac.length == 6) {
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (Exception e) {
            LogUtils.log(e);
        }
        // The same fixed address is returned when no interface matches or listing them fails.
        return "02:00:00:00:00:00";
    }

    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.getAddress() != null) {
                return adapter.getAddress();
            }
        } catch (SecurityException e) {
            LogUtils.log(e);
        }
        // The same fixed address is returned when there is no adapter, no address or no
        // permission.
        return "02:00:00:00:00:00";
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean isEmpty(Collection c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map m) {
        return m == null || m.isEmpty();
    }

    public static int length(byte[] data) {
        return data == null ? 0 : data.length;
    }

    public static int length(Map m) {
        return m == null ? 0 : m.size();
    }
}

package com.velsanix.foundation.utils;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests and the keyed text encoding the map pages use: UTF-8 bytes XOR-ed with the key's bytes,
 * in Base64 (an empty key gives plain Base64).
 */
public class StringEncoder {
    /**
     * Changes data in place and returns the same array; both callers pass a freshly made array.
     */
    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        // An empty key leaves the bytes unchanged, giving plain Base64.
        if (k.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // The key bytes repeat: key "ab" on 5 bytes uses a, b, a, b, a.
                data[i] ^= k[i % k.length];
            }
        }
        return data;
    }

    public static String encode(String text, String key) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP);
    }

    public static String decode(String text, String key) {
        // XOR is its own inverse, so decode(encode(t, k), k) gives back t.
        return new String(xor(Base64.decode(text, Base64.NO_WRAP), key), StandardCharsets.UTF_8);
    }

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest unsigned, and %032x restores the leading zeros BigInteger
            // drops.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure gives "" rather than an exception.
            return "";
        }
    }

    /** MD5 of a file written in the given radix (16: 32 hex digits), or null when unreadable. */
    public static String getFileMD5(String path, int radix) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            String value = new BigInteger(1, md.digest()).toString(radix);
            // Only radix 16 is padded to 32 digits; other radices drop leading zeros.
            return radix == 16 ? String.format("%32s", value).replace(' ', '0') : value;
        } catch (Exception e) {
            return null;
        }
    }
}

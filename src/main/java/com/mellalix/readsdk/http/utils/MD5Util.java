/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the digest byte by byte as hex.
 */
package com.mellalix.readsdk.http.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要, as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String digest(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff lifts the signed byte to 0..255, so -1 prints as ff, not ffffffff; %02x
                // keeps the leading zero, so 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this path is not expected.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Two static digest helpers. One is a reflected CRC-16 starting at 0xFFFF with polynomial 0xA001,
 * written as four upper-case hex digits; the other is SHA-256 of the UTF-8 bytes, written as 64
 * lower-case hex digits.
 */
package com.velsanix.foundation.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signatures: SHA-256 as 64 hex digits and CRC-16 (Modbus) as 4 hex digits.
 */
public class CRC16Util {
    public static String crc16Util(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            // Masking stops negative bytes from sign-extending; an empty array leaves the result
            // "FFFF".
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                // Shift right one bit and XOR with 0xA001 when the bit shifted out was 1.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return String.format("%04X", crc);
    }

    public static String encodeSHA256(String in) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(in.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA-256 provider becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}

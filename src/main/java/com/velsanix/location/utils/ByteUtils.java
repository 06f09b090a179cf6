package com.velsanix.location.utils;

/**
 * Byte helpers of the location module.
 */
public class ByteUtils {

    /** Upper-case hex text of the bytes, two digits each, e.g. {0x02, 0x1A} gives "021A". */
    public static String byteToHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                // Masking makes a negative byte print as two digits, e.g. 0xC5 gives "C5" rather
                // than "FFFFFFC5". Null data gives "".
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}

package com.obdenix.epub.lectek.bookformats.ceb.util;

/** Byte-order helpers for the CEB blocks: the file stores numbers little-endian, DataInput reads big-endian. */
public class FormatTransfer {

    /**
     * For example, 0x1234 becomes 0x3412.
     */
    public static short reverseShort(short value) {
        return Short.reverseBytes(value);
    }

    public static int reverseInt(int value) {
        return Integer.reverseBytes(value);
    }

    /**
     * Reads a uintvar (7 bits a byte, most significant first, high bit set on every byte but the
     * last) from the start of bytes: returns {value, number of bytes it took}.
     */
    public static long[] uintvarCount(byte[] bytes) {
        // For example, bytes 0x81 0x00 give {128, 2}. An empty array gives {0, 0}, and when no
        // byte has the high bit clear the whole array is read.
        long value = 0;
        int i = 0;
        while (i < bytes.length) {
            int b = bytes[i++] & 0xff;
            value = (value << 7) | (b & 0x7f);
            if ((b & 0x80) == 0) {
                break;
            }
        }
        return new long[]{value, i};
    }
}

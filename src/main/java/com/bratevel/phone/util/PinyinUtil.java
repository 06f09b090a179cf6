package com.bratevel.phone.util;

import java.nio.charset.Charset;

/**
 * First letter of a title for the shelf's alphabetical order: a Latin letter as it is (upper
 * case), a Chinese character by the pinyin initial of its GB2312 code, anything else "#".
 */
public class PinyinUtil {

    /** GB2312 codes where each initial starts (level-1 characters are ordered by pinyin). */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    /**
     * One letter fewer than STARTS: the last start only bounds the final letter, and codes from it
     * on give "#".
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    public static String getFirstLetter(String title) {
        if (title == null || title.trim().isEmpty()) {
            return "#";
        }
        // Leading spaces are skipped, and only the first character counts.
        char c = title.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
            // Two bytes means the character has a GB2312 code; any other length gives "#".
            if (b.length == 2) {
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                // The highest start not above code picks the letter, e.g. 0xB0C5 gives "B"; codes
                // below 0xB0A1 match none and give "#".
                for (int i = LETTERS.length() - 1; i >= 0; i--) {
                    if (code >= STARTS[i]) {
                        return code < STARTS[STARTS.length - 1] ? String.valueOf(LETTERS.charAt(i)) : "#";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "#";
    }
}

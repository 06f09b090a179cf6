package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The device id sent with requests and logs, and the SHA-1 used to sign requests.
 */
public class GeneralUtils {

    /** The device's Android id, "" when it has none. */
    public static String GetSerialNumber(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The lower-case hex SHA-1 of the UTF-8 text. */
    public static String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0..255, so each byte becomes exactly two digits: 10 is "0a" and
                // -1 is "ff". A SHA-1 gives 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

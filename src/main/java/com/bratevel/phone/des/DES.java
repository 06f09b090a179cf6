package com.bratevel.phone.des;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES (CBC, PKCS5 padding, Base64 text) of the magazine server's protocol: passwords, order ids
 * and purchase contents are sent encrypted, download addresses come back encrypted. The key is a
 * placeholder shared with the local server stand-in.
 */
public class DES {

    /**
     * Used as both key and IV. DESKeySpec reads its first 8 bytes and IvParameterSpec must be
     * exactly 8 bytes for DES, so changing its length makes every call return null.
     */
    private static final String KEY = "bratevel";

    /** Base64 of the encrypted text, or null when text is null. */
    public static String encryptDES(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the text on one line; DEFAULT decoding reads it either way.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The plain text of a Base64 cipher text, or null when it is not one. */
    public static String decryptDES(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new Cipher per call, as a Cipher keeps state and is not thread-safe.
     */
    private static Cipher cipher(int mode) throws Exception {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }
}

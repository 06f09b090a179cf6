package com.mellalix.readsdk.http.utils;

import android.util.Base64;

import com.mellalix.readsdk.config.AppConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加解密 (DES/CBC/PKCS5Padding, Base64 text). The first 8 bytes of the key are the DES key
 * and the IV; a shorter key is padded with zeros. Without a key, AppConfig.DES_KEY is used.
 */
public class DESUtil {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String encrypt(String data) {
        return encrypt(data, AppConfig.DES_KEY);
    }

    public static String decrypt(String data) {
        return decrypt(data, AppConfig.DES_KEY);
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key);
            // NO_WRAP keeps the Base64 output on a single line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Encryption errors are wrapped as unchecked exceptions, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws IllegalArgumentException when the text was not made with this key.
     */
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, key);
            // Bad Base64 input also ends in IllegalArgumentException, thrown by Base64.decode.
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Only the first 8 UTF-8 bytes of the key count, so two keys sharing those bytes act the same.
     * A multi-byte character may be cut at byte 8.
     */
    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] keyBytes = new byte[8];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(8, given.length));
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The same 8 bytes serve as both DES key and IV. Decryption only works with exactly the
        // same derived bytes.
        cipher.init(mode, secretKey, new IvParameterSpec(keyBytes), new SecureRandom());
        return cipher;
    }
}

/*
 * Turns AES-128 ciphertext back into plain bytes with one doFinal call, stripping the padding; any
 * failure is thrown to the caller.
 */
package com.obdenix.epub.lectek.bookformats.ceb.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES-128 decryption of the encrypted text of CEB blocks. */
public class SimpleCrypto {

    public static byte[] decryptAES128(byte[] rawKey, byte[] encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Only the first 16 bytes of rawKey are used; a key shorter than 16 bytes throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rawKey, 0, 16, "AES"));
        return cipher.doFinal(encrypted);
    }
}

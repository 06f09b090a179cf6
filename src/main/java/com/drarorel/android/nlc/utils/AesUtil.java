/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding and carries the ciphertext
 * as Base64. Both methods derive the key and the initialization vector from the same decoded
 * constant, so decode reads back what encode produced.
 */
package com.drarorel.android.nlc.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static final String key = "YOUR_AES_KEY_BASE64";          //秘钥
    /**
     * UTF-8 on both sides lets non-ASCII text round-trip.
     */
    private static Charset CHARSET = Charset.forName("utf-8");

    /**
     * 加密
     * @param data
     * @return
     * @throws Exception
     */
    public static String encode(String data) throws Exception {
        // One padding character is appended before decoding, and the decoded bytes serve as the
        // key and, through their first 16, as the IV. For example, a 43-character value becomes 44
        // characters, which decode to 32 bytes. Any length other than 16, 24 or 32 bytes makes
        // init throw.
        byte[] iv = Base64.decode((key + "=").getBytes(), Base64.DEFAULT);
        Cipher cipherAES = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKey secretKey = new SecretKeySpec(iv, "AES");

        IvParameterSpec ivParams = new IvParameterSpec(iv, 0, 16);
        cipherAES.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
        byte[] byteContent = cipherAES.doFinal(data.getBytes(AesUtil.CHARSET));

        // Base64.DEFAULT inserts line breaks, including a trailing newline, and decode's DEFAULT
        // decoding accepts them.
        byteContent = Base64.encode(byteContent, Base64.DEFAULT);
        return new String(byteContent);
    }

    /**
     * AES解密放方法
     * @param data
     * @return
     * @throws Exception
     */

    public static String decode(String data) throws Exception {
        byte[] iv = Base64.decode((key + "=").getBytes(), Base64.DEFAULT);
        Cipher cipherAES = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKey secretKey = new SecretKeySpec(iv, "AES");

        IvParameterSpec ivParams = new IvParameterSpec(iv, 0, 16);
        cipherAES.init(Cipher.DECRYPT_MODE, secretKey, ivParams);

        byte[] byteContent = Base64.decode(data.getBytes(), Base64.DEFAULT);
        // A wrong key or altered input usually fails the padding check here and throws.
        byteContent = cipherAES.doFinal(byteContent);
        return new String(byteContent, AesUtil.CHARSET);
    }

}

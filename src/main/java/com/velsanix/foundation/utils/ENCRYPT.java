/*
 * AES/CBC/PKCS5Padding encryption helpers that work at three levels: strings (encrypted bytes
 * carried as upper-case hex), single files or streams (optionally passed through MapZip before
 * encrypting or after decrypting), and whole directory trees mirrored into an output folder. Every
 * path takes its key from getKey, which joins the getOne..getFour pieces, and the byte-level
 * encrypt and decrypt build the same fixed IV. That shared key and IV are what let output from one
 * side be read back by the other.
 */
package com.velsanix.foundation.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: AES加密算法封装
 */
public class ENCRYPT {
    /**
     * encrypt (mode 0) or decrypt (mode 1) a folder
     * @param indir
     * @param out
     * @param mode
     * @param b whether the content is zipped
     */
    private static void aes(String indir, String out, int mode, boolean b) {
        // Only 0 and 1 are acted on; any other mode returns without touching the file system.
        if (0 == mode) {
            encrypt(indir, out, b);
        } else if (1 == mode) {
            decrypt(indir, out, b);
        }
    }

    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            // Single-digit values are left-padded so every byte takes exactly two characters, e.g.
            // 10 gives "a", then "0a", and "0A" after upper-casing.
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        hs = hs.toUpperCase();
        return hs;
    }

    /**
     * 解密
     * @param sSrc 
     * @return
     */
    public static final String decrypt(String sSrc) {
        try {
            // The hex text is decoded back to cipher bytes first; an odd-length input throws
            // inside hex2byte and ends up as the null return below.
            byte[] enc = hex2byte(sSrc.getBytes());
            byte[] result = decrypt(enc, getKey());
            // The decrypted bytes are decoded with the platform default charset, matching the
            // getBytes() used in encrypt(String).
            return new String(result);
        } catch (Exception e) {
            // Any failure (null input, bad hex, wrong key, bad padding) is collapsed into null, so
            // callers must null-check.
            return null;
        }

    }

    /**
     * decryption the folder
     * @param indir
     * @param out
     * @param b
     */
    private static void decrypt(String indir, String out, boolean b) {
        File f = new File(indir);
        File tag = new File(out);

        // list files in f
        File[] files = f.listFiles();

        // mkdirs also creates any missing parent folders of out.
        if (!tag.exists()) {
            tag.mkdirs();
        }

        // indir must be an existing directory; otherwise listFiles returns null and this loop
        // throws NullPointerException.
        for (File file : files) {
            if (file.isFile()) {
                if (file.getName().indexOf(".DS_Store") >= 0) {
                    continue;
                }
                decryptFile(file.getPath(), out + File.separator + file.getName(), b);
            } else if (file.isDirectory()) {
                // Recursing with out extended by the folder name rebuilds the same relative tree
                // under out.
                decrypt(file.getPath(), out + File.separator + file.getName(), b);
            }
        }
    }

    public static byte[] decrypt(byte[] encrypted, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        // The IV must be byte-for-byte the one used in encrypt, or the first block decrypts to
        // garbage.
        IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] original = cipher.doFinal(encrypted);
        return original;
    }

    /**
     * 解密文件
     * @param filestream
     * @param b
     * @return
     */
    public static InputStream decryptFile(InputStream filestream, boolean b) {
        byte[] re;
        InputStream in = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            // The whole stream is buffered in 4096-byte chunks because doFinal needs the complete
            // ciphertext; filestream is left open for the caller to close.
            while ((n = filestream.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }
            byte[] buffer = bos.toByteArray();
            // When b is true, decryption comes before unzip, the reverse of encryptFile's
            // zip-then-encrypt order.
            if (b) {
                re = decrypt(buffer, ENCRYPT.getKey());
                byte[] unzipData = MapZip.unzip(re);
                in = new ByteArrayInputStream(unzipData);
            } else {
                byte[] encryptedData = decrypt(buffer, ENCRYPT.getKey());
                in = new ByteArrayInputStream(encryptedData);
            }
            in.available();
        } catch (Exception e) {
            // Errors are printed and turned into a null return instead of being thrown.
            e.printStackTrace();
            in = null;
        }
        return in;

    }

    /**
     * 解密文件
     * @param p
     * @param out
     * @param b
     */
    private static void decryptFile(String p, String out, boolean b) {
        try {
            File f_in = new File(out);
            InputStream in = new FileInputStream(p);
            OutputStream os = new FileOutputStream(f_in);
            if (!f_in.exists()) {
                f_in.createNewFile();
            }

            // read the encrypted file
            byte[] en = new byte[in.available()];

            in.read(en);
            if (b) {
                // Same order as the stream version: decrypt first, then unzip when b is true.
                os.write(MapZip.unzip(ENCRYPT.decrypt(en, ENCRYPT.getKey())));
            } else {
                os.write(ENCRYPT.decrypt(en, ENCRYPT.getKey()));
            }
            os.close();
            in.close();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so one bad file does not stop the directory
            // walk that called this.
            e.printStackTrace();
        }
    }

    /**
     * 加密
     * @param sSrc
     * @return
     */
    public static final String encrypt(String sSrc) {
        try {
            byte[] result = encrypt(sSrc.getBytes(), getKey());
            // The ciphertext is hex-encoded so it can be stored as text and read back by
            // decrypt(String).
            return byte2hex(result);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * encryption the folder
     * @param indir
     * @param out
     * @param b
     */
    private static void encrypt(String indir, String out, boolean b) {
        File f = new File(indir);
        File tag = new File(out);

        File[] files = f.listFiles();
        if (!tag.exists()) {
            tag.mkdirs();
        }
        for (File file : files) {
            if (file.isFile()) {
                // Names containing ".DS_Store" are skipped and never copied to out.
                if (file.getName().indexOf(".DS_Store") >= 0) {
                    continue;
                }
                encryptFile(file.getPath(), out + File.separator + file.getName(), b);
            } else if (file.isDirectory()) {
                encrypt(file.getPath(), out + File.separator + file.getName(), b);
            }

        }
    }

    /**
     * The key string's bytes must be 16, 24 or 32 long for AES; any other length makes cipher.init
     * throw InvalidKeyException.
     */
    public static byte[] encrypt(byte[] clear, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec("0000000000000000".getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    /**
     * 加密文件
     * @param p
     * @param out
     * @param b
     */
    private static void encryptFile(String p, String out, boolean b) {
        try {
            File f_in = new File(out);
            InputStream in = new FileInputStream(p);
            OutputStream os = new FileOutputStream(f_in);
            if (!f_in.exists()) {
                f_in.createNewFile();
            }

            // read the source file
            byte[] en = new byte[in.available()];
            in.read(en);
            if (b) {
                // When b is true, the data is zipped before encryption so the compressor sees the
                // plain bytes.
                os.write(ENCRYPT.encrypt(MapZip.zip(en), ENCRYPT.getKey()));
            } else {
                os.write(ENCRYPT.encrypt(en, ENCRYPT.getKey()));
            }
            os.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFour() {
        return "off";

    }

    public static String getKey() {
        // getTwo returns an int, so string concatenation inserts it as the digit "1" between the
        // other pieces.
        return ENCRYPT.getOne() + ENCRYPT.getTwo() + ENCRYPT.getThree() + ENCRYPT.getFour();
    }

    /**
     * @return the one
     */
    public static String getOne() {
        return "O3fX{j{{*";
    }

    /**
     * @return the three
     */
    public static String getThree() {
        return ":r[S[rTOYBbz)+mDIc}";
    }

    /**
     * @return the two
     */
    public static int getTwo() {
        return 1;
    }

    public static byte[] hex2byte(byte[] b) {
        // Two hex characters make one byte, so an odd count cannot be decoded.
        if ((b.length % 2) != 0)
            throw new IllegalArgumentException("IllegalArgumentException");
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // parseInt gives 0..255 and the cast wraps the upper half, e.g. "FF" becomes 255 and
            // then byte -1, undoing byte2hex.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    public static void main(String[] args) {

    }
}

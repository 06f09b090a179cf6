/*
 * Turns a string into the 32-character lowercase hex form of its MD5 digest, in two variants.
 * getMD5Str encodes the text as UTF-8 and exits the process if MD5 is unavailable. md5 uses the
 * platform default charset and returns null in that case. main hashes a fixed input and prints
 * whether it equals an expected digest.
 */
package com.drarorel.android.nlc.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static void main(String[] args) {
        String temp = "YOUR_SIGN_SOURCE";
        String encrypt = getMD5Str(temp);
        System.out.println(encrypt);
        System.out.println(encrypt.equals("49fadfd186e734d69163ad15dd7dddf9"));
    }

    /**
     * Each digest byte is masked with 0xFF to get 0 to 255, then padded to two hex digits: 0x0A
     * gives "a", which becomes "0a", and -1 gives "ff".
     */
    public static String getMD5Str(String str) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] byteArray = messageDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }

    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] b = md.digest();
            StringBuffer sb = new StringBuffer("");
            for (byte val : b) {
                // Adding 256 to a negative byte gives the same unsigned value as masking, so -16
                // becomes 240, "f0". Values under 16 get a leading zero.
                int i = val;
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}

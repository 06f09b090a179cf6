/*
 * Performs raw RSA modular exponentiation with a caller-supplied exponent and modulus. encrypt
 * packs the text's bytes into one integer, least significant byte first, raises it to the exponent
 * mod the modulus and returns the result as hex. The decrypt overloads raise a ciphertext given as
 * hex, BigInteger or big-endian bytes and unpack the result low byte first. Every method turns a
 * failure into "" or null instead of throwing.
 */
package com.velsanix.location.utils;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * rsa加密
 */

public class Rsa {

    // 解密输出的最大字节数
    private static final int MAX_DECRYPT_BLOCK = 16;

    public static String encrypt(String val, BigInteger exponent, BigInteger modulus)
    {
        try
        {
            // Uses the platform default charset, so the same text can pack to different integers
            // on different devices.
            byte[] encstr = val.getBytes();

            BigInteger encode = new BigInteger("0");
            BigInteger base = new BigInteger("256");
            BigInteger temp = new BigInteger("1");
            // Byte i is weighted by 256^i, so "AB" (0x41, 0x42) packs to 65 + 66*256 = 16961.
            for (byte anEncstr : encstr) {
                BigInteger BI1 = new BigInteger(Integer.valueOf(anEncstr & 0xFF).toString());
                encode = encode.add(BI1.multiply(temp));
                temp = temp.multiply(base);
            }
            BigInteger bi2 = encode.modPow(exponent, modulus);
            return bi2.toString(16);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static byte[] decrypt(byte[] val, BigInteger exponent, BigInteger modulus)
    {
        try
        {
            // Reads val as big-endian two's complement, so a set top bit gives a negative number
            // unless a zero byte leads.
            BigInteger encode = new BigInteger(val);

            BigInteger decryp = encode.modPow(exponent, modulus);

            int num = 0;
            byte[] destr = new byte[MAX_DECRYPT_BLOCK];
            BigInteger base = new BigInteger("256");
            // The do-while runs at least once, so a zero result still yields one zero byte.
            // Extraction stops after 16 bytes, and unused array slots stay zero.
            do
            {
                BigInteger[] temp = decryp.divideAndRemainder(base);
                decryp = temp[0];
                int quodinent = temp[1].intValue();
                destr[num] = (byte) quodinent;
                num++;
            }while((decryp.bitCount() > 0) && (num < MAX_DECRYPT_BLOCK));

            return destr;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static String decrypt(String ssmi, BigInteger exponent, BigInteger modulus)
    {
        try
        {
            BigInteger encode = new BigInteger(ssmi, 16);

            return decrypt(encode, exponent, modulus);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String decrypt(BigInteger ssmi, BigInteger exponent, BigInteger modulus)
    {
        try
        {
            BigInteger encode = ssmi.modPow(exponent, modulus);
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            BigInteger base = new BigInteger("256");
            // A zero result writes nothing and returns an empty string. The bytes come out low
            // byte first, mirroring the packing in encrypt.
            while (encode.bitCount() > 0)
            {
                BigInteger[] temp = encode.divideAndRemainder(base);
                encode = temp[0];
                int quodinent = temp[1].intValue();
                str.write(quodinent);
            }

            return str.toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    // Reverses the bytes and puts a leading zero byte in front
    public static byte[] byteReverse(byte[] b) {
        // Output is one byte longer than the input, and r[0] stays zero, so BigInteger(byte[])
        // reads the reversed bytes as non-negative.
        byte[] r = new byte[b.length + 1];
        r[0] = 0x0;
        for (int i = 1; i <= b.length; i++) {
            r[i] = b[b.length - i];
        }
        return r;
    }
}

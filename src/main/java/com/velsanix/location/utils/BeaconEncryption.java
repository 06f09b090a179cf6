/*
 * Decrypts an encrypted beacon advertisement with TEA. decryptMacAdvData picks a key from the
 * advertised tx power byte. It packs five bytes of compress_data and advertisement bytes 17–19
 * into the static eight-byte compress_buffer, and DecryptBuffer decrypts that buffer in place
 * through DecryptTEA. The results are then spread into decompress_data and into a copy of the
 * advertisement in datas. compress_buffer is static and overwritten by every call, so it only ever
 * holds the latest call's result.
 */
package com.velsanix.location.utils;

public class BeaconEncryption {
    private static int BASE_TX_POWER=-59;
    private static int KEY_COUNT=10;
    private static int KEY_LENGTH=4;
    private static int sizeofUint32=4;
    
    /**
     * One row per key, KEY_COUNT rows of KEY_LENGTH words each, picked by the index computed in
     * decryptMacAdvData.
     */
    private static int[][] key_array={
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
        {0x00000000, 0x00000000, 0x00000000, 0x00000000},
    };
    
    private static int COMPESS_BUFFER_LENGTH=8;
    /**
     * Shared scratch block; all eight entries are overwritten before each decryption.
     */
    static int[] compress_buffer = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88};

    public static void decryptMacAdvData(int[] mac_data, int n_length, int[] compress_data, int[] decompress_data, int[] datas){
        int [] key;
        // the key is chosen by the difference between the base and the advertised tx power
        int index=((BASE_TX_POWER-toSignedByte(mac_data[20]))%KEY_COUNT+KEY_COUNT)%KEY_COUNT;
        key=key_array[index];
        
        for(int i=0;i<KEY_LENGTH;i++)
            printHexString(key[i]);
        // Eight bytes make exactly one TEA block of two 32-bit words.
        int compress_length=8;
        // data aliases the static buffer, so the decryption result lands in compress_buffer
        // itself.
        int[] data=compress_buffer;
        data[0]=compress_data[0];
        data[1]=compress_data[1];
        data[2]=compress_data[2];
        data[3]=compress_data[3];
        data[4]=compress_data[4];
        data[5]=mac_data[17];
        data[6]=mac_data[18];
        data[7]=mac_data[19];

        DecryptBuffer(data,compress_length,key);
        data=compress_buffer;
        // DecryptTEA writes each word most significant byte first, so these reversals restore the
        // order in which byteToInt read the bytes.
        decompress_data[0]=data[3];
        decompress_data[1]=data[2];
        decompress_data[2]=data[1];
        decompress_data[3]=data[0];
        decompress_data[4]=data[7];
        decompress_data[5]=compress_data[5];
	// copy mac_data into datas
	int copy_length=Math.min(n_length, Math.min(mac_data.length, datas.length));
	for (int index00=0; index00<copy_length ;index00++){
		datas[index00]=mac_data[index00];
	}
        data=compress_buffer;
        // Decrypted bytes go back, reversed, into the positions 17–19 they were taken from.
        datas[17]=data[6];
        datas[18]=data[5];
        datas[19]=data[4];
        datas[20]=BASE_TX_POWER;
    }
    
    private static void DecryptBuffer(int[] data, int length, int[] key){
        int offset=0;
        int left_size=length;
        // A trailing part shorter than eight bytes is left undecrypted.
        while(offset<length && left_size>=sizeofUint32*2){
            DecryptTEA(data, data, offset, key, 8);
            offset+=sizeofUint32*2;
            left_size-=sizeofUint32*2;
        }
    }

    private static void DecryptTEA(int[] in_data, int[] out_data, int offset, int[] key, int circle){
        long[] in=byteToInt(in_data,offset);
        //输入
        long y=in[0],
               z=in[1],
               sum=0xf1bbcdc8L,
               delta=0x9e3779b9L,
               a=key[0],
               b=key[1],
               c=key[2],
               d=key[3];
        printHexString(y);
        printHexString(z);
        printHexString(delta);
        printHexString(sum);
        int n=circle;

        // TEA decryption rounds, kept within 32 bits
        while(n-->0){
            // Each round undoes one encryption round, z before y, with the masks keeping every
            // value within unsigned 32 bits.
            z-=(((y<<4&0xffffffffL)+c)^(y+sum)^((y>>5)+d))&0xffffffffL;
            z&=0xffffffffL;
            printHexString(z);
            y-=(((z<<4&0xffffffffL)+a)^(z+sum)^((z>>5)+b))&0xffffffffL;
            y&=0xffffffffL;
            printHexString(y);
            sum-=delta;
            sum&=0xffffffffL;
            
        }
        printHexString(y);
        printHexString(z);
        long [] tmp=in;
	tmp[0]=y;
        tmp[1]=z;
        intToByte(in,out_data,offset); //目前执行的逻辑是将该数据存在in中的内存，然后将in覆盖out
    }
   
    private static long[] byteToInt(int[] input,int offset){
    	// Each array element must hold one byte value 0–255, since the shifted values are ORed
    	// together; bytes are read least significant first.
    	long[] output = new long[input.length >> 2];
        int index = 0;
        for(int i = offset; i < input.length; i += 4){
            output[index] = transform(input[i]) 
            				| (transform(input[i + 1]) << 8) 
            				| (transform(input[i + 2]) << 16)
            				| (transform(input[i + 3]) << 24 & 0xFFFFFFFFL);
            index++;
        }
        return output;
    }
    private static void intToByte(long[] input, int[] output, int offset){
        int index = 0;
        // The bound is fixed at 8, so only the first block's two words are written.
        for(int i = offset; i < 8; i += 4){
            output[i + 3] = (int)(input[index] & 0xFF);
            output[i + 2] = (int)((input[index] >> 8) & 0xFF);
            output[i + 1] = (int)((input[index] >> 16) & 0xFF);
            output[i] = (int)((input[index] >> 24) & 0xFF);
            index++;
        }
    }

    private static long transform(int temp){
        return (long)temp & 0x00000000FFFFFFFFL;
    }
    
    private static void printHexString(long a){
    }
    private static void printHexString(int a){
    }

    /**
     * Keeps the low 8 bits and sign-extends them, e.g. 0xC5 becomes -59.
     */
    private static int toSignedByte(int data){
        byte a=(byte)data;
        return (int)a;
    }
}

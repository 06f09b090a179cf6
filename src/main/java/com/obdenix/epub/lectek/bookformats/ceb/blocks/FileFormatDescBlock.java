/*
 * Reads the fixed file header: skips to and stores the data index position, then copies the key
 * bytes into a static array. That static key is shared by every block: isEncrypt tests it and
 * getAesRawKey derives the AES-128 key from it, so this read must run before any other block
 * reads.
 */
package com.obdenix.epub.lectek.bookformats.ceb.blocks;

import com.obdenix.epub.lectek.bookformats.ceb.resources.DRMDecryInterface;
import com.obdenix.epub.lectek.bookformats.ceb.resources.FileFormatDescResource;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;
import java.util.Hashtable;

public class FileFormatDescBlock extends Block<FileFormatDescResource> {
	/**
	 * 0x84 is 132, the 40 + 4 + 56 + 32 bytes that read consumes.
	 */
	public static int metaInfoPos = 0x84;
	private int dataIndexBlockPos;
	private FileFormatDescResource res = new FileFormatDescResource(this);
	public static byte[] aesRawKey = new byte[32];
	
	// Interleaves the first 8 bytes with the same 8 bytes reversed into a 16-byte key.
	public static byte[] changeBytes(byte[] b) {
		// With b0..b7 as input the result is b0,b7,b1,b6,b2,b5,...,b7,b0; bytes 8 to 31 of the key
		// are unused, and input shorter than 8 bytes throws.
		byte[] ret = new byte[16];
		for (int i = 0; i < 8; i++) {
			ret[i * 2] = b[i];
			ret[i * 2 + 1] = b[7 - i];
		}
			
		return ret;
	}
	public static byte[] getAesRawKey() {
		return changeBytes(aesRawKey);
	}
	
	public static boolean isEncrypt() {
	    for (byte b : aesRawKey)
	        if(b != 0)
	            return true;
	    return false;
	}
	

	public FileFormatDescBlock() throws IOException {
	}
	
	@Override
	public int getResourcesCount() {
		return 1;
	}

	@Override
	public void addResource(Short id, FileFormatDescResource res) {
		this.res = res;
	}

	@Override
	public void addResource(String id, FileFormatDescResource resource) {}

	@Override
	public Hashtable<Short, FileFormatDescResource> resources() {
		// A new one-entry table is built on each call, keyed by the stored resource's id.
		Hashtable<Short, FileFormatDescResource> ret = new Hashtable<Short, FileFormatDescResource>();
		ret.put(res.getId(), res);
		return ret;
	}

	@Override
	public void read(DataInput in) throws IOException {
		in.skipBytes(40);
		dataIndexBlockPos = FormatTransfer.reverseInt(in.readInt());
		in.skipBytes(56);
		in.readFully(aesRawKey);
	}

	@Override
	public FileFormatDescResource getResource(String id) {
		return null;
	}

	@Override
	public FileFormatDescResource getResource(short id) {
		return null;
	}

	@Override
	public void read(DataInput in, DRMDecryInterface dec) throws Exception {
		
	}

	public int getDataIndexBlockPos() {
		return dataIndexBlockPos;
	}

	@Override
	public void recycle() {
		
	}

}

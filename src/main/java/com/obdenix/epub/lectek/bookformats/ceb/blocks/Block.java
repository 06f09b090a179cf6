/*
 * Sets the shared contract for each parsed section of the book file: read itself from a DataInput,
 * keep resources in short-keyed tables, and release them in recycle.
 */
package com.obdenix.epub.lectek.bookformats.ceb.blocks;

import com.obdenix.epub.lectek.bookformats.ceb.resources.DRMDecryInterface;
import com.obdenix.epub.lectek.bookformats.ceb.resources.Resource;
import com.obdenix.epub.lectek.bookformats.ceb.util.SimpleCrypto;

import java.io.DataInput;
import java.util.Hashtable;

public abstract class Block<T extends Resource> {
	
	Block() {};
	
	public abstract int getResourcesCount();
	public abstract void addResource(Short id, T resource);
	public abstract void addResource(String id, T resource);
	public abstract Hashtable<Short, T> resources();
	public abstract void read(DataInput in) throws Exception;
	public abstract void read(DataInput in, DRMDecryInterface dec) throws Exception;
	public abstract T getResource(String id);
	public abstract T getResource(short id);
	public abstract void recycle();
	
	/**
	 * Reads exactly txtLength bytes and decrypts them with the AES key from FileFormatDescBlock,
	 * whose header must be read first; the returned length may differ from txtLength.
	 */
	public static byte[] getEncryptionDataInput(DataInput in, short txtLength) throws Exception {
		byte[] ret = new byte[txtLength];
		in.readFully(ret);
		return SimpleCrypto.decryptAES128(FileFormatDescBlock.getAesRawKey(), ret);
	}

}

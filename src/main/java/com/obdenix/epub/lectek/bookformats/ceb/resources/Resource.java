/*
 * Base for the entries of a format block. The constructor registers each entry with its block by
 * id, and a subclass's readMappingTable fills in the name, offset and length. readBodyContent then
 * loads contentLength bytes into an in-memory stream. Subclasses decide how the mapping table is
 * laid out and whether content is decrypted through the DRMDecryInterface set on the entry.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

import com.obdenix.epub.lectek.bookformats.ceb.blocks.Block;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 描述：格式块中的实例的抽象对象
 */
public abstract class Resource {

	protected String name;

	protected InputStream content;

	protected int contentLength;

	protected boolean isCompressed = false;

	protected short nameLength;

	protected int offset;

	protected boolean isEncryptioned = false;

	protected DRMDecryInterface decryInterface;

	protected Block block;
	
	protected short id;

	public Resource(Block block, short id) {
		super();
		this.block = block;
		this.id = id;
		// Registers during construction, so the block holds the entry before any of its fields are
		// read.
		block.addResource(id, this);
	}

	public void readBodyContent(DataInput in) throws Exception {
		if (contentLength < 0) {
			throw new IOException("Invalid content length: " + contentLength);
		}
		if (in instanceof RandomAccessFile) {
			RandomAccessFile raf = (RandomAccessFile) in;
			// For a RandomAccessFile, the length is checked against the bytes left in the file
			// before allocating; other inputs rely on readFully failing at end of stream.
			if (contentLength > raf.length() - raf.getFilePointer()) {
				throw new IOException("Invalid content length: " + contentLength);
			}
		}
		byte[] buf = new byte[contentLength];
		in.readFully(buf);
		this.content = new ByteArrayInputStream(buf);
	}

	/** 读取映射表部分,不同的实例读法不同,调用顺序不同 */
	public abstract void readMappingTable(DataInput in) throws Exception;
	
	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * True only for a non-empty name ending in .html, .xhtml or .smil; the check is
	 * case-sensitive, so PAGE.HTML gives false.
	 */
	public boolean isSmilOrHtml() {
		return name != null && !name.equals("")
				&& (name.endsWith(".html") || name.endsWith(".xhtml") || name.endsWith(".smil"));
	}

	public short getNameLength() {
		return nameLength;
	}

	public int getOffset() {
		return offset;
	}

	public InputStream getContent() {
		return content;
	}

	public void setContent(InputStream content) {
		this.content = content;
	}

	public int getContentLength() {
		return contentLength;
	}

	public boolean isCompressed() {
		return isCompressed;
	}

	public void setCompressed(boolean isCompressed) {
		this.isCompressed = isCompressed;
	}

	public boolean isEncryptioned() {
		return isEncryptioned;
	}

	public void setEncryptioned(boolean isEncryptioned) {
		this.isEncryptioned = isEncryptioned;
	}

	/**
	 * 获取解压流，默认返回 null
	 */
	public DataInput getCompressedInputStream(InputStream in)
			throws IOException {
		return null;
	}

	public static DataInputStream getEncryptionedDataInputStream(InputStream in)
			throws IOException {
		return new DataInputStream(getEncryptionedInputStream(in));
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Block getBlock() {
		return block;
	}

	/** 回收资源 */
	public abstract void recycle();

	/** 设置解解密接口，用于只读部分资源解密，内容编辑无效 */
	public void setDRMDecryInterface(DRMDecryInterface decryInterface) {
		this.decryInterface = decryInterface;
	}

	/**
	 * 抽象解密流中的加密数据算法,默认原样输出
	 */
	public static InputStream getEncryptionedInputStream(InputStream in)
			throws IOException {
		// Returns the same stream unchanged; getEncryptionedDataInputStream only wraps it in a
		// DataInputStream.
		return in;
	}

}

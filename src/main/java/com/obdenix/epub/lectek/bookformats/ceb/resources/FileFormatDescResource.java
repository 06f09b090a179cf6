/*
 * Holds the file-format header fields with their defaults. There is no mapping table, so
 * readMappingTable reads nothing, and the entry registers with its block under id 0.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

import com.obdenix.epub.lectek.bookformats.ceb.blocks.FileFormatDescBlock;

import java.io.DataInput;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：FileFormatDesc实例 没有映射表，文件格式头部由 FileFormatDesc
 * 解析即可
 */
public class FileFormatDescResource extends Resource {
	public FileFormatDescResource(FileFormatDescBlock block) throws IOException {
		super(block, (short) 0);
	}

	public void setCEBVersion(String mCEBVersion) {
		this.CEBVersion = mCEBVersion;
	}

	private String CEBVersion; // CEB版本号

	public String getCEBSort() {
		return CEBSort;
	}

	public void setCEBSort(String mCEBSort) {
		this.CEBSort = mCEBSort;
	}

	private String CEBSort; // CEB类别

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String mOwnerName) {
		this.ownerName = mOwnerName;
	}

	private String ownerName = "ChinaTelecom"; // 所属机构名

	public String getCEBFlag() {
		return CEBFlag;
	}

	public void setCEBFlag(String mCEBFlag) {
		this.CEBFlag = mCEBFlag;
	}

	private String CEBFlag = "XCEB"; // CEB标识

	public int getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(int mCreatedDate) {
		this.createdDate = mCreatedDate;
	}

	/**
	 * Defaults to the current date, formatted as yyyyMMdd and parsed to an eight-digit integer.
	 */
	private int createdDate = Integer.valueOf(new SimpleDateFormat("yyyyMMdd")
			.format(new Date()));

	public int getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(int mModifiedDate) {
		this.modifiedDate = mModifiedDate;
	}

	/**
	 * Copies createdDate, which works because that field is declared, and so initialized, earlier;
	 * moving this line above it would yield 0.
	 */
	private int modifiedDate = createdDate;

	@Override
	public void readMappingTable(DataInput in) throws IOException {

	}

	@Override
	public void recycle() {
		

	}

}

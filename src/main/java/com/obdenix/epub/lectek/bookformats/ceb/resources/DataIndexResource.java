/*
 * Reads one entry of a data-index mapping table, which holds an id, a file offset and a block
 * length, and shifts the offset when the file is encrypted.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

import com.obdenix.epub.lectek.bookformats.ceb.blocks.DataIndexBlock;
import com.obdenix.epub.lectek.bookformats.ceb.blocks.FileFormatDescBlock;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;

/**
 * 描述：DataIndex 实例映射表
 */
public class DataIndexResource extends Resource {
	private int blockLength;

	DataIndexBlock mDataIndexBlock;

	public DataIndexResource(DataIndexBlock block, short id) {
		super(block, id);
		this.mDataIndexBlock = block;
	}

	public int getBlockLength() {
		return blockLength;
	}

	public void setBlockLength(int blockLength) {
		this.blockLength = blockLength;
	}

	@Override
	public void readMappingTable(DataInput in) throws Exception {
		id = FormatTransfer.reverseShort(in.readShort());
		if (FileFormatDescBlock.isEncrypt()) {
			// When the file is encrypted, the stored offset is increased by the plain minus
			// encrypted mapping-table length; with lengths 120 and 100, it adds 20.
			int deString = mDataIndexBlock.plainTextmappingTableLength
			- mDataIndexBlock.encryptTextmappingTableLength;
			this.offset = FormatTransfer.reverseInt(in.readInt()) + deString;
		} else {
			this.offset = FormatTransfer.reverseInt(in.readInt());
		}
		// The three fields must be read in this order: id, then offset, then length.
		blockLength = FormatTransfer.reverseInt(in.readInt());
	}

	@Override
	public void recycle() {
		

	}
}

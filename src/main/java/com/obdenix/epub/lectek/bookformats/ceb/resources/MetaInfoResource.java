/*
 * Reads one metadata entry's mapping-table record (id, compression flag, a skipped byte, offset,
 * content length and name) and then registers the entry by name.
 */
package com.obdenix.epub.lectek.bookformats.ceb.resources;

import com.obdenix.epub.lectek.bookformats.ceb.blocks.MetaInfoBlock;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.io.IOException;

/**
 * 描述：元数据信息
 */
public class MetaInfoResource extends Resource {

	public MetaInfoResource(MetaInfoBlock mMetaInfoBlock, short id) {
		super(mMetaInfoBlock, id);
	}

	@Override
	public void readMappingTable(DataInput in) throws IOException {
		id = FormatTransfer.reverseShort(in.readShort()); 
		if (in.readByte() == 1)
			this.setCompressed(true); // 被压缩
		else
			this.setCompressed(false); // 没有被压缩

		in.readByte();
		// Unlike DataResource, this uses the offset as stored, with no mapping-table length
		// adjustment.
		offset = FormatTransfer.reverseInt(in.readInt());
		contentLength = FormatTransfer.reverseInt(in.readInt());
		nameLength = FormatTransfer.reverseShort(in.readShort());
		// Without this check, a negative length would fail later when the array is allocated.
		if (nameLength < 0) {
			throw new IOException("Invalid name length: " + nameLength);
		}
		byte[] tmp = new byte[nameLength];
		in.readFully(tmp);
		name = new String(tmp);
		block.addResource(name, this);
	}

	@Override
	public void recycle() {
		

	}
}

/*
 * Parses the data index: a count and a mapping-table length, then one DataIndexResource per entry,
 * read from a decrypted copy of the table when the header carries a key. Each entry gets its own
 * DataBlock, kept in the blocks table.
 */
package com.obdenix.epub.lectek.bookformats.ceb.blocks;

import com.obdenix.epub.lectek.bookformats.ceb.resources.DRMDecryInterface;
import com.obdenix.epub.lectek.bookformats.ceb.resources.DataIndexResource;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Hashtable;

public class DataIndexBlock extends Block<DataIndexResource> {
	public short encryptTextmappingTableLength;
	public short plainTextmappingTableLength;
	
	private Hashtable<Short, DataIndexResource> dataIndexResourcesById = new Hashtable<Short, DataIndexResource>();
	/**
	 * DataBlocks keyed by index from 1, unlike DataBlock's resource ids, which start at 0.
	 */
	private Hashtable<Short, DataBlock> dataBlocksById = new Hashtable<Short, DataBlock>();
	
	public Hashtable<Short, DataBlock> blocks() {
		return dataBlocksById;
	}

	@Override
	public void addResource(Short id, DataIndexResource resource) {
		dataIndexResourcesById.put(id, resource);
	}

	@Override
	public void addResource(String id, DataIndexResource resource) {}

	@Override
	public Hashtable<Short, DataIndexResource> resources() {
		return dataIndexResourcesById;
	}

	@Override
	public DataIndexResource getResource(String id) {
		return null;
	}

	/**
	 * Lookups by id or name always return null here; entries are reached through resources() or
	 * blocks().
	 */
	@Override
	public DataIndexResource getResource(short id) {
		return null;
	}

	@Override
	public int getResourcesCount() {
		return dataIndexResourcesById.size();
	}

	@Override
	public void read(DataInput in) throws Exception {
		short dataCount = FormatTransfer.reverseShort(in.readShort());
		plainTextmappingTableLength = FormatTransfer.reverseShort(in.readShort());
		// Both branches build the same entries and differ only in the source stream; a count of
		// zero or less creates no blocks.
		if (FileFormatDescBlock.isEncrypt()) {
			byte[] MappingTableByte = Block.getEncryptionDataInput(in, plainTextmappingTableLength);
			encryptTextmappingTableLength = (short) MappingTableByte.length;
			DataInputStream mDataInput = new DataInputStream(new ByteArrayInputStream(MappingTableByte));
			// Ids run 1 through dataCount inclusive; with dataCount 3 the blocks are stored under
			// 1, 2 and 3.
			for (short i = 1; i <= dataCount; i++) {
				DataIndexResource resource = new DataIndexResource(this, i);
				resource.readMappingTable(mDataInput);
				DataBlock dataBlock = new DataBlock(resource);
				dataBlocksById.put(i, dataBlock);
			}
		} else {
			for (short i = 1; i <= dataCount; i++) {
				DataIndexResource resource = new DataIndexResource(this, i);
				resource.readMappingTable(in);
				DataBlock dataBlock = new DataBlock(resource);
				dataBlocksById.put(i, dataBlock);
			}
		}
	}

	@Override
	public void read(DataInput in, DRMDecryInterface dec) throws Exception {
		
	}

	@Override
	public void recycle() {
		// Index resources are only cleared, while each DataBlock is recycled so its own resources
		// are released.
		if (dataIndexResourcesById != null) {
			dataIndexResourcesById.clear();
		}
		if (dataBlocksById != null) {
			for (DataBlock db : dataBlocksById.values()) {
				if (db != null)
					db.recycle();
			}
			this.dataBlocksById.clear();
		}
	}

}

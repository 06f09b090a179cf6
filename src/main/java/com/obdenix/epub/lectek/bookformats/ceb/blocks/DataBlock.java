/*
 * Holds the data resources of one data-index entry. read parses in two passes: each DataResource
 * first reads its mapping-table entry, from a decrypted copy when the header carries a key, and
 * then every body is read in index order from the id table. A separate name table sits beside the
 * id table.
 */
package com.obdenix.epub.lectek.bookformats.ceb.blocks;

import com.obdenix.epub.lectek.bookformats.ceb.resources.DRMDecryInterface;
import com.obdenix.epub.lectek.bookformats.ceb.resources.DataIndexResource;
import com.obdenix.epub.lectek.bookformats.ceb.resources.DataResource;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.util.Hashtable;

public class DataBlock extends Block<DataResource> {
	/**
	 * Byte count of the decrypted mapping table, while plainTextMappingTableLength holds the byte
	 * count read from the stream.
	 */
	public short encryptTextMappingTableLength;
	public short plainTextMappingTableLength;
	
	private Hashtable<Short, DataResource> dataResourcesById = new Hashtable<Short, DataResource>();
	private Hashtable<String, DataResource> dataResourcesByName = new Hashtable<String, DataResource>();
	
	private DataIndexResource dataIndexResource;
	public DataBlock(DataIndexResource dataIndexResource) {
		this.dataIndexResource = dataIndexResource;
	}
	
	@Override
	public int getResourcesCount() {
		return dataResourcesById.size();
	}

	@Override
	public void addResource(Short id, DataResource resource) {
		// The id argument is ignored; a resource whose id is -1000 gets the current table size as
		// its id, so with 3 stored it becomes 3, and an equal id replaces the earlier entry.
		if (resource.getId() == -1000)
			resource.setId((short)dataResourcesById.size());
		dataResourcesById.put(resource.getId(), resource);
	}

	@Override
	public Hashtable<Short, DataResource> resources() {
		return dataResourcesById;
	}

	@Override
	public void read(DataInput in) throws Exception {
		read(in, null);
	}

	@Override
	public void read(DataInput in, DRMDecryInterface dec) throws Exception {
		// The first short is read and discarded.
		FormatTransfer.reverseShort(in.readShort());
		short dataCount = FormatTransfer.reverseShort(in.readShort());
		plainTextMappingTableLength = FormatTransfer.reverseShort(in.readShort());
		if (FileFormatDescBlock.isEncrypt()) {
			byte[] MappingTableByte = Block.getEncryptionDataInput(in, plainTextMappingTableLength);
			encryptTextMappingTableLength = (short) MappingTableByte.length;
			DataInputStream mDataInput = new DataInputStream(new ByteArrayInputStream(MappingTableByte));
			for (short i = 0; i < dataCount; i++)
				new DataResource(this, i).readMappingTable(mDataInput);
		} else {
			for (short i = 0; i < dataCount; i++)
				new DataResource(this, i).readMappingTable(in);
		}
		// Bodies follow all mapping entries, and each resource must be in dataResourcesById under
		// its index by now, or get yields null and the next call throws.
		for (short i = 0; i < dataCount; i++) {
			DataResource resource = dataResourcesById.get(i);
			resource.setDRMDecryInterface(dec);
			resource.readBodyContent(in);
		}
	}

	public DataIndexResource getDataIndexResource() {
		return dataIndexResource;
	}

	@Override
	public void addResource(String id, DataResource resource) {
		dataResourcesByName.put(id, resource);
	}

	@Override
	public DataResource getResource(short id) {
		return dataResourcesById.get(id);
	}

	@Override
	public DataResource getResource(String id) {
		return dataResourcesByName.get(id);
	}

	@Override
	public void recycle() {
		if (dataResourcesById != null) {
			// Only ids 0 through size-1 are visited, so a resource stored under another id is
			// cleared without recycle.
			for (int i = 0; i < dataResourcesById.size(); i++) {
				DataResource dr = dataResourcesById.get((short) i);
				if (dr != null)
					dr.recycle();
			}
			dataResourcesById.clear();
		}
		if (dataResourcesByName != null) {
			for (int i = 0; i < dataResourcesByName.size(); i++) {
				DataResource dr = dataResourcesByName.get(i);
				if (dr != null)
					dr.recycle();
			}
			dataResourcesByName.clear();
		}
	}

}

/*
 * Parses the meta-info section in two passes: a count and a total header length, then each
 * MetaInfoResource reads its mapping-table entry, and afterwards every body is read in index
 * order. Resources sit in an id table, which the body pass reads from, and a name table filled
 * through addResource(String, ...).
 */
package com.obdenix.epub.lectek.bookformats.ceb.blocks;

import com.obdenix.epub.lectek.bookformats.ceb.resources.DRMDecryInterface;
import com.obdenix.epub.lectek.bookformats.ceb.resources.MetaInfoResource;
import com.obdenix.epub.lectek.bookformats.ceb.util.FormatTransfer;

import java.io.DataInput;
import java.util.Hashtable;

public class MetaInfoBlock extends Block<MetaInfoResource> {
	
	private short metaInfoTotalHeaderLength;
	
	private short metaInfoIdCount = 0;
	private short dataBlockIdCount = 1;
	
	private Hashtable<Short, MetaInfoResource> metaInfoResourcesById = new Hashtable<Short, MetaInfoResource>();
	private Hashtable<String, MetaInfoResource> metaInfoResourcesByName = new Hashtable<String, MetaInfoResource>();
	
	@Override
	public int getResourcesCount() {
		return metaInfoResourcesById.size();
	}

	@Override
	public void addResource(Short id, MetaInfoResource resource) {
		metaInfoResourcesById.put(id, resource);
	}

	@Override
	public Hashtable<Short, MetaInfoResource> resources() {
		return metaInfoResourcesById;
	}

	@Override
	public void read(DataInput in) throws Exception {
		short metaInfoCount = FormatTransfer.reverseShort(in.readShort());
		metaInfoTotalHeaderLength = FormatTransfer.reverseShort(in.readShort());
		// Unlike the data sections, meta info is never decrypted here; the mapping entries are
		// read straight from in.
		for (short i = 0; i < metaInfoCount; i++) {
			MetaInfoResource resource = new MetaInfoResource(this, i);
			resource.readMappingTable(in);
		}
		// Each resource must be in metaInfoResourcesById under its index by now; otherwise get
		// returns null and readBodyContent throws.
		for (short i = 0; i < metaInfoCount; i++) {
			MetaInfoResource resource = metaInfoResourcesById.get(i);
			resource.readBodyContent(in);
		}	
	}
	


	private short makeMetaInfoId() {
		return metaInfoIdCount++;
	}
	
	private String makeDatablockId() {
		return "" + dataBlockIdCount++;
	}
	
	@Override
	public void read(DataInput in, DRMDecryInterface dec) throws Exception {
		
	}

	@Override
	public void addResource(String id, MetaInfoResource resource) {
		metaInfoResourcesByName.put(id, resource);
	}

	@Override
	public MetaInfoResource getResource(String id) {
		return metaInfoResourcesByName.get(id);
	}

	@Override
	public MetaInfoResource getResource(short id) {
		return metaInfoResourcesById.get(id);
	}

	@Override
	public void recycle() {
		// Both tables are only cleared; the resources themselves receive no recycle call.
		if (metaInfoResourcesById != null)
			metaInfoResourcesById.clear();
		if (metaInfoResourcesByName != null)
			metaInfoResourcesByName.clear();
		
	}

}

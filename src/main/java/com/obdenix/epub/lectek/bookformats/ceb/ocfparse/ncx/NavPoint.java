/*
 * A table-of-contents entry that extends TOCItem with a settable parent link, so nested entries
 * can be walked upward toward the root.
 */
package com.obdenix.epub.lectek.bookformats.ceb.ocfparse.ncx;

import com.obdenix.epub.lectek.bookformats.TOCItem;

/**
 * 描述：目录项
 */
public class NavPoint extends TOCItem {
	public NavPoint parent;

	public NavPoint() {
	}

	public NavPoint(String name) {
		super(name);
		
	}
	
	public NavPoint(String id,String name,String path,String href,String playOrder)
	{
		super(id,name,href,playOrder);
	}

	public NavPoint getParent() {
		return parent;
	}

	public void setParent(NavPoint parent) {
		this.parent = parent;
	}

}

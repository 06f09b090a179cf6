/*
 * Serves as the top of the category tree: its children are the top-level categories, and it adds a
 * modified flag and update and sync times. The times are kept both as strings and as
 * epoch-millisecond longs. load reads the times from attributes of the given element and rebuilds
 * the children from its item elements. save writes only the item elements, not the time
 * attributes. The root's uid stays null, so each top-level child's class path starts at its own
 * uid.
 */
package com.drarorel.android.nlc.manager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BookClassRoot extends BookClassObject {
	private String syncTime = null;		// 同步
	private String updateTime = null;	// 更新
	public static final String UPDATE_TEXT = "updatetime";
	public static final String SYNC_TEXT = "synctime";
	/**
	 * Set through setModified, which setName(name, index) calls after a successful rename.
	 */
	boolean changed;
	private long mUpdateTime=0,mSyncTime=0;
	
	/**
	 * Clearing the flag drops only the formatted updateTime string; mUpdateTime keeps its value.
	 */
	public void setModified(boolean modified) {
		changed = modified;
		if (!changed) {
			updateTime = null;
		}
	}
	
	public boolean isChanged() {
		return changed;
	}
	
	public void setSyncTime(String syncTime)
	{
		this.syncTime = syncTime;
	}
	
	public boolean isRepeated(String name) {
		// Throws if a child's name is null.
		if (childs == null) {
			return false;
		}
		Iterator<BookClassObject> it = childs.iterator();
		while (it.hasNext()) {
			BookClassObject asobj = it.next();
			if (asobj.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Renames the child at index unless another child already has that name. For children "A" and
	 * "B", setName("B", 0) returns false, while setName("A", 0) succeeds because the child itself
	 * is skipped. Throws if there are no children or the index is out of range.
	 */
	public boolean setName(String name, int index) {
		BookClassObject asobj = childs.get(index);
		Iterator<BookClassObject> it = childs.iterator();
		while (it.hasNext()) {
			BookClassObject asobj2 = it.next();
			if (asobj2 != asobj) {
				if (asobj2.getName().equals(name)) {
					return false;
				}
			}
		}
		asobj.setName(name);
		setModified(true);
		return true;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}
	
	public String getSyncTime()
	{
		return syncTime;
	}
	
	public long getUpdateTimeLong()
	{
		return mUpdateTime;
	}
	
	public long getSyncTimeLong()
	{
		return mSyncTime;
	}
	
	/**
	 * Formats in the device's default time zone, and Locale.US keeps the digits ASCII. The long
	 * setSyncTime overload, by contrast, leaves the syncTime string unchanged.
	 */
	public void setUpdateTime(long time) {
		mUpdateTime=time;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
		updateTime=sdf.format(time);
	}
	
	public void setSyncTime(long time)
	{
		mSyncTime=time;
	}
	
	/**
	 * Emits one item element per top-level child and no root element.
	 */
	public void save(XmlSerializer serializer) {
		try {
			if (childs != null) {
				for (int i = 0; i < childs.size(); i++) {
					serializer.startTag("", "item");
					BookClassObject obj = childs.get(i);
					obj.saveItem(serializer);
					serializer.endTag("", "item");
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the updateTime and syncTime strings and the changed flag as they were.
	 */
	@Override
	public void clear() {
		// 清理同步、更新时间，设置为初始状态
		mSyncTime=0;
		mUpdateTime=0;
		
		// 清空子分类
		super.clear();
	}
	
	public void load(Node root) {
		// Dropping the list makes load replace the children instead of appending to them. DOM
		// returns "" for an absent attribute, so that time keeps its previous value. A non-numeric
		// value throws NumberFormatException.
		childs = null;
		// The cast requires root to be an Element node.
		Element e = (Element) root;
		String time = e.getAttribute(UPDATE_TEXT);
		if (!time.isEmpty())
		{
			mUpdateTime=Long.valueOf(time);
		}
		time = e.getAttribute(SYNC_TEXT);
		if (!time.isEmpty())
		{
			mSyncTime=Long.valueOf(time);
		}
		NodeList child = root.getChildNodes();
		for (int i = 0; i < child.getLength(); i++) {
			Node cnode = child.item(i);
			if (cnode.getNodeName().equals("item")) {
				BookClassObject bobj = new BookClassObject();
				bobj.loadItem(cnode);
				this.addChild(bobj);
			}
		}
	}
}

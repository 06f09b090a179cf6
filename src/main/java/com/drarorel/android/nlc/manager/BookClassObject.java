/*
 * Models a tree of book categories where each node holds a name, a uid, a parent link and a child
 * list created on first use, plus public bookCount and checked fields for callers. addChild sets
 * the parent link, so getClassUid can join uids from the top down with ":", and isClassByUid tests
 * such a path by prefix. saveItem and loadItem write and read the same recursive XML shape: title,
 * then id, then one item element per child. A saved tree can therefore be rebuilt node for node.
 * randomString supplies hex ids for new categories.
 */
package com.drarorel.android.nlc.manager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BookClassObject {
	private String name;
	private String uid;
	/**
	 * Set only through addChild or setParent. When the parent's uid is null, as on a root built
	 * with the no-argument constructor, the path chain stops there.
	 */
	BookClassObject parent;
	public int bookCount = 0; //包含的书籍数
	public boolean checked = false;
	/**
	 * Stays null until the first addChild. size, indexOf, remove and clear allow for null, but get
	 * does not.
	 */
	protected List<BookClassObject> childs = null;
	
	public BookClassObject() {
	}
	
	public BookClassObject(String cid, String cname) {
		uid = cid;
		name = cname;
	}
	
	public boolean isUnclassified() { //不分类书籍分类 id被定义为0
		if (uid != null) {
			if (uid.equals("0")) {
				return true;
			}
		}
		return false;
	}

	public boolean isAll() { //“全部”分类， id被定义为-1
		if (uid != null) {
			if (uid.equals("-1")) {
				return true;
			}
		}
		return false;
	}

	public void clear() {
		if (childs != null) {
			childs.clear();
		}
	}
	
	/**
	 * 判断当前分类是否是参数分类的父分类或者最终分类
	 */
	public boolean isClassByUid(String bid) {
		String clsUid = getClassUid();
		if (clsUid == null) {
			return false;
		} 
		if (bid.length() < clsUid.length()) {
			return false;
		}
		return bid.startsWith(clsUid);
	}
	
	/**
	 * 获取当前分类的id，包含各级父分类的id，以":"分隔
	 */
	public String getClassUid() {
		// Recurses up the parent chain. A child "34" under "12" under a root with null uid yields
		// "12" + ":" + "34" = "12:34".
		if (parent != null && parent.getUid() != null) {
			return parent.getClassUid() + ":"  + uid;
		} 
		return uid;
	}
	
	/**
	 * 获取当前分类自身的id.
	 */
	public String getClassOwnUid() {
		return uid;
	}
	
	public void addChild(BookClassObject astr) {
		if (childs == null) 
			childs = new ArrayList<BookClassObject>();
		// The parent is set before the add, so the child's getClassUid includes this node at once.
		// Adding one object to a second parent moves its parent link to that second parent.
		astr.setParent(this);
		childs.add(astr);
	}
	
	public int size() {
		return (childs == null)? 0:childs.size();
	}
	
	public void remove(int index) {
		// An index at or past the size is ignored, but a negative index reaches List.remove and
		// throws.
		if (childs != null && childs.size() > index) {
			childs.remove(index);
		}
	}
	
	public int indexOf(BookClassObject astr) {
		if (childs != null) {
			return childs.indexOf(astr);
		}
		return -1;
	}
	
	/**
	 * Throws NullPointerException if no child was ever added, and IndexOutOfBoundsException for a
	 * bad index.
	 */
	public BookClassObject get(int index) {
		return childs.get(index);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String content) {
		name = content;
	}

	public String getUid() {
		return uid;
	}
	
	public void setParent(BookClassObject parent) {
		this.parent = parent;
	}
	
	/**
	 * Returns a detached node with a 16-character hex uid from randomString. Nothing here adds it
	 * to any parent.
	 */
	public static BookClassObject newInstance(String cName, BookClassObject parent) {
		BookClassObject astr = new BookClassObject();
		astr.name = cName;
		astr.uid = randomString(16);
		return astr;
	}
	
	/**
	 * 根据书籍分类名称获取分类对象
	 */
	public BookClassObject getClassWithName( String cName) {
		// Searches depth-first, checking this node before its children in list order. With
		// duplicate names, the first match in that order wins.
		if (name != null && name.equals(cName)) {
			return this;
		}
		if (childs != null) {
			for (int i = 0; i < childs.size(); i++) {
				BookClassObject obj = childs.get(i).getClassWithName(cName);
				if (obj != null) return obj;
			}
		}
		return null;
	}
	
	/**
	 * Writes only the inner elements. The caller wraps each node in an item element, as the child
	 * loop here does. Serializer exceptions are printed and swallowed, which can leave an element
	 * half written.
	 */
	public void saveItem(XmlSerializer serializer) {
		try {
			serializer.startTag("", "title");
			serializer.text(name);
			serializer.endTag("", "title");
			serializer.startTag("", "id");
			serializer.text(uid);
			serializer.endTag("", "id");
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
	
	public void loadItem(Node itemNode) {
		NodeList child = itemNode.getChildNodes();
		for (int i = 0; i < child.getLength(); i++) {
			Node cnode = child.item(i);
			// Whitespace text nodes are named "#text" and fall through every branch. Each child is
			// fully loaded before addChild attaches it.
			if (cnode.getNodeName().equals("item")) {
				BookClassObject bobj = new BookClassObject();
				bobj.loadItem(cnode);
				this.addChild(bobj);
			} else if (cnode.getNodeName().equals("title")) {
				this.name = cnode.getTextContent();
			} else if (cnode.getNodeName().equals("id")) {
				this.uid = cnode.getTextContent();
			}
		}
	}
	
	/**
	 * @param length 要创建的随机串的长度
	 */
	public static String randomString(int length) {
		// Makes length/2 random bytes, and each byte gives exactly two hex digits, since Formatter
		// prints a negative byte as unsigned. So 16 gives 8 bytes and 16 chars, while an odd 5
		// gives 2 bytes and 4 chars. Returns null if SHA1PRNG is unavailable.
		byte[] randomBytes = new byte[length / 2];
		try {
			SecureRandom srandom = SecureRandom.getInstance("SHA1PRNG");
			srandom.nextBytes(randomBytes);
			StringBuilder randomString = new StringBuilder();
			for (int i =0; i < length / 2; i++) {
				randomString.append(String.format("%02x", randomBytes[i]));
			}
			return randomString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}

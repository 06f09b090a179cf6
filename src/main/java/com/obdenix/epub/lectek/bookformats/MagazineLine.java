/*
 * A page line, recorded as a resource id with a start index and an end index.
 */
package com.obdenix.epub.lectek.bookformats;

public class MagazineLine {

	public int startIndex;

	public int resid;

	public int endIndex;

	public MagazineLine(int resid, int start, int end) {
		this.resid = resid;
		this.startIndex = start;
		this.endIndex = end;
	}
}

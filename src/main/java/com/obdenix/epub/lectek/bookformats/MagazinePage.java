/*
 * A page held as an ordered, initially empty list of MagazineLine entries.
 */
package com.obdenix.epub.lectek.bookformats;

import java.util.ArrayList;

public final class MagazinePage {

	public ArrayList<MagazineLine> lines = new ArrayList<MagazineLine>();
}

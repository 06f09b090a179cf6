/*
 * Holds one page's text, title and linked resources. releaseRes releases each resource and then
 * nulls the list, so addResElement must not be called after it.
 */
package com.obdenix.epub.lectek.bookformats.ceb.streammagazine;

import com.obdenix.epub.lectek.bookformats.ResElement;

import java.util.ArrayList;

public final class PageData {

	public StringBuilder content;

	public String title;

	public ArrayList<ResElement> resList = new ArrayList<ResElement>();

	public void addResElement(ResElement res) {
		resList.add(res);
	}
	
	public void releaseRes()
	{
		if(resList != null)
		{
			for(ResElement res : resList)
			{
				res.releaseRes();
			}
			resList.clear();
			resList = null;
		}
	}
}

/*
 * Parses one page of XHTML-like markup with SAX into a PageData holding a title plus text and
 * image elements. Paragraph text goes into one shared StringBuilder, contentSb, and each element
 * records its start and end offsets into that buffer. startElement opens a buffer for title and p,
 * characters fills it, and endElement flushes it and resets the state. contentSb and pageData are
 * never reset, so each handler instance suits a single parse call.
 */
package com.obdenix.epub.lectek.bookformats.ceb.streammagazine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obdenix.epub.lectek.bookformats.FormatPlugin;
import com.obdenix.epub.lectek.bookformats.ImageElement;
import com.obdenix.epub.lectek.bookformats.TextElement;
import com.obdenix.epub.lectek.bookformats.ceb.ocfparse.smil.DummyDtdResolver;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StreamMagazineHandler extends DefaultHandler {
	private static final byte STATE_CONTENT = 1;
	private static final String TAG_P = "p";
	public static final String TAG_BODY = "body";
	private static final byte STATE_NO = 0;
	private static final String TAG_TITLE = "title";
	public static final String TAG_IMG = "img";
	public static final String A_IMG_SRC = "src";
	public static final String A_IMG_REALWH = "realwh";

	/**
	 * Shared text of the whole page; every TextElement and ImageElement is given this buffer and
	 * indexes into it.
	 */
	private StringBuilder contentSb = new StringBuilder();
	private byte state;
	/**
	 * Null outside a title or p element, so characters drops text arriving there.
	 */
	private StringBuilder sb;
	private PageData pageData = new PageData();
	private FormatPlugin fp;

	public StreamMagazineHandler(FormatPlugin fp) {
		this.fp = fp;
	}

	/**
	 * Any parser or handler failure is printed and rethrown as a generic Exception carrying a
	 * fixed message.
	 */
	public PageData parse(InputStream in) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser sp = factory.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// DTD and entity references are handed to DummyDtdResolver.
			xr.setEntityResolver(new DummyDtdResolver());
			xr.setContentHandler(this);
			xr.parse(new InputSource(in));

			return getPageData();

		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("该数据格式暂不支持！");
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String contentValue = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(contentValue);
		}
	}

	public PageData getPageData() {
		if (pageData != null)
			pageData.content = contentSb;
		return pageData;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (!TextUtils.isEmpty(sb)) {
				String title = sb.toString();
				if (fp.getChangeStringInterface() != null) {
					title = fp.getChangeStringInterface().changeString(title);
				}
				pageData.title = title;
			}

		} else if (localName.equalsIgnoreCase(TAG_P)) {
			if (!TextUtils.isEmpty(sb)) {
				String strContent = sb.toString();
				// Whitespace-only paragraphs add nothing; otherwise, with contentSb at length 10
				// and text "Hello", the element spans offsets 10 to 15.
				if (!TextUtils.isEmpty(strContent.trim())) {
					TextElement textElement = new TextElement();
					if (fp.getChangeStringInterface() != null) {
						strContent = fp.getChangeStringInterface()
								.changeString(strContent);
					}
					textElement.setContentSb(contentSb);
					textElement.setStartIndex(contentSb.length());
					contentSb.append(strContent);
					textElement.setEndIndex(contentSb.length());
					pageData.addResElement(textElement);

				}
			}
		}
		// Any closing tag, not only title or p, clears the buffer and state.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TITLE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_P)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_IMG)) {
			String src = attributes.getValue(A_IMG_SRC);
			if (!TextUtils.isEmpty(src)) {
				int imgWidth = 0;
				int imgHeight = 0;
				String realwh = attributes.getValue(A_IMG_REALWH);
				if (!TextUtils.isEmpty(realwh)) {
					// realwh is a comma-separated list of width_height pairs; the widest width not
					// above the screen width wins, e.g. "320_240,640_480,1280_960" on a 720-pixel
					// screen gives 640x480.
					String[] realWhArray = realwh.split(",");
					if (realWhArray != null) {
						for (String s : realWhArray) {
							String[] iconWH = s.split("_");
							if (iconWH != null) {
								int width = strToInt(iconWH[0]);
								if (width > imgWidth
										&& width <= fp.getScreenWidth()) {
									imgWidth = width;
									imgHeight = strToInt(iconWH[1]);
								}
							}
						}
					}
				}

				String path = src;
				Bitmap bitmap = null;
				// http URLs are kept for later loading; any other src is decoded as a local file
				// path and no URL is stored.
				if (src.startsWith("http://")) {// 网络资源
					path = src;
				} else {
					path = null;
					bitmap = getImage(fp,src);
				}

				// An image is added only when a local decode succeeded or a URL is present.
				if (bitmap != null || !TextUtils.isEmpty(path)) {
					ImageElement imgElement = new ImageElement(imgWidth,
							imgHeight);
					imgElement.setImg(bitmap);
					imgElement.setImgUrl(path);
					imgElement.setContentSb(contentSb);
					pageData.addResElement(imgElement);
					// The image occupies exactly one space character in contentSb, so the text
					// offsets after it stay consistent.
					imgElement.setStartIndex(contentSb.length());
					contentSb.append(" ");
					imgElement.setEndIndex(contentSb.length());// 暂用一个空字符占位
				}
			}
		}
	}
	
	/**
	 * Returns 0 for null, empty or non-numeric input instead of throwing.
	 */
	public static int strToInt(String intStr)
	{
		if(!TextUtils.isEmpty(intStr))
		{
			try {
				return Integer.valueOf(intStr);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}
	
	/**
	 * 从文件中加载一个位图图片
	 * @param fp 格式插件
	 * @param fileName 文件名
	 * @return 图片
	 */
	public static Bitmap getImage(FormatPlugin fp,String fileName){
		return BitmapFactory.decodeFile(fileName);
	}

}

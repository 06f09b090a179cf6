/*
 * SAX handler that pulls a boolean log-upload flag, an integer access mode and a raw reward amount
 * string out of an XML document. startElement opens a fresh buffer when one of the three element
 * names matches (ignoring case), characters appends only while it is open, and endElement converts
 * the text into the matching field. Fields keep their defaults when an element is absent or empty.
 */
package com.obdenix.epub.lectek.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppConfigHandler extends DefaultHandler {
	
	private static final String TAG_NEED_UPLOAD_LOGS = "needUploadLogs";
	private static final String TAG_ACCESS_MODE = "accessMode";
	private static final String TAG_REWARD_AMOUNT_LIST = "rewardAmountList";
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private boolean needUploadLogs = false;
	private int accessMode;
	private String rewardAmountList;
	private StringBuilder sb;
	private byte state = STATE_NO;

	public boolean needUploadLogs() {
		return needUploadLogs;
	}

	public int getSSOAccessMode() {
		return accessMode;
	}
	public String getRewardAmountList(){
		return rewardAmountList;
	}


	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEED_UPLOAD_LOGS)){
			// Boolean.valueOf gives true only for "true" in any case, so "yes" or " true" with
			// spaces gives false.
			if (sb != null && sb.length() > 0)
				needUploadLogs = Boolean.valueOf(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_ACCESS_MODE)){
			if(sb != null && sb.length()>0){
				try{
					// A non-numeric or padded value such as " 2" throws here and sets accessMode
					// to 0.
					accessMode = Integer.valueOf(sb.toString());
				}catch(Exception e){
					e.printStackTrace();
					accessMode = 0;
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_REWARD_AMOUNT_LIST)){
			if(sb != null && sb.length()>0){
				rewardAmountList = sb.toString();
			}
		}
		// Reset on every closing tag, unrelated ones included, so text after a nested end tag is
		// no longer collected.
		sb = null;
		state = STATE_NO;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NEED_UPLOAD_LOGS)
				|| localName.equalsIgnoreCase(TAG_ACCESS_MODE)
				|| localName.equalsIgnoreCase(TAG_REWARD_AMOUNT_LIST)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

}

/*
 * The base for server responses parsed with SAX. It holds the status code and description, tracks
 * the current element name for subclasses, and stores how long the data stays valid.
 */
package com.obdenix.epub.tyread.sfreader.http.common;

import org.xml.sax.Attributes;

/**
 * 数据基类。
 */
public abstract class BasicInfo 
{

	/**服务端返回的数据状态*/
	public int mStatusCode;

	/**服务端返回的描述语*/
	public String mRespDescription;

	/**当前XML节点Tag*/
	protected String mCurrentTag = "";

	/**保留XML解析过程数据*/
	protected StringBuilder sb;
	
	/**保留XML解析过程的状态*/
	protected byte state;
	
	/**XML解析开始*/
	protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException
	{
		mCurrentTag = localName;
		// A null localName becomes empty, so subclasses can compare tags without null checks.
		if (mCurrentTag == null) {
			mCurrentTag = "";
		}
	}

	/**XML解析结束*/
	protected void onEndElement(String uri, String localName, String name) throws NumberFormatException
	{
		// Cleared on every end tag, so once a nested element closes, the outer element's name is
		// not restored.
		mCurrentTag = "";
	}

	/**XML解析过程中数据方法*/
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {

	}
	
	/**信息出错*/
	protected abstract void onError(BasicInfo basicInfo);

	/**有效时间*/
	protected long mValidTime = 0;

	/**设置有效时间*/
	protected void setValidTime(long validTime) {
		this.mValidTime = validTime;
	}
	
	@Override
	public String toString() {
		String content = "status code:" + mStatusCode + " description:" + mRespDescription;
		return content;
	}
	
	/**
	 * 用Integer.valueOf转开int，但由Integer.valueOf抛出的NumberFormatException不需处理逻辑(主动规避的异常)，不抛出
	 * @param num
	 * @return 转换后的Int值或者0(NumberFormatException时)
	 */
	public static int getIntIgnoreException(String num) {
		int res = 0;
		try {
			// Examples: "42" gives 42, while "abc", "", null and "3000000000" all give 0.
			res = Integer.valueOf(num);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}
}

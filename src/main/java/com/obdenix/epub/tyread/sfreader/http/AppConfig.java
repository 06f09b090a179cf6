/*
 * An abstract configuration response that forwards each SAX callback to an AppConfigHandler, which
 * does the actual parsing. A SAXException from the handler is printed and parsing carries on.
 */
package com.obdenix.epub.tyread.sfreader.http;

import com.obdenix.epub.lectek.android.sfreader.net.parser.AppConfigHandler;
import com.obdenix.epub.tyread.sfreader.http.common.BasicInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 配置信息
 * 
 */
public abstract class AppConfig extends BasicInfo {

    public static final String TAG = "AppConfig";
    /** 默认支付访问模式:使用sso */
    public static final int PAY_ACCESS_MODE_OLD_SSO = 0;

    /**
     * Receives start, end and character events in document order from the three overrides below.
     */
    AppConfigHandler handler = new AppConfigHandler();

    public AppConfig() {
        super();
        // 有效期1小时
        setValidTime(60 * 60 * 1000);
    }

    /**
     * Errors passed here are ignored.
     */
    @Override
    protected void onError(BasicInfo basicInfo) {
    }

    @Override
    protected void onStartElement(String uri, String localName, String name, Attributes attributes) throws NumberFormatException {
        // Super is not called, so BasicInfo's mCurrentTag is not updated for this class.
        try {
            handler.startElement(uri, localName, name, attributes);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onEndElement(String uri, String localName, String name) throws NumberFormatException {
        try {
            handler.endElement(uri, localName, name);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
        try {
            handler.characters(ch, start, length);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the civilized reader convention page through the guide WebView screen.
 */
package com.drarorel.android.nlc.person.activity;

/**
 * 文明读者公约
 */
public class CivilizationReaderConvertionActivity extends GuideWebActivity {

	@Override
	protected String getUrl() {
		return "http://app.library.example/dzzn/wmdzgy.html";
	}
}

/*
 * Shows the main library south area introduction page through the guide WebView screen.
 */
package com.drarorel.android.nlc.person.activity;

/**
 * 总馆南区介绍
 */
public class SouthLibraryActivity extends GuideWebActivity {

	@Override
	protected String getUrl() {
		return "http://app.library.example/dzzn/zgnqjs.html";
	}
}

/*
 * Shows the ancient books library introduction page through the guide WebView screen.
 */
package com.drarorel.android.nlc.person.activity;

/**
 * 古籍馆介绍
 */
public class AncientLibraryActivity extends GuideWebActivity {

	@Override
	protected String getUrl() {
		return "http://app.library.example/dzzn/gjgjs.html";
	}
}

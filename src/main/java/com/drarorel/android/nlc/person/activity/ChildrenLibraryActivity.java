/*
 * Shows the children's library introduction page through the guide WebView screen.
 */
package com.drarorel.android.nlc.person.activity;

/**
 * 少年儿童馆介绍
 */
public class ChildrenLibraryActivity extends GuideWebActivity {

	@Override
	protected String getUrl() {
		return "http://app.library.example/dzzn/sesgjs.html";
	}
}

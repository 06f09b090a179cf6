/*
 * Shows the digital resource service notice page through the guide WebView screen.
 */
package com.drarorel.android.nlc.person.activity;

/**
 * 数字资源服务须知
 */
public class DigitalResourceServiceAcivity extends GuideWebActivity {

	@Override
	protected String getUrl() {
		return "http://app.library.example/dzzn/szzyfwxz.html";
	}
}

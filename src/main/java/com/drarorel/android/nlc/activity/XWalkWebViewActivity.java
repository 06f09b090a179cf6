package com.drarorel.android.nlc.activity;

/**
 * A web page in the app (the url and title its caller passes): the same screen as OrderWebActivity.
 */
public class XWalkWebViewActivity extends OrderWebActivity {
}

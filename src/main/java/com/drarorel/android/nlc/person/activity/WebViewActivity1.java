package com.drarorel.android.nlc.person.activity;

import com.drarorel.android.nlc.activity.OrderWebActivity;

/**
 * A web page in the app (the url and title its caller passes): the same screen as OrderWebActivity.
 */
public class WebViewActivity1 extends OrderWebActivity {
}

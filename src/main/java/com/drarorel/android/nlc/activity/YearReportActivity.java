/*
 * Displays the activity_yearreport layout, with no data loading or listeners.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class YearReportActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yearreport);
	}
}

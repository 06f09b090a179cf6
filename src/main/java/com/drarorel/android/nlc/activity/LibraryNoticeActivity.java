/*
 * Shows a menu of reader notices and library rules and opens the chosen page, or closes on back.
 * initView binds every row to this activity, and onClick starts the matching activity directly.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.person.activity.CivilizationReaderConvertionActivity;
import com.drarorel.android.nlc.person.activity.LibraryStandards;
import com.drarorel.android.nlc.person.activity.NotesToChildren;
import com.drarorel.android.nlc.person.activity.NotesToReaders;

public class LibraryNoticeActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_notice);
		
		context = this;
		initView();
	}
	
	/**
	 * Must run after setContentView, since the rows are looked up in that layout; an id missing
	 * from it gives null and fails at setOnClickListener.
	 */
	public void initView(){

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		RelativeLayout rl_notes_to_readers= (RelativeLayout) findViewById(R.id.rl_notes_to_readers);
		RelativeLayout rl_notes_to_children = (RelativeLayout) findViewById(R.id.rl_notes_to_children);
		RelativeLayout rl_civilization_reader_convention = (RelativeLayout) findViewById(R.id.rl_civilization_reader_convention);
		RelativeLayout rl_library_standards = (RelativeLayout) findViewById(R.id.rl_library_standards);
		
		rl_back.setOnClickListener(this);
		rl_notes_to_readers.setOnClickListener(this);
		rl_notes_to_children.setOnClickListener(this);
		rl_civilization_reader_convention.setOnClickListener(this);
		rl_library_standards.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row starts its screen straight away with no availability check, and ids outside
		// these cases fall through without any action.
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_notes_to_readers:
			// Each tap builds a new explicit intent with this activity as context, so nothing
			// carries over between taps.
			startActivity(new Intent(context,NotesToReaders.class));
			break;
		case R.id.rl_notes_to_children:
			startActivity(new Intent(context,NotesToChildren.class));
			break;
		case R.id.rl_civilization_reader_convention:
			startActivity(new Intent(context,CivilizationReaderConvertionActivity.class));
			break;
		case R.id.rl_library_standards:
			startActivity(new Intent(context,LibraryStandards.class));
			break;
		}
	}
}

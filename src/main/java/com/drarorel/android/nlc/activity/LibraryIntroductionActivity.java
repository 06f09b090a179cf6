/*
 * Shows a menu of the library's branches and opens the introduction screen for the tapped row, or
 * closes on back. initView binds every row to this activity, and onClick maps the row's id to a
 * target class before starting it.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.person.activity.AncientLibraryActivity;
import com.drarorel.android.nlc.person.activity.ChildrenLibraryActivity;
import com.drarorel.android.nlc.person.activity.NorthLibrary;
import com.drarorel.android.nlc.person.activity.SouthLibraryActivity;
import com.drarorel.android.nlc.utils.CommonUtils;

public class LibraryIntroductionActivity extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_introduction);
		
		context = this;
		initView();
	}
	
	/**
	 * Must run after setContentView, since findViewById looks the rows up in that layout; an id
	 * missing from it gives null and fails at setOnClickListener.
	 */
	public void initView(){
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		RelativeLayout rl_north_library= (RelativeLayout) findViewById(R.id.rl_north_library);
		RelativeLayout rl_children_library = (RelativeLayout) findViewById(R.id.rl_children_library);
		RelativeLayout rl_south_library = (RelativeLayout) findViewById(R.id.rl_south_library);
		RelativeLayout rl_ancient_library = (RelativeLayout) findViewById(R.id.rl_ancient_library);
		
		rl_back.setOnClickListener(this);
		rl_north_library.setOnClickListener(this);
		rl_children_library.setOnClickListener(this);
		rl_south_library.setOnClickListener(this);
		rl_ancient_library.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent serves all cases; only the branch rows give it a target class, while back and
		// unknown ids leave it without one.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_north_library:
			intent.setClass(context, NorthLibrary.class);
			break;
		case R.id.rl_children_library:
			intent.setClass(context, ChildrenLibraryActivity.class);
			break;
		case R.id.rl_south_library:
			intent.setClass(context,SouthLibraryActivity.class);
			break;
		case R.id.rl_ancient_library:
			intent.setClass(context, AncientLibraryActivity.class);
			break;
		default:
			break;
		}
		// Every click reaches this check, back included; startActivity runs only when
		// CommonUtils.isIntentAvailable accepts the intent, so a row whose screen cannot be
		// resolved does nothing.
		if (CommonUtils.isIntentAvailable(context, intent)) {
			startActivity(intent);
		}
	}
}

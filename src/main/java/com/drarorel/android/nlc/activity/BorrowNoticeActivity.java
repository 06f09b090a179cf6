package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.person.activity.AppointmentNotesActivity;
import com.drarorel.android.nlc.person.activity.BorrowNotesActivity;
import com.drarorel.android.nlc.person.activity.DigitalResourceServiceAcivity;
import com.drarorel.android.nlc.person.activity.IllegalProcessActivity;
import com.drarorel.android.nlc.person.activity.NetworkServiceSecurityActivity;
import com.drarorel.android.nlc.person.activity.ReadingNotesActivity;
import com.drarorel.android.nlc.person.activity.RenewNotesActivity;
import com.drarorel.android.nlc.person.activity.WlineHelpActivity;

import java.util.List;

/**
 * 借阅须知
 * 
 */
public class BorrowNoticeActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set to this in onCreate before initView, and used as the context for each setClass call and
	 * the availability check.
	 */
	private Context context;

	/**
	 * Lists borrowing notices; each row click opens its detail screen. onClick reuses one Intent,
	 * setting its target class from the clicked row's id, then starts it only when
	 * isIntentAvailable finds a matching activity. The back row finishes instead, and its intent,
	 * left without a target class, still goes through the same check.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_borrow_notice);
		context = this;
		initView();
	}

	public void initView(){
		RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_back);

		RelativeLayout reading = (RelativeLayout) findViewById(R.id.rl_reading_notes);
		RelativeLayout borrow = (RelativeLayout) findViewById(R.id.rl_borrow_notes);
		RelativeLayout renew = (RelativeLayout) findViewById(R.id.rl_renew_notes);
		RelativeLayout appointment = (RelativeLayout) findViewById(R.id.rl_appointment_notes);
		RelativeLayout szzyfw = (RelativeLayout) findViewById(R.id.rl_szzyfw_notes);
		RelativeLayout wlaq = (RelativeLayout) findViewById(R.id.rl_wlfwaq_notes);
		RelativeLayout wlineHelp = (RelativeLayout) findViewById(R.id.rl_wline_help);
		RelativeLayout illegalProcess = (RelativeLayout) findViewById(R.id.rl_illegal_process);

		backRl.setOnClickListener(this);
		reading.setOnClickListener(this);
		borrow.setOnClickListener(this);
		renew.setOnClickListener(this);
		appointment.setOnClickListener(this);
		szzyfw.setOnClickListener(this);
		wlaq.setOnClickListener(this);
		wlineHelp.setOnClickListener(this);
		illegalProcess.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is shared by all cases; only the row cases give it a class, so the back row
		// and the default case reach the check without one.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
			case R.id.rl_reading_notes:
				intent.setClass(context, ReadingNotesActivity.class);
				break;
			case R.id.rl_borrow_notes:
				intent.setClass(context, BorrowNotesActivity.class);
				break;
			case R.id.rl_renew_notes:
				intent.setClass(context, RenewNotesActivity.class);
				break;
			case R.id.rl_appointment_notes:
				intent.setClass(context, AppointmentNotesActivity.class);
				break;
			case R.id.rl_szzyfw_notes:
				intent.setClass(context, DigitalResourceServiceAcivity.class);
				break;
			case R.id.rl_wlfwaq_notes:
				intent.setClass(context, NetworkServiceSecurityActivity.class);
				break;
			case R.id.rl_wline_help:
				intent.setClass(context, WlineHelpActivity.class);
				break;
			case R.id.rl_illegal_process:
				intent.setClass(context, IllegalProcessActivity.class);
				break;
		default:
			break;
		}
		// The intent is started only if PackageManager can resolve it, which keeps an unresolvable
		// target from being launched.
		if (isIntentAvailable(context, intent)) {
			startActivity(intent);
		}
	}
	
	/**
	 * Asks PackageManager for the activities matching the intent and returns true when the list
	 * has at least one entry.
	 */
	public boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		if (list.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Shows one reply to a piece of user feedback. The title and time come straight from intent
 * extras. The reply text is the "answer" field of the JSON held in the "message" extra.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SuggestionReplyActivity
 * @Description:意见反馈回复页面
 */
public class SuggestionReplyActivity extends Activity implements View.OnClickListener {

	private LinearLayout nlc_ll_back;
	private TextView nlc_suggestion_reply_title;
	private TextView nlc_reply_time;
	private String mTitle;
	private String mContent;
	private String mTime;
	private TextView nlc_reply_detail_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggestion_reply);
		
		initView();		//加载UI
		initData();		//加载数据
		
	}

	private void initView(){
		nlc_ll_back = (LinearLayout)findViewById(R.id.nlc_ll_back);
		nlc_suggestion_reply_title = (TextView)findViewById(R.id.nlc_suggestion_reply_title);
		nlc_reply_time = (TextView)findViewById(R.id.nlc_reply_time);
		nlc_reply_detail_content = (TextView)findViewById(R.id.nlc_reply_detail_content);
		
		nlc_ll_back.setOnClickListener(this);
	}
	private void initData(){
		mTitle = getIntent().getStringExtra("title");
		mContent = getIntent().getStringExtra("message");
		mTime = getIntent().getStringExtra("time");
		
		String info="";
		try {
			// If "message" is not valid JSON or has no "answer", the exception is caught and the
			// content view keeps its layout text.
			JSONObject jsonObj=new JSONObject(mContent);
			info =	jsonObj.getString("answer");
			
			nlc_reply_detail_content.setText(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Placed after the try block, so the title and time are shown even when the answer cannot
		// be parsed.
		nlc_suggestion_reply_title.setText(mTitle);
		nlc_reply_time.setText(mTime);
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){		
		case R.id.nlc_ll_back:
			// The back button only closes this screen; no result is returned to the caller.
			finish();
			break;
		}
	}

}

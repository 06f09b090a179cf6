/*
 * Menu screen for editing account details. It sets the shared title bar text, then handles clicks
 * from the title bar and two rows: the title bar closes the screen, and the rows open the phone or
 * email change screens. All three views share this activity as their click listener, so onClick
 * tells them apart by view id.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class ChangeTestActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_left_common_title_person;
    private RelativeLayout rl_common_title_person,rl_phone_change,rl_email_change;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_test);
        // mContext must be set before any click arrives, since onClick builds its Intents from it.
        mContext=ChangeTestActivity.this;
        initView();
        initData();
    }

    protected void initView() {
        tv_left_common_title_person=(TextView)findViewById(R.id.tv_left_common_title_person);
        rl_common_title_person=(RelativeLayout)findViewById(R.id.rl_common_title_person);
        rl_phone_change=(RelativeLayout)findViewById(R.id.rl_phone_change);
        rl_email_change=(RelativeLayout)findViewById(R.id.rl_email_change);
        tv_left_common_title_person.setText("修改资料");
        rl_common_title_person.setOnClickListener(this);
        rl_phone_change.setOnClickListener(this);
        rl_email_change.setOnClickListener(this);
    }

    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // Ids not listed fall to default and are ignored; tapping the title bar finishes this
        // screen and returns to the previous one.
        switch(view.getId())
        {
            case R.id.rl_common_title_person:
                this.finish();
                break;
            case R.id.rl_phone_change:
                Intent intentPhone=new Intent(mContext,ChangePhoneActivity.class);
                startActivity(intentPhone);
                break;
            case R.id.rl_email_change:
                Intent intentEmail=new Intent(mContext,ChangeEmailActivity.class);
                startActivity(intentEmail);
                break;
            default:
                break;
        }
    }
}

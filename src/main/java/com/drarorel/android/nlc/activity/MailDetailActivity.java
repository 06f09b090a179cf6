package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.MailBean;

/**
 * 消息详情页
 * */
public class MailDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tittle;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);

        initView();
        initData();
    }

    public void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tittle = (TextView) findViewById(R.id.tv_tittle);
        content = (TextView) findViewById(R.id.tv_content);
        ll_back.setOnClickListener(this);
    }

    public void initData() {

        // Reads "bean" from the Bundle that MailActivity puts in the intent under the same key. It
        // is only called from within this class, and onCreate calls it.
        MailBean.MailListBean bean = (MailBean.MailListBean) this.getIntent().getBundleExtra("bean").getSerializable("bean");

        tittle.setText(bean.tittle);
        content.setText(bean.content);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}

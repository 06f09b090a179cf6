/*
 * Shows mail entries in a ListView and opens MailDetailActivity for the tapped one. One list is
 * shared with Adapter_Mail, so parseData appends Gson-parsed rows to it and calls
 * notifyDataSetChanged, and item taps read the bean back from that same list by position.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Mail;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.MailBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 * */
public class MailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ListView listView;
    private Adapter_Mail adapter;
    private TextView tv_clear;
    /**
     * Handed to Adapter_Mail in initView and read by the item listener; it is changed in place, so
     * replacing it with a new list would leave the adapter showing the old one.
     */
    private List<MailBean.MailListBean> list;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);

        context = this;

        initView();
        initData();
    }

    public void initView() {
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        listView = (ListView) findViewById(R.id.lv_mail);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        list = new ArrayList<>();
        adapter = new Adapter_Mail(context, list);
        listView.setAdapter(adapter);

        ll_back.setOnClickListener(this);
        tv_clear.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MailBean.MailListBean bean = list.get(position);
                Bundle bundle = new Bundle();
                // MailListBean implements Serializable. The bean is wrapped in a
                // Bundle under "bean", and that Bundle is then put in the Intent under the same
                // key.
                bundle.putSerializable("bean", bean);
                Intent intent = new Intent(context, MailDetailActivity.class);
                intent.putExtra("bean", bundle);
                startActivity(intent);
            }
        });
    }

    public void initData() {

    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // toString is called on msg.obj, so a message without an object throws here before any
            // parsing.
            String json = msg.obj.toString();
            parseData(json);
        }
    };

    public void parseData(String json) {

        // Gson returns null for empty input, which the check below skips; a null rows field would
        // make addAll throw, and rows are appended without clearing, so parsing the same page
        // twice lists its entries twice.
        MailBean bean = new Gson().fromJson(json, MailBean.class);
        if (bean != null) {
            list.addAll(bean.rows);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // Back only finishes this screen; no result is returned to the caller.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

package com.drarorel.android.nlc.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * The order to pay ("ordername", "money", the order type and the overdue items' "str_sequence")
 * and how it is paid.
 */
public class PayGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_guide);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_order_name)).setText(getIntent().getStringExtra("ordername"));
        ((TextView) findViewById(R.id.tv_money)).setText(getIntent().getStringExtra("money") + "元");
    }
}

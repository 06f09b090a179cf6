package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * The picture of an invoice ("invoiceImg").
 */
public class Make_BillActivity_Step5 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step5);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        // Glide ties the load to this activity, so it stops when the screen closes.
        Glide.with(this).load(getIntent().getStringExtra("invoiceImg")).into((ImageView) findViewById(R.id.iv_fapiao));
    }
}

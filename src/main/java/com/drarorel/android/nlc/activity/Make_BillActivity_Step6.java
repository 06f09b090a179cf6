package com.drarorel.android.nlc.activity;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * The invoice was sent to the email again.
 */
public class Make_BillActivity_Step6 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_step6);
        // Only a notice; back is its one action.
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }
}

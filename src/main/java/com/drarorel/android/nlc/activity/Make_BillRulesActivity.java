package com.drarorel.android.nlc.activity;

import android.os.Bundle;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * The rules for making invoices.
 */
public class Make_BillRulesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill_rules);
        // A fixed page from the layout; back is its one action.
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
    }
}

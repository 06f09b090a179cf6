package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.android.nlc.R;

/**
 * One library message from the message list: its title, time and text as the list hands them in.
 */
public class NLCInformDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Nothing is loaded: title, time and text show exactly as the list put them in the extras,
        // and a missing extra shows as empty.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.time)).setText(intent.getStringExtra("time"));
        ((TextView) findViewById(R.id.content)).setText(intent.getStringExtra("message"));
    }
}

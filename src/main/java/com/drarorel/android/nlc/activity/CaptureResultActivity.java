package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.android.nlc.R;

/**
 * Shows a scanned code's text when it is neither a link nor a book ("result").
 */
public class CaptureResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_result);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_result)).setText(getIntent().getStringExtra("result"));
    }
}

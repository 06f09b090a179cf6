package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: hands everything it was started with (the push bundle "extras" and
 * "is_from_jpush", a "BOOK_DATA" book) on to the guide screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, NewGuideActivity_V2.class);
        // getExtras() is null when nothing was passed. The guide then starts with no extras.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // The splash finishes, so Back from the guide does not return to it.
        finish();
    }
}

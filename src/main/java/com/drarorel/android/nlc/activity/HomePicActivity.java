package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.drarorel.android.nlc.base.BaseActivity;
import com.sdk.IntentClient;
import com.sdk.callback.RequestCallback;

/**
 * The picture books (连环画): the reading SDK's picture channel (navigation 143, as the resource
 * tab's picture entry opens it); this screen hands over to it and closes.
 */
public class HomePicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set. The screen only opens the SDK channel and finishes on success and on
        // failure alike, so it does not stay behind the SDK screen.
        IntentClient.gotoNavRelationHomeAct(this, 143L, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}

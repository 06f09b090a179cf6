/*
 * Shows one notice fetched from the server by the "noticeid" extra, which is appended to the
 * detail root URL. onCreate binds the three text views and starts an asynchronous GET. On success
 * the callback passes the raw body to show, which parses it as JSON and fills title, time and
 * content. Otherwise the content view gets the server's msg, the request failure text or a fixed
 * failure string.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.http.ServerURL;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice's detail: its title, date and text, loaded by the notice id the list, the home ticker
 * or a push hands in ("noticeid").
 */
public class NoticeDetailActivity extends AppCompatActivity {
    private TextView title;
    private TextView time;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticedetail);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        String noticeid = getIntent().getStringExtra("noticeid");
        OkHttpUtil.getInstance().getToo(ServerURL.NLCNoticeDetail_ROOTURL + noticeid,
                new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        show(result);
                    }

                    @Override
                    public void onFail(String msg) {
                        content.setText(msg);
                    }
                });
    }

    private void show(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing or false "result" flag counts as failure: only the message is written, and
            // title and time are left as they were.
            if (!json.optBoolean("result")) {
                content.setText(json.optString("msg"));
                return;
            }
            title.setText(json.optString("title"));
            time.setText(json.optString("time"));
            content.setText(json.optString("content"));
        } catch (JSONException e) {
            content.setText(R.string.notice_detail_fail);
        }
        // Runs after the filled, rejected and unparsable cases alike. If time was never set, its
        // length is 0 and the row is hidden, so an empty gap does not show under the title.
        time.setVisibility(time.length() == 0 ? View.GONE : View.VISIBLE);
    }
}

/*
 * Shows one magazine article. It reads the article id and title from the launching intent, fetches
 * the article through ResourceAction, indents its paragraphs and loads the HTML into the web view.
 * A login-required error shows a login prompt instead. The current intent is mirrored in the
 * static ConstantTools.intent while the screen lives, and a new intent reloads the article.
 */
package com.mellalix.readsdk.ui.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.DialogView;
import com.mellalix.readsdk.widget.HtmlWebView;

public class MagArticleReaderActivity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private HtmlWebView webView;
    private long articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes the launching intent in a static field; onNewIntent updates it and onDestroy
        // clears it.
        ConstantTools.intent = getIntent();
        setContentView(R.layout.activity_mag_article_reader);
        ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        webView = (HtmlWebView) findViewById(R.id.web_view);


        ivBack.setOnClickListener(v -> onBackPressed());

        // A missing extra gives id 0, which is still queried.
        articleId = getIntent().getLongExtra("resId",0);
        String title = getIntent().getStringExtra("resName");
        tvTitle.setText(title);
        qryMagArticleDetail();
    }

    private void qryMagArticleDetail(){
        ResourceAction.qryMagArticleDetail(this,articleId, new ObjectCallback<MagArticleEty>() {
            @Override
            public void onSuccess(MagArticleEty returnObj) {
                String result = returnObj.getContent();
                // Inserts eight non-breaking spaces after each plain or content-text opening
                // paragraph tag to indent its first line. Paragraph tags with other attributes are
                // left unchanged.
                String html = result.replaceAll("<p>", "<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                        .replaceAll("<p class=\"content-text\">", "<p class=\"content-text\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                webView.loadDataWithBaseURL(html);
            }

            @Override
            public void onError(int code, String message) {
                // Error code 2012 shows a login tip instead of a toast: OK opens the SDK's
                // configured login screen and Cancel closes this screen.
                if(code == 2012){
                    LoginTipUtil.newInstance(MagArticleReaderActivity.this).showLoginTip(new DialogView.IDialogListener() {
                        @Override
                        public void onClickOk() {
                            MagArticleReaderActivity.this.startActivity(new Intent(MagArticleReaderActivity.this, ReadUIKit.getLoginClass()));
                        }

                        @Override
                        public void onClickCancel() {
                            MagArticleReaderActivity.this.finish();
                        }
                    });
                    return;
                }

                ToastUtil.showToast(MagArticleReaderActivity.this,message);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before the article is
        // reloaded with its id and title.
        setIntent(intent);
        ConstantTools.intent = intent;
        articleId = intent.getLongExtra("resId",0);
        tvTitle.setText(intent.getStringExtra("resName"));
        qryMagArticleDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConstantTools.intent = null;
    }
}

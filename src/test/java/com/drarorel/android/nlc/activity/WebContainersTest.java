/*
 * Opens each of the app's web page screens with a url and, where the screen takes one, a title
 * extra. It then checks the title bar text and the url the web view loaded. One helper does the
 * work for every screen, and the two password screens get no title and show their own.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity1;
import com.drarorel.android.nlc.person.activity.WebViewNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's web page screens open the url and show the title their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class WebContainersTest {

    private static void opens(Class<? extends Activity> screen, String titleKey, String title, String shown) {
        // The screen's name in the query makes every url different, so a screen that loaded some
        // other address would not pass.
        String url = "https://app.library.example/share/serviceView?screen=" + screen.getSimpleName();
        Intent intent = new Intent().putExtra("url", url);
        if (titleKey != null) {
            intent.putExtra(titleKey, title);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The screen's simple name is the failure message, so a failing call names its screen.
        assertEquals(screen.getSimpleName(), shown,
                ((TextView) activity.findViewById(R.id.tv_left_common_title_person)).getText().toString());
        // WebViewNewActivity uses the X5 WebView from com.tencent.smtt.sdk under its own id, and
        // the others use the platform WebView under web_view.
        String loaded = screen == WebViewNewActivity.class
                ? ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webview_webview)).getUrl()
                : ((android.webkit.WebView) activity.findViewById(R.id.web_view)).getUrl();
        assertEquals(screen.getSimpleName(), url, loaded);
    }

    @Test
    public void eachWebScreenOpensTheUrlAndTitleItIsGiven() {
        opens(OrderWebActivity.class, "title", "用户协议", "用户协议");
        opens(HomeWebViewActivity.class, "title", "手机知网", "手机知网");
        // XWalkWebViewActivity takes its title under the key text, not title.
        opens(XWalkWebViewActivity.class, "text", "智能问答", "智能问答");
        opens(WebViewActivity.class, "title", "在线办证", "在线办证");
        opens(WebViewActivity1.class, "title", "年度阅读报告", "年度阅读报告");
        opens(WebViewNewActivity.class, "title", "活动", "活动");
        // A null key puts no title extra, so the screen shows its fixed title.
        opens(ChangePassWebViewActivity.class, null, null, "找回密码");
        opens(ChangePassWebViewActivity2.class, null, null, "找回密码");
    }
}

// Stand-in for ShareSDK (cn.sharesdk), Mob's share and sign-in SDK, served only from Mob's own repository:
// the screen WeChat opens to hand the app a message. There is no WeChat client here to send one, so
// the screen closes at once and its two handlers are never called with a message.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** WeChat asked the app for content. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat showed the app's content and opened the app with it. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

/*
 * Handles messages WeChat passes back through ShareSDK's handler activity. A request message
 * relaunches this app, and a shown message carrying app-extend data displays its extInfo as a
 * toast.
 */
package com.drarorel.android.nlc.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		//接收到微信某个程序发给我们的消息
		if (msg != null) {
            //跳转到本应用的启动页面
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // Only the package's launch intent is started; the message content itself is not read.
            startActivity(iLaunchMyself);
        }
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		//用户在微信程序点击我们的应用所带回的参数
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}

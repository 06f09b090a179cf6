/*
 * Sends the reading SDK's share broadcast once per platform type and reads the toast the app's
 * receiver shows for it. The texts show that the receiver reports a missing client or a share
 * error for the four platforms.
 */
package com.drarorel.android.nlc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.BroadcastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The reading SDK's share broadcast reaches the app's receiver, which hands the share to the chosen
 * platform; here no platform's client is installed and no share can go out.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareBroadcastReceiverTest {

    private static String share(Context context, ShareItemType type) {
        // Reset first so a toast from the previous share is not read again; null then means no
        // toast at all.
        ShadowToast.reset();
        BroadcastUtil.sendShareBroadcast(context, 42L, 1, type, "国家图书馆", "内容",
                "https://app.library.example/images/app1.png", "http://reader.example/03/html/detailBook.html?resourceId=42");
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aShareIsHandedToItsPlatform() throws Exception {
        // ReadSdkStart.start hands back the context the broadcasts are sent from.
        Context context = ReadSdkStart.start();
        assertEquals("请安装微信客户端", share(context, ShareItemType.TYPE_WEIXIN));
        assertEquals("请安装微信客户端", share(context, ShareItemType.TYPE_WEIXIN_CIRCLE));
        assertEquals("分享出错", share(context, ShareItemType.TYPE_QQ));
        assertEquals("分享出错", share(context, ShareItemType.TYPE_SINA));
        // The clipboard type shows no toast, so the latest text is null.
        assertEquals(null, share(context, ShareItemType.TYPE_CLIPBROAD));
    }
}

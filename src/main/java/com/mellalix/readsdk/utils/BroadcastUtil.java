/*
 * Sends broadcasts that carry their arguments as intent extras under fixed keys: a sign-in prompt
 * during audio playback, a share request, and a change in a resource's status. The share and
 * status broadcasts build their action from the package name of the context held by ReadUIKit and
 * limit delivery to that package. The audio one uses a fixed action with no package set.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.share.ShareItemType;

public class BroadcastUtil {

    /**
     * 播放音频时判断是否需要登陆之后再发送的广播
     */
    public static void sendAudioLoginBroadcast(Context context, long resId, long chapterId) {
        Intent intent = new Intent();
        // No target package is set here, so any receiver registered for this action can match it.
        intent.setAction("AUDIO_PLAY_NEED_LOGIN_BROADCAST");
        intent.putExtra("res_id", resId);
        intent.putExtra("chapter_id", chapterId);
        context.sendBroadcast(intent);
    }

    /**
     * 发送分享广播
     */
    public static void sendShareBroadcast(Context context, long resId, int assetsType, ShareItemType shareResType,
                                          String shareTitle, String shareContent, String shareThumb, String shareUrl) {
        Intent intent = new Intent();
        Log.d("package", ReadUIKit.getContext()
                .getApplicationInfo().packageName + ".SHAREBROADCAST");
        // For a package name such as com.example.app the action becomes
        // com.example.app.SHAREBROADCAST. The context passed in is used only to send the
        // broadcast.
        intent.setAction(ReadUIKit.getContext()
                .getApplicationInfo().packageName + ".SHAREBROADCAST");
        intent.setPackage(ReadUIKit.getContext()
                .getApplicationInfo().packageName);
        intent.putExtra("res_id", resId);
        intent.putExtra("asset_type", assetsType);
        intent.putExtra("share_title", shareTitle);
        intent.putExtra("share_res_type", shareResType);
        intent.putExtra("share_content", shareContent);
        intent.putExtra("share_thumb", shareThumb);
        intent.putExtra("share_url", shareUrl);
        context.sendBroadcast(intent);
    }

    public static void sendBookRackStatusBroadcast(Context context, int resType, long resId, long chapterId, String chapterName, int resStatus) {
        Intent intent = new Intent();
        intent.setAction(ReadUIKit.getContext()
                .getApplicationInfo().packageName + ".BOOK_RACK_STATUS_BROADCAST");
        intent.setPackage(ReadUIKit.getContext()
                .getApplicationInfo().packageName);
        // The resource type comes in as resType but is sent under the asset_type key, the same key
        // the share broadcast uses.
        intent.putExtra("asset_type", resType);
        intent.putExtra("res_id", resId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("chapter_name", chapterName);
        intent.putExtra("res_status", resStatus);
        context.sendBroadcast(intent);
    }
}

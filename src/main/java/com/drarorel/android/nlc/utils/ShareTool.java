/*
 * Builds share parameters for one of four ShareSDK platforms (WeChat chat, WeChat Moments, QZone
 * and QQ) and reports the share result to the user as a short toast. share picks a parameter set
 * by comparing the platform's name, calls platform.share, and then registers this object as the
 * platform's action listener. The listener callbacks pass a message code to UIHandler with this
 * object as the Handler.Callback, so handleMessage receives the code and shows the matching toast
 * through the stored context. The toast strings come from resources taken from MainActivity's
 * instance when the tool is constructed.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareTool implements PlatformActionListener, Handler.Callback{
    /**
     * Message codes passed from the listener callbacks to handleMessage as Message.what; each
     * value must stay distinct.
     */
    private static final int MSG_SHARE_CANCEL = 1;
    private static final int MSG_SHARE_ERROR = 2;
    private static final int MSG_SHARE_COMPLETE = 3;
    /**
     * Resolved once, at construction, through MainActivity.getInstance() rather than through the
     * context argument.
     */
    Resources resources = MainActivity.getInstance().getResources();

    private Context context;
    public ShareTool(Context context) {
        this.context = context;
    }
    
    /**
     * 分享的工具类
     * @param platform 平台名称
     * @param title  标题
     * @param url 跳转的网址
     * @param text 内容描述
     * @param imageUrl 分享图片的路径
     */
    public void share(Platform platform, String title, String url, String text, String imageUrl){
        // A null imagePath fails the TextUtils.isEmpty checks below, so this overload never
        // attaches a local image.
        share(platform, title, url, text, imageUrl, null);
    }
    
    /**
     * 分享的工具类
     * @param platform 平台名称
     * @param title  标题
     * @param url 跳转的网址
     * @param text 内容描述
     * @param imageUrl 分享图片的路径
     * @param imagePath 分享图片的本地路径
     */
    public void share(Platform platform, String title, String url, String text, String imageUrl, String imagePath){
        // Selects the parameter set by platform name. For any other platform no parameters are
        // built and no share is made; only the listener is registered.
        if(platform.getName().equals(Wechat.NAME)) {
            Platform.ShareParams params = new Platform.ShareParams();
            if(!TextUtils.isEmpty(url)) {
                params.setUrl(url);
            }
            if(!TextUtils.isEmpty(title)){
                params.setTitle(title);
            }
            if(!TextUtils.isEmpty(text)){
                params.setText(text);
            }
            // imageUrl is checked only for null, so an empty string is still passed on, unlike the
            // other fields.
            if(imageUrl != null){
                params.setImageUrl(imageUrl);
            }
            if(!TextUtils.isEmpty(imagePath)){
                params.setImagePath(imagePath);
            }
            params.setShareType(Platform.SHARE_WEBPAGE);

            platform.share(params);
        }
        //微信朋友圈
        else if(platform.getName().equals(WechatMoments.NAME)) {
            Platform.ShareParams params = new Platform.ShareParams();
            if(!TextUtils.isEmpty(title)){
                params.setTitle(title);
            }
            // Moments shares only title, url and a bitmap decoded from the bundled title drawable
            // on each call; text, imageUrl and imagePath are ignored here.
            params.setImageData(BitmapFactory.decodeResource(context.getResources(), R.drawable.title));
            if(!TextUtils.isEmpty(url)) {
                params.setUrl(url);
            }
            params.setShareType(Platform.SHARE_WEBPAGE);
            
            platform.share(params);
        }else if(platform.getName().equals(QZone.NAME)){
            Platform.ShareParams params = new Platform.ShareParams();
            // QZone sets title and text even when they are null or empty, and uses the same url as
            // both the title link and the site link, with the app name as the site.
            params.setTitle(title);
            params.setText(text);
            if(imageUrl != null){
                params.setImageUrl(imageUrl);
            }
            if(!TextUtils.isEmpty(imagePath)){
                params.setImagePath(imagePath);
            }
            params.setTitleUrl(url);
            params.setSite(MainActivity.getInstance().getString(R.string.app_name));
            params.setSiteUrl(url);
            platform.share(params);
        }else if(platform.getName().equals(QQ.NAME)){
            // Same as the QZone set except that no site name or site link is given.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            if(imageUrl != null){
                params.setImageUrl(imageUrl);
            }
            if(!TextUtils.isEmpty(imagePath)){
                params.setImagePath(imagePath);
            }
            params.setTitleUrl(url);
            platform.share(params);
        }
        if (platform!=null) {
            platform.setPlatformActionListener(this);
        }
    }
/* 
 * 以下方法是分享的结果的回调
 */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only results of a share action raise a toast; the stack trace is printed for every
        // action.
        if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_ERROR, this);
        }
        throwable.printStackTrace();
        
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_CANCEL, this);
        }
        
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        if (action == Platform.ACTION_SHARE) {
            UIHandler.sendEmptyMessage(MSG_SHARE_COMPLETE, this);
        }
        
    }

/*
 * 以下方法的功能是显示 分享之后的结果
 */
    @Override
    public boolean handleMessage(Message msg) {
        // Unknown codes show nothing. Returning false leaves the message marked as not handled.
        switch(msg.what) {
          case MSG_SHARE_CANCEL:
              Toast.makeText(context, resources.getString(R.string.text_share_cancel), Toast.LENGTH_SHORT).show();
              break;
          case MSG_SHARE_ERROR:
              Toast.makeText(context, resources.getString(R.string.text_share_failed), Toast.LENGTH_SHORT).show();
              break;
          case MSG_SHARE_COMPLETE:
              Toast.makeText(context, resources.getString(R.string.text_share_success), Toast.LENGTH_SHORT).show();
              break;
      }
        return false;
    }
}

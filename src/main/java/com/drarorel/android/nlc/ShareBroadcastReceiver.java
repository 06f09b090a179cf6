/*
 * Share requests arrive as broadcast intents. onReceive unpacks the ShareEty into instance fields,
 * builds Platform.ShareParams for the requested platform, registers a PlatformActionListener and
 * calls share. Each listener reports the outcome to handler as a SUCCESS, FAILURE or CANCEL
 * message. On success the message also carries a Bundle with a platform label. handleMessage shows
 * a toast and, for success, turns that label into a numeric code and records the share through
 * UserClient.addShare. The handler reads mContext, intentshare, id, title, url and imagurL as
 * onReceive last left them, so a second intent arriving before an earlier callback changes what
 * that callback reports.
 */
package com.drarorel.android.nlc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.mellalix.readsdk.share.ShareEty;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.utils.ShareUtil;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;

import java.util.HashMap;

/**
 * Receives share requests from the reading SDK and forwards them to the matching ShareSDK platform.
 */
public class ShareBroadcastReceiver extends BroadcastReceiver {
    /**
     * Values for Message.what, set by the listeners and switched on in handleMessage.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int CANCEL = 2;
    /**
     * Context from the latest onReceive, used later by handler for toasts and the addShare call.
     */
    private Context mContext;
    /**
     * Kept so handleMessage can parse the ShareEty again to get the resource type.
     */
    private Intent intentshare;
    private String title;// 文章的标题
    private String imagurL;// 文章的图片地址
    private String content;//文章的内容
    private String url;//文章的地址
    /**
     * Resource type as a decimal string, placed in the success Bundle under "type".
     */
    private String shareType;//类型
    private long id;//id

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        intentshare = intent;
        ShareEty shareEty = ShareUtil.getShareEty(intent);
        ShareItemType type = shareEty.getShareType();
        shareEty.getContent();
        imagurL = shareEty.getThumb();
        // String concatenation renders the numeric resource type, so a type of 3 becomes "3".
        shareType="" + shareEty.getResType();
        id = shareEty.getResId();//取id
        title = shareEty.getTitle();
        url = shareEty.getUrl();
        LogSuperUtil.i("zzhtest","龙骞sdk分享"+title);
        // Only these five types start a share; any other type does nothing, with no toast and no
        // message.
        if (type == ShareItemType.TYPE_WEIXIN) {
            //微信
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(title);
            sp.setUrl(url);
            sp.setText("来自「国家数字图书馆」的分享");
            sp.setImageUrl(imagurL);
            // Sends title, url and image as a web page card rather than plain text.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            // If no WeChat client is installed, only a toast is shown: no listener is set, share
            // is not called and handler receives nothing.
            if (!platform.isClientValid()) {
                Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                // The listener is registered before share so that every outcome of this call
                // reaches handler.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Callbacks do no UI work themselves; they post to handler, which handles
                        // the result on its own thread.
                        Message msg = handler.obtainMessage();
                        msg.what=SUCCESS;
                        Bundle b =new Bundle();
                        b.putString("type",shareType);
                        b.putString("infoid",""+id);
                        // This label must match a string compared in handleMessage, where "微信好友"
                        // maps to code 2.
                        b.putString("platform","微信好友");
                        msg.obj=b;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Failure and cancel messages carry no obj, so handleMessage reads the
                        // Bundle only for SUCCESS.
                        Message msg = handler.obtainMessage();
                        msg.what=FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handler.obtainMessage();
                        msg.what=CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                platform.share(sp);
            }
        } else if (type == ShareItemType.TYPE_QQ) {
            //QQ好友
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(title);
            sp.setTitleUrl(url); // 标题的超链接
            sp.setText("来自「国家数字图书馆」的分享");
            sp.setImageUrl(imagurL);
            // Unlike the WeChat branches, QQ and QZone have no isClientValid check, so share is
            // attempted whether or not a client is installed.
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Message msg = handler.obtainMessage();
                    msg.what=SUCCESS;
                    Bundle b =new Bundle();
                    b.putString("type",shareType);
                    b.putString("infoid",""+id);
                    // Maps to code 3 in handleMessage.
                    b.putString("platform","QQ好友");
                    msg.obj=b;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Message msg = handler.obtainMessage();
                    msg.what=FAILURE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Message msg = handler.obtainMessage();
                    msg.what=CANCEL;
                    handler.sendMessage(msg);
                }
            });
            qq.share(sp);
        } else if (type == ShareItemType.TYPE_QQ_ZONE) {
            //QQ空间
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setTitle(title);
            sp.setTitleUrl(url); // 标题的超链接
            sp.setText("来自「国家数字图书馆」的分享");
            sp.setImageUrl(imagurL);
            Platform qqzone = ShareSDK.getPlatform(QZone.NAME);
            qqzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Message msg = handler.obtainMessage();
                    msg.what=SUCCESS;
                    Bundle b =new Bundle();
                    b.putString("type",shareType);
                    b.putString("infoid",""+id);
                    // Maps to code 4 in handleMessage.
                    b.putString("platform","QQ空间");
                    msg.obj=b;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Message msg = handler.obtainMessage();
                    msg.what=FAILURE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Message msg = handler.obtainMessage();
                    msg.what=CANCEL;
                    handler.sendMessage(msg);
                }
            });
            qqzone.share(sp);
        } else if (type == ShareItemType.TYPE_WEIXIN_CIRCLE) {
            //微信朋友圈
            Platform.ShareParams wxCircle = new Platform.ShareParams();
            // Moments gets no text line, unlike the WeChat friends branch, which sets a fixed
            // caption.
            wxCircle.setTitle(title);
            wxCircle.setUrl(url);
            wxCircle.setImageUrl(imagurL);
            wxCircle.setShareType(Platform.SHARE_WEBPAGE);
            final Platform weiXinCircle = ShareSDK.getPlatform(WechatMoments.NAME);
            if (!weiXinCircle.isClientValid()) {
                Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                weiXinCircle.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Message msg = handler.obtainMessage();
                        msg.what=SUCCESS;
                        Bundle b =new Bundle();
                        b.putString("type",shareType);
                        b.putString("infoid",""+id);
                        // Maps to code 1 in handleMessage.
                        b.putString("platform","微信朋友圈");
                        msg.obj=b;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        Message msg = handler.obtainMessage();
                        msg.what=FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Message msg = handler.obtainMessage();
                        msg.what=CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                weiXinCircle.share(wxCircle);
            }
        } else if (type == ShareItemType.TYPE_SINA) {
            //新浪微博
            Platform.ShareParams sp = new Platform.ShareParams();
            // Weibo gets the article url as its text, with no title and no share type set.
            sp.setText(url);
            sp.setImageUrl(imagurL);
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Message msg = handler.obtainMessage();
                    msg.what=SUCCESS;
                    Bundle b =new Bundle();
                    b.putString("type",shareType);
                    b.putString("infoid",""+id);
                    // Maps to code 5 in handleMessage.
                    b.putString("platform","新浪微博");
                    msg.obj=b;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Message msg = handler.obtainMessage();
                    msg.what=FAILURE;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Message msg = handler.obtainMessage();
                    msg.what=CANCEL;
                    handler.sendMessage(msg);
                }
            });
            weibo.share(sp);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this receiver. One
     * instance serves every branch of onReceive.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case  SUCCESS:
                    Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                    // Only SUCCESS messages are built with a Bundle in obj, so this cast applies
                    // to them alone.
                    Bundle b = (Bundle)msg.obj;
                    final String type = b.getString("type");
                    String infoid = b.getString("infoid");
                    final String platform = b.getString("platform");
                    // The resource type comes from the stored intent, not from the Bundle, so it
                    // reflects the intent most recently received by this instance.
                    int resourceType = ShareUtil.getShareEty(intentshare).getResType();
                    // platform code reported with the share record
                    int shareType=0;
                    // The label becomes a code. For example, "QQ空间" yields 4, and a label matching
                    // none of the five leaves the code at 0.
                    if(platform.equals("微信好友")){
                        shareType=2;
                    }else if (platform.equals("微信朋友圈")) {
                        shareType=1;
                    }else if(platform.equals("QQ好友")){
                        shareType=3;
                    }else if (platform.equals("QQ空间")) {
                        shareType=4;
                    }else if (platform.equals("新浪微博")) {
                        shareType=5;
                    }
                    // Reports the share using the id, title, url and image fields left by the
                    // latest onReceive, with two empty strings in the remaining text slots. Both
                    // callback methods are empty, so whether the report succeeds or fails is never
                    // shown to the user.
                    UserClient.addShare(mContext,resourceType, id, shareType, title, "", url, "",imagurL,
                            new RequestCallback<String>() {
                                @Override
                                public void onSuccess(String addShare) {

                                }

                                @Override
                                public void onFailed(int i, String s) {

                                }
                            });
                    break;
                case FAILURE:
                    // Errors and cancellations only show a toast; no share record is sent for
                    // them.
                    Toast.makeText(mContext, "分享出错", Toast.LENGTH_SHORT).show();
                    break;
                case CANCEL:
                    Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}

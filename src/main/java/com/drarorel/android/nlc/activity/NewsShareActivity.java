/*
 * Shows a full-width share panel at the bottom of the screen for one news item, and passes the
 * item to one of five ShareSDK platforms chosen by a tap. onCreate reads the news id, title and
 * image URL from the launching intent and loads the share text from resources. It also writes a
 * JPEG of the qq drawable to external storage and routes the panel rows to onClick. Each share
 * branch builds Platform.ShareParams, registers a listener that turns the outcome into a SUCCESS,
 * FAILURE or CANCEL message, starts the share and closes the activity. handler shows a toast for
 * each outcome and, on success, passes the item type, id and platform label to SharePictureData.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.SharePictureData;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * onCreate resizes the window so the layout opens as a panel along the bottom of the screen, and
 * every share row and the cancel row call finish, so the panel closes after one choice.
 */
public class NewsShareActivity extends Activity implements View.OnClickListener {
    //Title
    String title;
    //地址
    String imageUrl;
    //内容
    String content;
    //id
    String id;
    //token
    String token;
    /**
     * 保存到SD卡中
     */
    private static final String ALBUM_PATH = Environment
            .getExternalStorageDirectory() + "/download_test/";
    /**
     * Message codes for handler, set as msg.what by the listeners below.
     */
    private static final int SUCCESS = 0;
    /**
     * These codes and SUCCESS must stay distinct, because handleMessage picks its toast by
     * msg.what alone; any other value falls to default and is ignored.
     */
    private static final int FAILURE = 1;
    private static final int CANCEL = 2;
    /**
     * Set to this activity in onCreate; the toasts in handler use it.
     */
    private Context context;
    /**
     * Name of the JPEG under ALBUM_PATH written in onCreate; each launch writes the same file
     * again.
     */
    String mFileName = "test.jpg";

    /**
     * Built when the activity is created, so Handler's no-argument constructor binds it to the
     * main thread's looper; the share listeners only post messages here, and the toasts then run
     * on the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case SUCCESS:
                    // Only SUCCESS messages carry a Bundle in obj, and FAILURE and CANCEL leave
                    // obj unset, so the cast happens in this branch only.
                    Bundle bundle = (Bundle) message.obj;
                    String type = bundle.getString("type");
                    String infoid = bundle.getString("infoid");
                    String platform = bundle.getString("platform");
                    // Every success bundle has type "news", infoid set to the item id, and a
                    // platform display label; for example, the QQ branch sends "QQ好友".
                    SharePictureData.getTotleData(type, infoid, platform);
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    LogSuperUtil.i("devtest", "分享成功22222222");
                    break;
                case FAILURE:
                    LogSuperUtil.i("devtest", "分享出错222222222");
                    Toast.makeText(context, "分享出错", Toast.LENGTH_SHORT).show();
                    break;
                case CANCEL:
                    Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
                    LogSuperUtil.i("devtest", "分享取消22222222");
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeshare);
        // id is appended to the share link in every branch and is also sent back as infoid on
        // success.
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        // The "url" extra is the share image URL, not the link.
        imageUrl = getIntent().getStringExtra("url");
        // All platforms get the same text from R.string.nlc_share rather than text from the
        // intent.
        content = getResources().getString(R.string.nlc_share);
        token = CountryLibraryApplication.token;
        context = this;
        // The qq drawable is turned into a bitmap and saved as ALBUM_PATH + mFileName; an
        // IOException is only printed, so onCreate goes on and the panel still opens.
        Drawable qqdrawable = getResources().getDrawable(R.drawable.qq);
        Bitmap qqbitmap = drawable2Bitmap(qqdrawable);
        try {
            saveFile(qqbitmap, mFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Width MATCH_PARENT with BOTTOM gravity stretches the window across the screen and pins
        // it to the bottom edge; the changed params apply only once setAttributes runs.
        p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度铺满屏幕
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(p); // 设置生效

        // All six rows send their clicks to onClick, which dispatches on the view id.
        RelativeLayout rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        RelativeLayout rl_friends = (RelativeLayout) findViewById(R.id.rl_friends);
        RelativeLayout rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
        RelativeLayout rl_qqspace = (RelativeLayout) findViewById(R.id.rl_qqspace);
        RelativeLayout rl_web = (RelativeLayout) findViewById(R.id.rl_web);
        LinearLayout ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
        rl_wechat.setOnClickListener(this);
        rl_friends.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        rl_qqspace.setOnClickListener(this);
        rl_web.setOnClickListener(this);
        ll_cancle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The Wechat, WechatMoments and SinaWeibo branches first check isClientValid and only show
        // a toast if it fails, while the QQ and QZone branches share without that check; every
        // branch ends in finish whatever the outcome.
        switch (v.getId()) {
            case R.id.rl_wechat:
                /**
                 * 微信好友分享
                 */
                Platform.ShareParams wechatsp = new Platform.ShareParams();
                wechatsp.setTitle(title);
                wechatsp.setUrl("http://app.portal.example/share/news?newsid=" + id);
                wechatsp.setText(content);
                wechatsp.setImageUrl(imageUrl);
                // SHARE_WEBPAGE makes this a link share built from the title, text, image URL and
                // the news link given to setUrl.
                wechatsp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                boolean valid = wechat.isClientValid();
                if (!valid) {
                    //提示微信客户端是否安装
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is set on the Platform object before share is called; each
                    // callback only posts a message and leaves the toast to handler.
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                            Log.i("Tag", throwable + "");
                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            bundle.putString("infoid", id);
                            bundle.putString("platform", "微信好友");
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            Message msg = handler.obtainMessage();
                            msg.what = CANCEL;
                            handler.sendMessage(msg);
                        }
                    });
                    // share starts the operation and returns, and the outcome arrives later
                    // through the listener, after the finish call below has already run.
                    wechat.share(wechatsp);
                }
                finish();
                break;
            case R.id.rl_friends:
                /**
                 * 微信朋友圈好友分享
                 */
                Platform.ShareParams wechatMomentsSp = new Platform.ShareParams();
                // Unlike the friends branch, no text is set here, so the moments share carries
                // only the title, link and image.
                wechatMomentsSp.setTitle(title);
                wechatMomentsSp.setUrl("http://app.portal.example/share/news?newsid=" + id);
                wechatMomentsSp.setImageUrl(imageUrl);
                wechatMomentsSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                boolean validChat = wechatMoments.isClientValid();
                if (!validChat) {
                    //提示微信客户端是否安装
                    Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    wechatMoments.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            bundle.putString("infoid", id);
                            bundle.putString("platform", "微信朋友圈");
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            Message msg = handler.obtainMessage();
                            msg.what = CANCEL;
                            handler.sendMessage(msg);
                        }
                    });
                    wechatMoments.share(wechatMomentsSp);
                }
                finish();
                break;
            case R.id.rl_qqspace:
                /**
                 * QQ空间分享
                 */
                Platform.ShareParams qqspace = new Platform.ShareParams();
                qqspace.setTitle(title);
                // QZone and QQ take the link through setTitleUrl instead of setUrl, and no share
                // type is set.
                qqspace.setTitleUrl("http://app.portal.example/share/news?newsid=" + id);
                qqspace.setText(content);
                qqspace.setImageUrl(imageUrl);
                Platform qqz = ShareSDK.getPlatform(QZone.NAME);
                qqz.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "news");
                        bundle.putString("infoid", id);
                        bundle.putString("platform", "QQ空间");
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Message msg = handler.obtainMessage();
                        msg.what = CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                qqz.share(qqspace);
                finish();
                break;
            case R.id.rl_qq:
                /**
                 * QQ好友分享
                 */
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl("http://app.portal.example/share/news?newsid=" + id);
                sp.setText(content);
                sp.setImageUrl(imageUrl);
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.setPlatformActionListener(new PlatformActionListener() {

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Message msg = handler.obtainMessage();
                        msg.what = FAILURE;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                        Message msg = handler.obtainMessage();
                        msg.what = SUCCESS;
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "news");
                        bundle.putString("infoid", id);
                        bundle.putString("platform", "QQ好友");
                        msg.obj = bundle;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Message msg = handler.obtainMessage();
                        msg.what = CANCEL;
                        handler.sendMessage(msg);
                    }
                });
                qq.share(sp);
                finish();
                break;
            case R.id.rl_web:
                /**
                 * 微博好友分享
                 */
                Platform.ShareParams weibo = new Platform.ShareParams();
                // Weibo gets no title or link field; the link is appended directly after content
                // in the text, with no separator.
                weibo.setText(content + "http://app.portal.example/share/news?newsid=" + id);
                weibo.setImageUrl(imageUrl);
                Platform weiboz = ShareSDK.getPlatform(SinaWeibo.NAME);
                boolean valid1 = weiboz.isClientValid();
                if (!valid1) {
                    //提示微博客户端是否安装
                    Toast.makeText(context, "请安装微博客户端", Toast.LENGTH_SHORT).show();
                } else {
                    weiboz.setPlatformActionListener(new PlatformActionListener() {

                        @Override
                        public void onError(Platform platform, int action, Throwable throwable) {
                            Message msg = handler.obtainMessage();
                            msg.what = FAILURE;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                            Message msg = handler.obtainMessage();
                            msg.what = SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "news");
                            bundle.putString("infoid", id);
                            bundle.putString("platform", "新浪微博");
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onCancel(Platform platform, int action) {
                            Message msg = handler.obtainMessage();
                            msg.what = CANCEL;
                            handler.sendMessage(msg);
                        }
                    });
                    weiboz.share(weibo);
                }
                finish();
                break;
            case R.id.ll_cancle:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * mkdir creates only the last level of ALBUM_PATH and its result is not checked, so a missing
     * parent shows up as the FileNotFoundException from FileOutputStream. bm is then written as
     * JPEG at quality 80, replacing any existing file. JPEG keeps no alpha channel, so transparent
     * pixels are not preserved.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos =
                new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }

    /**
     * The drawable must report a positive intrinsic width and height, because createBitmap rejects
     * sizes of zero or less, and drawables without an intrinsic size report -1.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(
                        width,
                        height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints inside the drawable's bounds, so the bounds are first set to the full bitmap
        // size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those after a share and from the cancel row, plays R.anim.out as
        // the exit animation with no enter animation; the call has to come right after
        // super.finish to take effect.
        overridePendingTransition(0, R.anim.out);
    }
}

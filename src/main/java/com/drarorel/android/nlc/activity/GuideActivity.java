/*
 * Runs the first-launch guide: a three-page ViewPager with a terms dialog opened as soon as the
 * pages are set up. Agreeing in that dialog, or in a second one shown after a first refusal, calls
 * initSdk to start the third-party SDKs and stores is_launched and version_code through SPUtil.
 * Refusing twice stores is_launched as false and closes the screen. Two images on the last page
 * leave the guide for MainActivity or LogInActivity, and initListener depends on initData having
 * filled mViewList first.
 */
package com.drarorel.android.nlc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.GuideAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.FileUtil;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 引导页的Activity
 */
public class GuideActivity extends BaseCommonActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private List<View> mViewList;
    private GuideAdapter mAdapter;
    private boolean mIsPreparingFinish = false;  //false 准备初始化对象,true 初始化对象已经准备完毕,可以跳转
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsPreparingFinish) {
                toActivity(MainActivity.class);
                finish();//销毁闪屏界面
            } else {
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * These three values are passed to ReadUIKit.init in initSdk.
     */
    private int SITE_ID = 1690;//站点ID
    private String APP_ID = "YOUR_APP_ID"; //密钥1
    private String SECRET_KEY = "YOUR_SECRET_KEY";//密钥2


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setDefaultInit();
    }


    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager_guide);
    }

    @Override
    protected void initData() {
        // The pages are inflated without a parent and handed to GuideAdapter in this order, so
        // view3 is the last page where initListener looks for the two images.
        View view1 = View.inflate(mContext, R.layout.view_guide_1, null);
        View view2 = View.inflate(mContext, R.layout.view_guide_2, null);
        View view3 = View.inflate(mContext, R.layout.view_guide_3, null);

        mViewList = new ArrayList<>();
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);

        //创建适配器
        mAdapter = new GuideAdapter(mViewList);

        mViewPager.setAdapter(mAdapter);
        // The terms dialog opens from initData, so it appears over the pager each time initData
        // runs.
        showAlterDialog();
    }

    /**
     * 用户须知弹窗
     */
    public void showAlterDialog() {
        View view = View.inflate(mContext, R.layout.dialog_order_layout, null);
        final Dialog dialog = new Dialog(this, R.style.custdialog);
        dialog.setContentView(view);
        // With back and outside touches both disabled, the user can close the dialog only through
        // its two text buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView tv_no = (TextView) view.findViewById(R.id.no);
        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
        TextView Tv_Cont= (TextView) view.findViewById(R.id.content);
        // The span offsets below are fixed character indices into this literal, so any edit to the
        // text before the titles shifts them and they must be recounted.
        SpannableString spannableString=new SpannableString("     欢迎使用国家图书馆App！在您使用时，为提供更好的服务，需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。国家图书馆非常重视您的隐私保护和个人信息保护。在您使用国家图书馆App前，请认真阅读《用户协议》与《隐私政策》的全部条款，您同意并接受全部条款后再开始使用我们的服务。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open OrderWebActivity with a url and a title extra, and the two spans
                // differ only in those values.
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link text is drawn in the theme color with no underline, the same color the
                // ForegroundColorSpan gives that range.
                ds.setColor(ContextCompat.getColor(GuideActivity.this, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(GuideActivity.this, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        // 《用户协议》与《隐私政策》所在位置设为可点击链接
        spannableString.setSpan(clickableSpan, 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The start index is included and the end index excluded: the first span covers 107 to
        // 113, six characters, and this one starts at 114, so the single character at 113 between
        // the two titles stays plain.
        spannableString.setSpan(clickableSpan2, 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Tv_Cont.setText(spannableString);
        // LinkMovementMethod routes taps inside the text to the ClickableSpan objects; without it
        // the titles would be colored but not clickable.
        Tv_Cont.setMovementMethod(LinkMovementMethod.getInstance());
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a tap after dismissal do nothing, so the second dialog
                // opens at most once for each showing of this one.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    showAlterDialog2();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    // initSdk, which calls PackageInfoUtil.init, runs before the version code is
                    // read, and is_launched is stored as true only after this agreement.
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    dialog.dismiss();
                }
            }
        });
        // The window wraps its content and is centered, so the size of the dialog layout decides
        // the dialog's size.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
    /**
     * Sets up the shared ImageLoader: the loading drawable shows while loading, for an empty URI
     * and on failure, and images are cached in memory and on disk. Worker threads run at
     * NORM_PRIORITY - 2, that is 5 - 2 = 3, LIFO serves the newest request first, disk file names
     * are MD5 hashes of the URI, and only one size of each image is kept in memory.
     */
    private void initImageloader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }
    /**
     * Within this class it is called only from the two agree buttons, so the consent calls to
     * MobSDK, JCollectionAuth and AMapLocationClient are made only after the user has agreed.
     */
    public void initSdk() {
        PackageInfoUtil.init(this);

        MobSDK.submitPolicyGrantResult(true, null);

        FileUtil.getApkDir();

        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        //过度登录类定义
        ReadUIKit.initLoginClass(LogInActivity.class);
        //通过权限验证后进入的界面
        ReadUIKit.initPermissionClass(PersonMessageActivity.class);
        //初始化读SDK
        ReadUIKit.init(this, SITE_ID, APP_ID, SECRET_KEY);
        //第三方分享
        ShareConfig.init(ShareItemType.TYPE_QQ, ShareItemType.TYPE_QQ_ZONE, ShareItemType.TYPE_SINA, ShareItemType.TYPE_WEIXIN, ShareItemType.TYPE_WEIXIN_CIRCLE,ShareItemType.TYPE_CLIPBROAD);
        MemoryUtils.Memoryinit(getApplication());
        initImageloader();

        // Tells the location client that the privacy notice was shown and accepted.
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);

    }

    /**
     * Shown after the first refusal with its own text but the same links and window setup;
     * agreeing takes the same path as the first dialog, while refusing stores is_launched as false
     * and finishes without starting any SDK.
     */
    public void showAlterDialog2() {
        View view = View.inflate(mContext, R.layout.dialog_order2_layout, null);
        final Dialog dialog = new Dialog(this, R.style.custdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        TextView tv_no = (TextView) view.findViewById(R.id.no);
        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
        TextView Tv_Cont= (TextView) view.findViewById(R.id.content);
        // The offsets 79 to 85 and 86 to 92 are fixed indices into this literal, and the leading
        // spaces and both line breaks count as characters, so they must be recounted if the text
        // changes.
        SpannableString spannableString=new SpannableString("      您需要同意用户协议与隐私政策后才能使用国家图书馆App！\n      如果您不同意，很遗憾我们无法为您提供服务。\n      您可以通过阅读完整的《用户协议》和《隐私政策》来了解详细信息。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title","用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(GuideActivity.this, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title","隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(GuideActivity.this, R.color.theme_color));
                ds.setUnderlineText(false);
            }
        };
        // 《用户协议》和《隐私政策》所在位置设为可点击链接
        spannableString.setSpan(clickableSpan, 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // As in the first dialog, index 85, the character between the two six-character titles,
        // stays unlinked.
        spannableString.setSpan(clickableSpan2, 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        Tv_Cont.setText(spannableString);
        Tv_Cont.setMovementMethod(LinkMovementMethod.getInstance());
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // is_launched is stored as false before finishing, so the stored flag shows
                    // the guide was left without agreement and with no SDK started.
                    SPUtil.getInstance().putBoolean("is_launched", false);
                    finish();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    dialog.dismiss();
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
    }
    @Override
    protected void initListener() {
        // mViewList must already be filled by initData; an empty list would give index -1 and get
        // would throw.
        View View = mViewList.get(mViewList.size() - 1);
        ImageView iv_visitor_splash = (ImageView) View.findViewById(R.id.iv_visitor_splash);
        ImageView iv_login_splash = (ImageView) View.findViewById(R.id.iv_login_splash);

        iv_visitor_splash.setOnClickListener(this);
        iv_login_splash.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The visitor image goes straight to MainActivity, and the login image opens LogInActivity
        // with isFromguideActivity set to true; both paths finish this activity so back does not
        // return to the guide.
        switch (v.getId()) {
            case R.id.iv_visitor_splash:
                toActivity(MainActivity.class);
                finish();
                break;
            case R.id.iv_login_splash:
                Intent intent = new Intent(mContext, LogInActivity.class);
                intent.putExtra("isFromguideActivity", true);
                startActivity(intent);
                finish();
                break;
        }
    }

}

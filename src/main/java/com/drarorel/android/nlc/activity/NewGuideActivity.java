/*
 * Runs the onboarding screen: the user picks an age band from a three-column grid, then a reading
 * preference from a two-column grid, and the gender radio choice, age label and preference label
 * are saved through SPUtil before MainActivity opens. initData fetches a boot-page payload and,
 * based on the saved FIRSTCOMEIN flag, either shows recommended subjects or shows the first-run
 * layout with a consent dialog and replaces both choice lists with server values. Agreeing in
 * either consent dialog runs initSdk, which starts the third-party SDKs, and sets FIRSTCOMEIN. The
 * field index is shared by both grid steps as the selected cell, and the saved choices are
 * uploaded once when an app token exists.
 */
package com.drarorel.android.nlc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_newGuide_Tuijian;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.GuideBeanYear;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.FileUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewGuideActivity extends BaseCommonActivity {
    private GuideAdapter guideAdapter;
    RecyclerView recyclerView, recyclerView_tuijian;
    RadioGroup rg_guide;

    /**
     * Age labels for step 1 and preference labels for step 2. The server refills both lists in
     * place, so adapters built over these same list objects pick up the new values.
     */
    List<String> listdata = new ArrayList<>();
    List<String> listdata1 = new ArrayList<>();

    /**
     * 1 while the age grid is shown, 2 while the preference grid is shown; the next button
     * branches on it.
     */
    int step = 1;
    private TextView next;
    /**
     * Preference keys: SP_RG holds 0 or 1 for gender, SP_YEAR holds the chosen age label, SP_TYPE
     * holds the chosen preference label.
     */
    private static String SP_RG = "SP_RG";
    private static String SP_YRER = "SP_YEAR";
    private static String SP_TYPE = "SP_TYPE";
    private static String SP_UP_TO_NET = "SP_UP_TO_NET";//是否已上传到服务器
    private TextView type_title;
    private View viewGroup;
    /**
     * Set from FIRSTCOMEIN, which only the agree buttons of the consent dialogs set to true; it
     * selects which layout initData shows.
     */
    boolean isNotFirstComein = false;
    /**
     * Set from SP_UP_TO_NET, which is written only after the upload request reports success, so
     * the upload is retried until then.
     */
    boolean isUptonet = false;
    Adapter_newGuide_Tuijian adapter_newGuide_tuijian;
    LinearLayout firstcomein, secondcomein;
    /**
     * Passed to ReadUIKit.init in initSdk.
     */
    private int SITE_ID = 1690;
    private String APP_ID = "YOUR_APP_ID";
    private String SECRET_KEY = "YOUR_SECRET_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide);
        ImmersionBar.with(this).transparentBar().init();
        //初始化
        recyclerView = findViewById(R.id.gridview);
        recyclerView_tuijian = findViewById(R.id.guide_tuijian);
        recyclerView_tuijian.setLayoutManager(new LinearLayoutManager(mContext));
        adapter_newGuide_tuijian = new Adapter_newGuide_Tuijian(R.layout.item_gudetuijian);
        recyclerView_tuijian.setAdapter(adapter_newGuide_tuijian);
        rg_guide = findViewById(R.id.rg_guide);
        listdata.add("50后");
        listdata.add("60后");
        listdata.add("70后");
        listdata.add("80后");
        listdata.add("90后");
        listdata.add("95后");
        listdata.add("00后");
        listdata.add("10后");
        listdata.add("其他");
        // The first adapter wraps listdata; the next button replaces it with one over listdata1
        // when moving to step 2.
        guideAdapter = new GuideAdapter(R.layout.item_newgride, listdata);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(guideAdapter);
        listdata1.add("哲学");
        listdata1.add("教育");
        listdata1.add("文学");
        listdata1.add("纪实");
        listdata1.add("社科");
        listdata1.add("科幻");
        listdata1.add("外文");
        listdata1.add("经典");
        viewGroup = findViewById(R.id.radiogroup);
        next = findViewById(R.id.next);
        type_title = findViewById(R.id.type_title);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 to 2: switches to two columns, hides the gender/age group, and saves the
                // current choices. index is reset to 0 after reading it, so step 2 starts with its
                // first cell selected; for example tapping the fourth age cell saves
                // listdata.get(3).
                if (step == 1) {
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    guideAdapter = new GuideAdapter(R.layout.item_newgride, listdata1);
                    recyclerView.setAdapter(guideAdapter);
                    step = 2;
                    viewGroup.setVisibility(View.GONE);
                    next.setText("完成");
                    //接收用户本地信息
                    SPUtil.getInstance().putInt(SP_RG, rg_guide.getCheckedRadioButtonId() == R.id.radio_boy ? 0 : 1);
                    SPUtil.getInstance().putString(SP_YRER, listdata.get(index));
                    index = 0;
                } else if (step == 2) {
                    //初始化主频道
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    SPUtil.getInstance().putString(SP_TYPE, listdata1.get(index));
                    finish();
                }
            }
        });
        // Skip leaves without saving any choice, so the upload later sends whatever the keys
        // already hold.
        findViewById(R.id.tiaoguo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //初始化主频道
                Intent intent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(intent);
                finish();
            }
        });
        firstcomein = findViewById(R.id.firstcomein);
        secondcomein = findViewById(R.id.secondcomein);

        // Both flags are read here because initData and its callbacks branch on these fields
        // rather than reading the preferences again.
        isNotFirstComein = SPUtil.getInstance().getBoolean("FIRSTCOMEIN");
        isUptonet = SPUtil.getInstance().getBoolean(SP_UP_TO_NET);
        setDefaultInit();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        //单独请求
        LoginBean mLoginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        String token = "";
        if (mLoginBean != null && mLoginBean.ssotoken != null && !mLoginBean.ssotoken.isEmpty()) {
            token = "?ssotoken=" + mLoginBean.ssotoken;
        }
        OkHttpUtil.getInstance().getToo("https://app.library.example/app/bootpage/get" + token, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The data array is expected to hold a JSON string describing the choice lists
                    // at position 0 and an object with a subject field at position 1; a missing
                    // element throws JSONException and is caught below.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // 当info字段下的json数据
                    String info = jsonArray.getString(0);
                    jsonArray.getString(1);
                    // Returning user: shows the recommendation layout instead of the picker.
                    if (isNotFirstComein) {
                        firstcomein.setVisibility(View.GONE);
                        secondcomein.setVisibility(View.VISIBLE);
                        //处理相关专题数据
                        JSONObject json = jsonArray.getJSONObject(1);
                        // getString returns the value as text even when the JSON holds an array,
                        // and Gson then parses that text into SubjectItem objects.
                        String subject = json.getString("subject");
                        List<SubjectItem> subjects = new Gson().fromJson(subject, new TypeToken<List<SubjectItem>>() {
                        }.getType());
                        adapter_newGuide_tuijian.setNewData(subjects);
                        //为adapter添加item点击事件的监听
                        adapter_newGuide_tuijian.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                //跳转到专题详情页面
                                Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                                // index 0 is sent with the subject id, as the inline comment says,
                                // to mark the boot-page origin.
                                intent.putExtra("subjectid", subjects.get(position).subject_id);
                                intent.putExtra("index", 0);//表明是通过引导页的接口数据调用的
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        firstcomein.setVisibility(View.VISIBLE);
                        secondcomein.setVisibility(View.GONE);
                        showAlterDialog();

                        GuideBeanYear guideBeanYear = new Gson().fromJson(info, GuideBeanYear.class);
                        listdata.clear();
                        listdata.addAll(guideBeanYear.getAgetype());
                        listdata1.clear();
                        listdata1.addAll(guideBeanYear.getLiketype());
                        guideAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
        //当不是已经上传过用户信息 && token!=空 时去处理上传用户信息（上传一次）
        if (!isUptonet && !TextUtils.isEmpty(CountryLibraryApplication.token)) {
            OkHttpUtil.getInstance().getToo("https://app.library.example/app/user/bootpage/adduser?sex=" + SPUtil.getInstance().getInt(SP_RG) + "&agetype=" + SPUtil.getInstance().getString(SP_YRER) + "&liketype=" + SPUtil.getInstance().getString(SP_TYPE), new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean istrue = jsonObject.getBoolean("result");
                        if (istrue) {
                            SPUtil.getInstance().putBoolean(SP_UP_TO_NET, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String result) {

                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Selected position in whichever grid is shown; written by GuideAdapter clicks and read by the
     * next button. Starting at 0 preselects the first cell.
     */
    int index = 0;

    /**
     * Inner, not static, so it can read and write the activity's index field.
     */
    class GuideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public GuideAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_item, item);
            // The click reads the holder's position when tapped, so a recycled holder reports its
            // current item. notifyDataSetChanged rebinds every row so the old cell loses its
            // selected state.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = helper.getAbsoluteAdapterPosition();
                    notifyDataSetChanged();
                }
            });
            // The selected state on tv_item is what marks the chosen cell; with index in range,
            // exactly one bound row is selected.
            if (helper.getAbsoluteAdapterPosition() == index) {
                helper.getView(R.id.tv_item).setSelected(true);
            } else {
                helper.getView(R.id.tv_item).setSelected(false);
            }
        }
    }

    /**
     * Shows the first consent dialog. It cannot be cancelled by back or outside touch, so the user
     * must press agree or decline.
     */
    public void showAlterDialog() {
        View view = View.inflate(mContext, R.layout.dialog_order_layout, null);
        Dialog alertDialog = new Dialog(mContext, R.style.custdialog);
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        TextView no = view.findViewById(R.id.no);
        TextView sure = view.findViewById(R.id.sure);
        TextView content = view.findViewById(R.id.content);
        SpannableString span = new SpannableString("     欢迎使用演示阅览室App！在您使用时，为提供更好的服务，需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。演示阅览室非常重视您的隐私保护和个人信息保护。在您使用演示阅览室App前，请认真阅读《用户协议》与《隐私政策》的全部条款，您同意并接受全部条款后再开始使用我们的服务。");
        // 107 to 113 and 114 to 120 are character offsets into the text above that must cover the
        // two bracketed titles; any edit to the text, including the leading spaces, shifts them.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // updateDrawState colours the link and drops the default underline that
                // ClickableSpan would draw.
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(span);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // Declining does not exit yet; it opens the second, stricter dialog.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    showAlterDialog2();
                }
            }
        });
        // Agreeing starts the SDKs first, then stores the launch and version flags. FIRSTCOMEIN
        // true makes later runs of initData show the recommendation layout.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    alertDialog.dismiss();
                    SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true);
                }
            }
        });

        // Sizing is applied after show() so the dialog wraps its content and sits centred.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
    }

    /**
     * Sets up the global image loader: the loading drawable is shown while loading, for empty URIs
     * and on failure. Images are cached in memory and on disk, and LIFO order loads the most
     * recently requested images first.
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
     * Called only from the agree buttons, so SDKs that collect data start only after consent. The
     * ReadUIKit login and permission screens are registered before ReadUIKit.init runs.
     */
    public void initSdk() {
        PackageInfoUtil.init(NewGuideActivity.this);
        MobSDK.submitPolicyGrantResult(true, null);
        //下载路径
        FileUtil.getApkDir();
        //极光账号相关配置
        JCollectionAuth.setAuth(NewGuideActivity.this, true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //图书SDK的初始化
        ReadUIKit.initLoginClass(LogInActivity.class);
        ReadUIKit.initPermissionClass(PersonMessageActivity.class);
        ReadUIKit.init(this, SITE_ID, APP_ID, SECRET_KEY);
        //配置图书SDK内分享的渠道
        ShareConfig.init(ShareItemType.TYPE_QQ,
                ShareItemType.TYPE_QQ_ZONE,
                ShareItemType.TYPE_SINA,
                ShareItemType.TYPE_WEIXIN,
                ShareItemType.TYPE_WEIXIN_CIRCLE,
                ShareItemType.TYPE_CLIPBROAD);
        MemoryUtils.Memoryinit(getApplication());
        initImageloader();
        // Tells the location SDK that the privacy notice was shown and accepted, as it requires
        // before location use.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
    }

    /**
     * Second dialog after a refusal. Agreeing does the same as in the first dialog; declining
     * stores is_launched false and finishes this activity.
     */
    public void showAlterDialog2() {
        View view = View.inflate(mContext, R.layout.dialog_order2_layout, null);
        Dialog alertDialog = new Dialog(mContext, R.style.custdialog);
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        TextView no = view.findViewById(R.id.no);
        TextView sure = view.findViewById(R.id.sure);
        TextView content = view.findViewById(R.id.content);
        SpannableString span = new SpannableString("      您需要同意用户协议与隐私政策后才能使用演示阅览室App！\n      如果您不同意，很遗憾我们无法为您提供服务。\n      您可以通过阅读完整的《用户协议》和《隐私政策》来了解详细信息。");
        // 79 to 85 and 86 to 92 are character offsets into this text that must cover the bracketed
        // titles on the last line; the embedded newlines and indent spaces count toward them.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        content.setText(span);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    // is_launched false is stored before finish so the refusal is recorded even
                    // though this screen closes.
                    SPUtil.getInstance().putBoolean("is_launched", false);
                    finish();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    alertDialog.dismiss();
                    SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true);
                }
            }
        });

        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(params);
    }


    /**
     * Gson target for the subject list; field names must match the JSON keys. It is Serializable
     * so it can be put into an Intent.
     */
    public static class SubjectItem implements Serializable {
        public String subject_id;
        public String subject_title;
        public String subject_pic;
    }
}

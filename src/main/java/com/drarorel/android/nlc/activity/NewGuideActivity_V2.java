/*
 * Runs the startup guide screen, with two paths picked by the stored "FIRSTCOMEIN" flag. On a
 * first launch it shows a privacy consent dialog and a two-step questionnaire: one sex and one age
 * group, then one to three interests. The answers are saved through SPUtil. On later launches it
 * shows one promoted item from the boot-page service and forwards to MainActivity after three
 * seconds, unless the user taps the item or skip first. initData fetches the guide options and,
 * once a login token exists, uploads the saved answers a single time. The fields step, index,
 * listSelect, listdata and listdata1 are shared between the next button, GuideAdapter and the
 * network callbacks.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_newGuide_Tuijian2;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.GuideBeanYear;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.person.activity.WebViewActivity1;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.FileUtil;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.google.gson.Gson;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every way out of this screen starts MainActivity and then finishes, so the guide never stays in
 * the back stack under the main screen.
 */
public class NewGuideActivity_V2 extends BaseCommonActivity {

    RadioGroup rg_guide;
    RecyclerView recyclerView;
    Adapter_newGuide_Tuijian2 adapter_newGuide_tuijian;
    ViewPager2 viewPager2;

    LinearLayout firstcomein;
    LinearLayout secondcomein;
    /**
     * Age-group options, filled in the first-launch branch of initData. guideAdapter is built over
     * this same list instance, so clear/addAll followed by notifyDataSetChanged updates the step-1
     * grid in place.
     */
    List<String> listdata = new ArrayList<>();
    private boolean isSkipping = false;
    /**
     * Interest options for step 2, filled from the same response as listdata.
     */
    List<String> listdata1 = new ArrayList<>();
    private View viewGroup;
    private TextView next;
    /**
     * 1 while the single-choice age grid is shown, 2 after next swaps in the multi-choice interest
     * grid.
     */
    int step = 1;
    /**
     * Main-looper handler that holds only the delayed auto-forward. The skip and item-tap paths
     * clear it so that MainActivity is not started a second time.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from "FIRSTCOMEIN", which only the consent dialogs' agree buttons write as true. It
     * decides between the questionnaire and the promoted-item layout.
     */
    boolean isNotFirstComein = false;
    /**
     * True once the server has accepted the questionnaire upload, so initData skips the upload on
     * later launches.
     */
    boolean isUptonet = false;
    private static String SP_RG="SP_RG";
    private static String SP_YRER="SP_YEAR";
    private static String SP_TYPE="SP_TYPE";
    private static String SP_UP_TO_NET="SP_UP_TO_NET";

    private GuideAdapter guideAdapter;
    private TextView type_title;
    /**
     * Adapter position of the selected age group. It starts at 0, so the first option counts as
     * chosen even before any tap.
     */
    int index = 0;//单选情况下选中的位置
    /**
     * Adapter positions in listdata1. GuideAdapter caps the set at three entries.
     */
    Set<Integer> listSelect = new HashSet<>();//多选情况下

    // 存储从上一页传递过来的 BookData 对象
    private MediaSourceBean receivedBookData;


    /**
     * Flags are read here, before the branch that may schedule the auto-forward.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_guide_v2);

        ImmersionBar.with(this).transparentBar().init();

        // 接收上一页传递的数据
        receiveBookData();

        recyclerView = findViewById(R.id.gridview);

        // Pages the single promoted item shown on repeat launches. initData sets its data and its
        // click handler.
        adapter_newGuide_tuijian = new Adapter_newGuide_Tuijian2(R.layout.item_newguide2);

        viewPager2 = findViewById(R.id.viewpager2);
        viewPager2.setAdapter(adapter_newGuide_tuijian);

        rg_guide = findViewById(R.id.rg_guide);


        // Step 1 uses a three-column grid in single-choice mode over the still-empty listdata.
        guideAdapter = new GuideAdapter(R.layout.item_newgride, listdata);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(guideAdapter);

        viewGroup = findViewById(R.id.radiogroup);
        next = findViewById(R.id.next);
        // Stays hidden until the boot-page request ends, whether it succeeds or fails.
        next.setVisibility(View.GONE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Step 1 to 2: builds a new adapter over listdata1 in two columns with
                // multi-choice on. It stores the sex and the age group, then resets index.
                if (step == 1) {

                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
                    guideAdapter = new GuideAdapter(R.layout.item_newgride, listdata1);
                    guideAdapter.setCanChooseMore(true);
                    recyclerView.setAdapter(guideAdapter);
                    step = 2;
                    viewGroup.setVisibility(View.GONE);
                    next.setText("完成");
                    // Sex is stored as 0 when radio_boy is checked and as 1 otherwise, including
                    // when no button is checked.
                    SPUtil.getInstance().putInt(SP_RG,rg_guide.getCheckedRadioButtonId()==R.id.radio_boy?0:1);
                    // The bounds check keeps this from throwing when listdata is empty, for
                    // example after a failed request. In that case no age is stored.
                    if (index < listdata.size()) {
                        SPUtil.getInstance().putString(SP_YRER,listdata.get(index));
                    }
                    index = 0;
                } else if (step == 2) {

                    // Step 2 will not finish with no interest chosen.
                    if (listSelect.size() == 0) {
                        Toast.makeText(mContext, "至少选择一个", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent mainIntent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(mainIntent);
                    List<String> chosen = new ArrayList<>();
                    // The TreeSet sorts the positions, so the saved string follows list order. For
                    // example, taps on positions 4 then 1 of [a,b,c,d,e] store "b,e".
                    for (int i : new java.util.TreeSet<>(listSelect)) {
                        chosen.add(listdata1.get(i));
                    }
                    SPUtil.getInstance().putString(SP_TYPE, TextUtils.join(",", chosen));
                    finish();
                }
            }

        });

        // Skip cancels the pending auto-forward first, so it cannot start MainActivity again after
        // this one.
        findViewById(R.id.tiaoguo).setOnClickListener(v -> {


                mHandler.removeCallbacksAndMessages(null);
                Intent mainIntent = new Intent(mContext, MainActivity.class);
                mContext.startActivity(mainIntent);
                finish();
                
        });
        firstcomein = findViewById(R.id.firstcomein);
        secondcomein = findViewById(R.id.secondcomein);

        isNotFirstComein = SPUtil.getInstance().getBoolean("FIRSTCOMEIN");
        isUptonet = SPUtil.getInstance().getBoolean(SP_UP_TO_NET);
        setDefaultInit();

        // Repeat launch. The SDKs are started here only if consent was given earlier, because on
        // this path no consent dialog is shown.
        if (isNotFirstComein) {
            if (SPUtil.getInstance().getBoolean("is_launched")) {
                initSdk();
            }
            if (!isSkipping) {
                //非首次进入，三秒后跳转主页
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            Intent mainIntent = new Intent(mContext, MainActivity.class);

                            // 传递数据
                                if (getIntent().getExtras() != null) {
                                    // 传递 intent 中的 extras
                                    Bundle extras = getIntent().getExtras();
                                    if (extras != null) {
                                        mainIntent.putExtras(extras);
                                    }
                                    // 传递数据
                                    if (receivedBookData != null) {
                                        mainIntent.putExtra("BOOK_DATA", receivedBookData);
                                    }
                                }

                            startActivity(mainIntent);
                            finish();


                        }
                    }
                }, 3000);




            }

        }

    }

    @Override
    protected void initView() {

    }

    // 接收上一页传递的 BookData
    private void receiveBookData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("BOOK_DATA")) {
            try {
                receivedBookData = (MediaSourceBean) intent.getSerializableExtra("BOOK_DATA");
            } catch (ClassCastException e) {
                LogSuperUtil.e("guidetest", "跳转详情页：BookData类型转换错误: " + e);
            } catch (Exception e) {
                LogSuperUtil.e("guidetest", "跳转详情页：接收BookData时发生错误: " + e);
            }
        } else {
            LogSuperUtil.d("guidetest", "跳转详情页：未找到BOOK_DATA参数");
        }
    }

    @Override
    protected void initData() {

        // The query fragment is "&ssotoken=<token>" when a cached login has a non-empty token and
        // empty otherwise. The item-click handler appends it only for items with ssologin == 1.
        LoginBean mLoginBean = LoginDataUtils.getLoginBeanFromCache(mContext);
        String ssotokenParam = "";
        if (mLoginBean == null || mLoginBean.ssotoken == null || mLoginBean.ssotoken.isEmpty()) {
            ssotokenParam = "";
        } else {
            ssotokenParam = "&ssotoken=" + mLoginBean.ssotoken;
        }
        String finalSsotoken = ssotokenParam;

        // Response layout used below: data[0] is the JSON holding the age and interest option
        // lists, and data[1] describes the promoted item.
        OkHttpUtil.getInstance().getToo("https://app.library.example/app/bootpage/get", new OkHttpUtil.MyOkHttpCallBack() {

            @Override
            public void onSucc(String msg) {
                LogSuperUtil.i("guidetest","getadsdata:" + msg);
                // next is shown on both success and failure, so the questionnaire can always be
                // advanced.
                next.setVisibility(View.VISIBLE);

                try {
                    JSONObject jsonObjectList = new JSONObject(msg);
                    JSONArray jsonArray = jsonObjectList.getJSONArray("data");
                    String data1 = jsonArray.getString(0);//年龄层

                    // Repeat launch: the promoted-item layout replaces the questionnaire layout.
                    if (isNotFirstComein) {
                        if (jsonArray.length() <= 0) {
                            return;
                        }
                        //第二次进页面
                        firstcomein.setVisibility(View.GONE);
                        secondcomein.setVisibility(View.VISIBLE);

                        JSONObject searchObject = jsonArray.getJSONObject(1);
                        SubjectItem subjectItem = null;
                        // If showstate is true, the whole data[1] object becomes the item with
                        // showType 0, which opens a web page. Otherwise the first entry of its
                        // "subject" array is used with showType 1, which opens a subject detail
                        // page. An empty array leaves the pager empty.
                        if (searchObject.getBoolean("showstate")) {
                            String subject = jsonArray.getString(1);
                            subjectItem = new Gson().fromJson(subject, SubjectItem.class);
                            subjectItem.showType = 0;
                        } else {
                            JSONArray subjectjsonArray = searchObject.getJSONArray("subject");
                            if (subjectjsonArray.length() <= 0) {
                                return;
                            }
                            String subject = subjectjsonArray.getString(0);//专题(后台)

                            subjectItem = new Gson().fromJson(subject, SubjectItem.class);
                            subjectItem.showType = 1;
                        }
                        LogSuperUtil.d("guidetest", "subjectItem==" + subjectItem.toString());


                        // The pager always holds exactly one item, so position is always 0.
                        List<SubjectItem> persons = new ArrayList<>();
                        persons.add(subjectItem);
                        adapter_newGuide_tuijian.setNewData(persons);
                        adapter_newGuide_tuijian.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                if (persons.get(position).showType == 0) {
                                    // A showType 0 item whose jumpurl lacks "http" does nothing on
                                    // tap, and the auto-forward stays pending.
                                    if (persons.get(position).jumpurl != null && persons.get(position).jumpurl.contains("http")) {

                                        //判断有跳转路径
                                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                                        // MainActivity is started before the web page so that it
                                        // sits underneath when the page is closed.
                                        mContext.startActivity(mainIntent);

                                        Intent intent = new Intent(mContext, WebViewActivity.class);

                                        String jumpUrl;
                                        if (persons.get(position).ssologin == 1) {
                                             jumpUrl = persons.get(position).jumpurl + finalSsotoken;
                                        } else {
                                             jumpUrl = persons.get(position).jumpurl;
                                        }

                                        //年度报告需要先登录
                                        if (persons.get(position).jumpurl.contains("https://app.library.example/atlas/yeardata.html?fromAPP=APP&code=")) {
                                            if (TextUtils.isEmpty(CountryLibraryApplication.token)) {
                                                Toast.makeText(mContext, "查看年度报告请先登录哦~", Toast.LENGTH_SHORT).show();
                                                toLoginActivity();
                                                finish();
                                                return;
                                            }

                                            intent = new Intent(mContext, WebViewActivity1.class);

                                            String account = mLoginBean != null ? mLoginBean.account : "";
                                            jumpUrl = persons.get(position).jumpurl + account;

                                        }

                                        intent.putExtra("url", jumpUrl);
                                        intent.putExtra("title", persons.get(position).remarks);
                                        mContext.startActivity(intent);
                                        // Cancels the auto-forward so MainActivity is not launched
                                        // again on top of the page just opened.
                                        mHandler.removeCallbacksAndMessages(null);
                                        finish();
                                    }
                                } else if (persons.get(position).showType == 1) {
                                    // Subject item: MainActivity is started first, then the detail
                                    // page for subject_id at index 0.
                                    Intent mainIntent = new Intent(mContext, MainActivity.class);
                                    mContext.startActivity(mainIntent);
                                    Intent intent = new Intent(mContext, SubjectDetailActivity.class);
                                    intent.putExtra("subjectid", persons.get(position).subject_id);
                                    intent.putExtra("index", 0);
                                    mContext.startActivity(intent);
                                    mHandler.removeCallbacksAndMessages(null);
                                    finish();
                                }
                            }
                        });


                    } else {

                        //第一次打开该页面
                        firstcomein.setVisibility(View.VISIBLE);
                        secondcomein.setVisibility(View.GONE);

                        showAlterDialog();

                        // data[0] is parsed into GuideBeanYear, and its age and interest lists
                        // replace the contents of the two option lists. Only guideAdapter is
                        // notified, and at this point it is the step-1 adapter over listdata.
                        GuideBeanYear guideYearBean = new Gson().fromJson(data1, GuideBeanYear.class);
                        listdata.clear();
                        listdata.addAll(guideYearBean.getAgetype());
                        listdata1.clear();
                        listdata1.addAll(guideYearBean.getLiketype());
                        guideAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("guidetest","getadsdata: msg: " + msg);
                next.setVisibility(View.VISIBLE);
            }

        });

        //没有上传就上传，既登陆也上传
        if (!isUptonet && !TextUtils.isEmpty(CountryLibraryApplication.token)) {
            String update_url = "http://app.library.example/app/user/bootpage/adduser?" + "sex=" + SPUtil.getInstance().getInt(SP_RG) + "&agetype=" + SPUtil.getInstance().getString(SP_YRER) + "&liketype=" + SPUtil.getInstance().getStringForEmpty(SP_TYPE);

            LogSuperUtil.i("guidetest","update_url:" + update_url);

            OkHttpUtil.getInstance().getToo(update_url, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String msg) {
                    LogSuperUtil.i("guidetest","update_result:" + msg);
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        boolean result = jsonObject.getBoolean("result");
                        // Only a true "result" marks the upload done. Failures and parse errors
                        // leave the flag false, so the upload is tried again on the next launch.
                        if (result) {
                            SPUtil.getInstance().putBoolean(SP_UP_TO_NET, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });

        }

    }

    /**
     * Only starts the login screen. Callers finish this activity themselves.
     */
    private void toLoginActivity() {

        Intent mainIntent = new Intent(mContext, LogInActivity.class);
        mContext.startActivity(mainIntent);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Grid adapter for both steps. It reads and writes the outer index and listSelect, so both
     * step adapters share the same selection state.
     */
    class GuideAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private boolean isCanChooseMore = false;

        public boolean isCanChooseMore() {
            return isCanChooseMore;
        }

        public void setCanChooseMore(boolean canChooseMore) {
            isCanChooseMore = canChooseMore;
        }

        public GuideAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.setText(R.id.tv_item, item);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //多选
                    if (isCanChooseMore) {
                        // Tapping a selected cell clears it. A new pick beyond three is refused
                        // with a toast. For example, with {0,2,5}, tapping 1 is refused and
                        // tapping 2 leaves {0,5}.
                        if (listSelect.contains(helper.getAbsoluteAdapterPosition())) {
                            listSelect.remove(helper.getAbsoluteAdapterPosition());
                        } else if (listSelect.size() >= 3) {
                            Toast.makeText(mContext, "最多选择3个", Toast.LENGTH_SHORT).show();
                        } else {
                            listSelect.add(helper.getAbsoluteAdapterPosition());
                        }
                    } else {
                        // Single choice just moves index. The redraw below clears the old
                        // highlight.
                        index = helper.getAbsoluteAdapterPosition();
                    }
                    // A full redraw is needed because one tap can change the highlight on two
                    // different cells.
                    notifyDataSetChanged();

                }
            });

            // The selected state of tv_item drives the highlighted look. Each bound cell is reset
            // explicitly because recycled views keep their old state.
            if (isCanChooseMore) {
                if (listSelect.contains(helper.getAbsoluteAdapterPosition())) {
                    helper.getView(R.id.tv_item).setSelected(true);
                } else {
                    helper.getView(R.id.tv_item).setSelected(false);
                }
            } else {
                if (helper.getAbsoluteAdapterPosition() == index) {
                    helper.getView(R.id.tv_item).setSelected(true);
                } else {
                    helper.getView(R.id.tv_item).setSelected(false);
                }
            }

        }
    }

    /**
     * Promoted item mapped by Gson from the boot-page response. showType is always overwritten in
     * initData to choose the tap action, and ssologin == 1 means the sso token is appended to
     * jumpurl.
     */
    public static class SubjectItem implements Serializable {
        public String subject_id;
        public String subject_pic;
        public String subject_title;

        public String jumpurl;
        public String image;
        public boolean showstate;
        public String remarks;
        public int showType;


        public int ssologin;

        @Override
        public String toString() {
            return "SubjectItem{" +
                    "subject_id='" + subject_id + '\'' +
                    ", subject_pic='" + subject_pic + '\'' +
                    ", subject_title='" + subject_title + '\'' +
                    ", jumpurl='" + jumpurl + '\'' +
                    ", image='" + image + '\'' +
                    ", showstate=" + showstate +
                    ", remarks='" + remarks + '\'' +
                    ", showType=" + showType +
                    ", ssologin=" + ssologin +
                    '}';
        }
    }


    /**
     * First consent dialog. It cannot be cancelled by back or an outside touch, so the user has to
     * pick agree or decline.
     */
    public void showAlterDialog() {

        View view = View.inflate(mContext, R.layout.dialog_order_layout, null);
        Dialog dialog = new Dialog(mContext, R.style.custdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);


        // 确保mContext是Activity的实例
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // 检查Activity是否处于活动状态
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.show();
            }
        } else {
            // 处理mContext不是Activity的情况
            Log.e("DialogError", "Context is not an Activity");
        }


        TextView no = view.findViewById(R.id.no);
        TextView sure = view.findViewById(R.id.sure);
        TextView content = view.findViewById(R.id.content);


        SpannableString spanString = new SpannableString("     欢迎使用星河阅读站App！在您使用时，为提供更好的服务，需要连接数据网络或WLAN网络，产生的流量费用请咨询当地运营商。星河阅读站非常重视您的隐私保护和个人信息保护。在您使用星河阅读站App前，请认真阅读《用户协议》与《隐私政策》的全部条款，您同意并接受全部条款后再开始使用我们的服务。");

        // 对“用户协议”和“隐私政策”部分设置可点击的span
        ClickableSpan fuwu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击用户协议的事件
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));  // 设置文字颜色
                ds.setUnderlineText(false);  // 设置是否显示下划线
            }
        };

        // Span offsets are hard-coded positions in the literal above. Any change to the text,
        // including its leading spaces, moves the clickable ranges.
        spanString.setSpan(fuwu, 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan yi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击隐私政策的事件
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));  // 设置文字颜色
                ds.setUnderlineText(false);  // 设置是否显示下划线
            }
        };
        spanString.setSpan(yi, 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置颜色
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 107, 113, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 114, 120, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        content.setText(spanString);
        content.setMovementMethod(LinkMovementMethod.getInstance());


        // Declining does not close the app yet. It dismisses this dialog and opens the second,
        // firmer dialog.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    showAlterDialog2();
                }
            }
        });
        // Agreeing starts the SDKs and saves "is_launched" and the version code. It also sets
        // FIRSTCOMEIN, so the next launch takes the promoted-item path.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    //同意就初始化SDK
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    dialog.dismiss();
                    SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true);
                }
            }
        });
        // The dialog is sized to its content and centered.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }


    /**
     * Sets up the global ImageLoader with one loading drawable for loading, empty-URI and failure
     * states, memory and disk caching, and last-in-first-out processing.
     */
    private void initImageloader() {

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Passed to ReadUIKit.init in initSdk.
     */
    private int SITE_ID = 1690;
    private String APP_ID = "YOUR_APP_ID";
    private String SECRET_KEY = "YOUR_SECRET_KEY";


    /**
     * Called only after consent, either from an agree button or on a repeat launch with
     * "is_launched" stored. It reports the consent to MobSDK, JCollectionAuth and
     * AMapLocationClient along the way.
     */
    public void initSdk() {
        PackageInfoUtil.init(this);
        MobSDK.submitPolicyGrantResult(true, null);
        FileUtil.getApkDir();
        //极光推送
        JPushInterface.setDebugMode(true);
        JCollectionAuth.setAuth(this, true);
        JPushInterface.init(this);
        //阅读SDK初始化,分为登录，权限，阅读SDK初始化三个方面。
        ReadUIKit.initLoginClass(LogInActivity.class);
        ReadUIKit.initPermissionClass(PersonMessageActivity.class);
        ReadUIKit.init(this,SITE_ID,APP_ID,SECRET_KEY);


        ShareConfig.init(ShareItemType.TYPE_QQ, ShareItemType.TYPE_QQ_ZONE,ShareItemType.TYPE_SINA,ShareItemType.TYPE_WEIXIN,ShareItemType.TYPE_WEIXIN_CIRCLE,ShareItemType.TYPE_CLIPBROAD);
        MemoryUtils.Memoryinit(getApplication());

        initImageloader();
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);


    }

    /**
     * Second consent dialog, shown after the first is declined. Unlike showAlterDialog, it is
     * shown without checking whether the activity is still alive.
     */
    public void showAlterDialog2() {

        View view = View.inflate(mContext, R.layout.dialog_order2_layout, null);
        Dialog dialog = new Dialog(mContext, R.style.custdialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        TextView no = view.findViewById(R.id.no);
        TextView sure = view.findViewById(R.id.sure);
        TextView content = view.findViewById(R.id.content);


        SpannableString spanString = new SpannableString("      您需要同意用户协议与隐私政策后才能使用星河阅读站App！\n" +
                "      如果您不同意，很遗憾我们无法为您提供服务。\n" +
                "      您可以通过阅读完整的《用户协议》和《隐私政策》来了解详细信息。");


        // 对“用户协议”和“隐私政策”部分设置可点击的span
        ClickableSpan fuwu = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击用户协议的事件
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/serviceView");
                intent.putExtra("title", "用户协议");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));  // 设置文字颜色
                ds.setUnderlineText(false);  // 设置是否显示下划线
            }
        };

        // These offsets are fixed to this text in the same way as in showAlterDialog, so editing
        // the wording moves the clickable ranges.
        spanString.setSpan(fuwu, 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        ClickableSpan yi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 处理点击隐私政策的事件
                Intent intent = new Intent(mActivity, OrderWebActivity.class);
                intent.putExtra("url", "http://app.library.example/share/privacyView");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, R.color.theme_color));  // 设置文字颜色
                ds.setUnderlineText(false);  // 设置是否显示下划线
            }
        };
        spanString.setSpan(yi, 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置颜色
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 79, 85, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.theme_color)), 86, 92, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        content.setText(spanString);
        content.setMovementMethod(LinkMovementMethod.getInstance());

        // A final decline clears "is_launched" and closes the screen. FIRSTCOMEIN stays unset, so
        // the next launch shows the consent flow again.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    SPUtil.getInstance().putBoolean("is_launched", false);
                    NewGuideActivity_V2.this.finish();
                }
            }
        });
        // Same agree steps as in the first dialog.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    //同意就初始化SDK
                    initSdk();
                    SPUtil.getInstance().putBoolean("is_launched", true);
                    SPUtil.getInstance().putInt("version_code", PackageInfoUtil.getVersionCode());
                    dialog.dismiss();
                    SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true);
                }
            }
        });
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
    }
}

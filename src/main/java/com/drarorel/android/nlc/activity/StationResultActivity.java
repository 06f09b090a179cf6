/*
 * Runs an in-site search over five content categories, taken in a fixed order, and appends each
 * category's results to one list. getData saves the keyword to the search history and requests the
 * current page of the current category (count into stationList, currentPage). The reply arrives as
 * a string in handler_data, and parseData adds the beans to the list. A reply shorter than a full
 * page moves count on to the next category and requests its first page, so one search can chain
 * through several categories. Footer loading asks for further pages of the current category. Input
 * containing special characters is coloured red and a dialog is shown instead of searching, and
 * tapping a result opens the detail screen that matches whichever id field the bean has set.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Station_Result;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.StationSearchBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.utils.StringUtils;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 站内搜索
 *
 */
public class StationResultActivity extends BaseActivity implements
        View.OnClickListener, CustomEditText.OnDrawableClickListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private Context context;
    private ListView listView;
    private List<StationSearchBean> list;
    private Adapter_Station_Result adapter;
    private List<String> stationList;
    /**
     * Index into stationList of the category being fetched, from 0 (news) up to 4 (wenjin); it is
     * reset to 0 for each new search.
     */
    private int count = 0;
    /**
     * Page number within the current category; it starts at 1 and restarts at 1 whenever count
     * moves to the next category.
     */
    private int currentPage = 1;
    private RefreshListReceiver receiver;
    private EditText et_search;
    private RelativeLayout rl_result;
    private Dialog dialog;
    private String keyword;
    private AbPullToRefreshView mPullRefreshView;
    private String TITTLE;
    /**
     * Key under which SearchRecordUtil stores this screen's search records.
     */
    private final String HISTORY = "sataionSearchRecord";
    /**
     * Static and shared by FormatParse; only the leading year-month-day pattern is read.
     */
    private static SimpleDateFormat msFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * initView must run before initData, because initData uses listView and et_search and then
     * starts the first search.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_station_result_demo);
        context = this;
        TITTLE = getString(R.string.station);
        initView();
        initData();
    }

    public void initView() {

        mPullRefreshView = (AbPullToRefreshView) this.findViewById(R.id.mPullRefreshView);
        // Only footer loading is used, so the pull-down refresh is turned off.
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setOnFooterLoadListener(this);
        Drawable progressDrawable = getResources().getDrawable(
                R.drawable.progress_circular);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(
                progressDrawable);

        // The adapter holds this same list instance, so beans added in parseData appear once
        // notifyDataSetChanged is called.
        list = Collections.synchronizedList(new ArrayList<StationSearchBean>());
        adapter = new Adapter_Station_Result(context, list);
        listView = (ListView) findViewById(R.id.lv_station);
        listView.setAdapter(adapter);
        receiver = new RefreshListReceiver();
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_search = (EditText) findViewById(R.id.et_search);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        // The order here sets both the category order and the order in which results are appended,
        // because count indexes this list.
        stationList = new ArrayList<String>();
        stationList.add("news");
        stationList.add("notice");
        stationList.add("subject");
        stationList.add("trailer");
        stationList.add("wenjin");

        // Registered here and unregistered in onDestroy; a "refreshList" broadcast reruns getData
        // with the current text but does not reset list, count or currentPage.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshList");
        registerReceiver(receiver, filter);

        rl_back.setOnClickListener(this);
        et_search.setOnClickListener(this);
        ((CustomEditText) et_search).setDrawableClickListener(this);
        tv_search.setOnClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String searchContentHint = s.toString();
                StringUtils.stringFilter(String.valueOf(searchContentHint));

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The keyboard's search action repeats the tv_search logic in onClick. Returning
                // false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContentHint = et_search.getText().toString().trim();
                    // A non-empty result means the input contains special characters. For example,
                    // "a#b!" gives "#!", so both characters are coloured red, the dialog is shown
                    // and no request is made.
                    String result_r = getRex(searchContentHint);
                    LogSuperUtil.i("zzhtest", "特殊字符：：" + result_r.toString());
                    if (!TextUtils.isEmpty(result_r)) {
                        et_search.setText(getKeyContent(searchContentHint, result_r, getResources().getColor(R.color.common_red_color)));
                        // The cursor is placed at the end of the trimmed text that was just set
                        // back into the field.
                        et_search.setSelection(searchContentHint.length());
                        showAlterDialog();
                    } else {
                        // Clearing the list and resetting count and currentPage makes a new search
                        // start again from the first page of news.
                        list.clear();
                        count = 0;
                        currentPage = 1;
                        getData(searchContentHint);
                    }
                }
                return false;
            }
        });
    }

    public void initData() {

        // With mSortBy 0 and mSortAs 1, SortData compares by createtime and reverses the order, so
        // newer items come first.
        UserData.mSortBy = 0;
        UserData.mSortAs = 1;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long rowId) {
                Intent intent = new Intent();
                // The first non-null id decides the target, checked in the order notice, subject,
                // news, trailer, wjdate. Only the notice screen also gets the keyword and type
                // "station". The matching kind code ("7", "10", "6", "8" or "9"), the id and a
                // title prefixed with TITTLE are passed to setKindDetailId.
                StationSearchBean bean = list.get(position);
                String noticeid = bean.noticeid;
                String subjectid = bean.subjectid;
                String newsid = bean.newsid;
                String trailerid = bean.trailerid;
                String wjdate = bean.wjdate;
                String kind = "";
                String id = "";
                String title = "";
                if (noticeid != null) {
                    intent.setClass(context, NoticeDetailActivity.class);
                    intent.putExtra("noticeid", noticeid);
                    intent.putExtra("type", "station");
                    intent.putExtra("keyword",keyword);
                    kind = "7";
                    id = noticeid;
                    title = TITTLE + bean.title;

                } else if (subjectid != null) {
                    intent.setClass(context, SubjectDetailActivity.class);
                    intent.putExtra("subjectid", subjectid);
                    kind = "10";
                    id = subjectid;
                    title = TITTLE + bean.title;

                } else if (newsid != null) {
                    intent.setClass(context, NLCNewsDetailActivity.class);
                    intent.putExtra("newsid", newsid);
                    kind = "6";
                    id = newsid;
                    title = TITTLE + bean.title;

                } else if (trailerid != null) {
                    intent.setClass(context, LecturePreviewDetailActivity.class);
                    intent.putExtra("trailerid", trailerid);
                    kind = "8";
                    id = trailerid;
                    title = TITTLE + bean.title;

                } else if (wjdate != null) {
                    intent.setClass(context, WenjinReadActivity.class);
                    // Keeps only the text before the first space, so the reading screen receives
                    // the date without any time part.
                    intent.putExtra("date", wjdate.split(" ")[0]);
                    kind = "9";
                    id = wjdate;
                    title = TITTLE + bean.wjdate + " " + bean.shiju;
                }

                // setKindDetailId and startActivity run only when some activity resolves the
                // intent.
                if (isIntentAvailable(context, intent)) {
                    setKindDetailId(kind, id, title);
                    startActivity(intent);
                }
            }
        });

        // The keyword comes from the launching intent. The field is made non-focusable so it does
        // not take focus straight away; tapping it turns on focus in touch mode. If the extra is
        // null, getData shows a toast and requests nothing.
        keyword = getIntent().getStringExtra("keyword");
        et_search.setText(keyword);
        et_search.setFocusable(false);
        getData(keyword);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Returns RESULT_OK to the caller before closing.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.tv_search:
                String searchContent = et_search.getText().toString().trim();
                String result = getRex(searchContent);
                LogSuperUtil.i("zzhtest", "特殊字符：：" + result.toString());
                if (!TextUtils.isEmpty(result)) {
                    et_search.setText(getKeyContent(searchContent, result, getResources().getColor(R.color.common_red_color)));
                    et_search.setSelection(searchContent.length());
                    showAlterDialog();
                } else {
                    list.clear();
                    count = 0;
                    currentPage = 1;
                    getData(searchContent);
                }
                break;
            case R.id.et_search:
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.sure:
                // R.id.sure is the button inside the special-character dialog; its listener is set
                // in showAlterDialog, and it dismisses the most recently created dialog.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new Dialog and replaces the dialog field. The window is sized to wrap its
     * content after show().
     */
    public void showAlterDialog() {
        View regexView = View.inflate(mContext, R.layout.regexdialog, null);
        TextView tv_sort_upload = (TextView) regexView.findViewById(R.id.sure);
        tv_sort_upload.setOnClickListener(this);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(regexView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Colours every occurrence of each distinct character in result_r. Each character is matched
     * literally; if compiling fails, "[^0-9]" is used instead, which colours every non-digit.
     */
    private SpannableStringBuilder getKeyContent(String keyword,
                                                 String result_r, int colorId) {
        // Duplicate characters collapse in the set, so each distinct character is searched once;
        // for example "##!" gives {"#", "!"}.
        char[] keys = result_r.toCharArray();
        Set<String> mSet = new HashSet<String>();
        for (int i = 0; i < keys.length; i++) {
            mSet.add(String.valueOf(keys[i]));
        }
        Iterator<String> iterator = mSet.iterator();
        SpannableStringBuilder sp = new SpannableStringBuilder(keyword);
        while (iterator.hasNext()) {
            String key = iterator.next();
            Pattern pattern;
            try {
                pattern = Pattern.compile(Pattern.quote(key));
            } catch (Exception e) {
                String punRex = "[^0-9]";
                pattern = Pattern.compile(punRex);
            }
            Matcher matcher = pattern.matcher(keyword);
            while (matcher.find()) {
                sp.setSpan(new ForegroundColorSpan(colorId),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * 根据正则表达式规则，找出输入框中的特殊字符
     *
     * @param str 要检查的字符串
     * @return 匹配到的文字
     */
    public static String getRex(String str) {
        // A character class of single ASCII and full-width punctuation marks. Letters, digits and
        // spaces never match.
        String patString = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        String all = "";
        Pattern pat = Pattern.compile(patString);
        Matcher m = pat.matcher(str);
        StringBuffer sb = new StringBuffer();
        // Every match is appended in order of appearance, so "a(b)c" gives "()" and input with no
        // special characters gives an empty string.
        boolean bl = m.find();
        while (bl) {
            all = m.group();
            sb.append(all);
            bl = m.find();
        }
        return sb.toString();
    }

    /**
     * msg.obj is expected to be a String. The value "onFailure" marks a failed request; it is only
     * logged, and nothing in the UI changes.
     */
    private Handler handler_data = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "站内信息" + data);
            if (data.equals("onFailure")) {
                LogSuperUtil.i("zzhtest", "获取站内搜索数据失败");
            } else {
                parseData(data);
            }
        }
    };


    private void getData(String keyword) {
        // A null or blank keyword shows a toast and stops here, before any history is saved or
        // request is made.
        if (keyword == null || keyword.trim().equals("")) {
            CommonUtils.show(context, context.getResources().getString(R.string.keyword_null));
            return;
        }
        //保存搜索记录
        SearchRecordUtil.putRecord(this, keyword, HISTORY);
        adapter.setKeyWord(keyword);
        this.keyword = keyword;

        // Requests page currentPage of the category at index count; the reply comes back to
        // handler_data.
        DataCenter.getNCLStationSearchData(handler_data, currentPage,
                stationList.get(count), keyword);
        //埋点
        if(LoginDataUtils.isLoginState()){
            OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/addhotword?hotword=" + keyword, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    LogSuperUtil.i("zzhtest","检索埋点" +result);
                }

                @Override
                public void onFail(String error) {
                    LogSuperUtil.i("zzhtest","检索埋点" +error);
                }
            });
        }

    }

    /**
     * 解析服务器返回的数据
     */
    private void parseData(String data) {
        JSONArray jsonArray;
        StationSearchBean bean;
        try {
            jsonArray = new JSONArray(data);
            // A full page has 10 items. A shorter reply means this category is used up, so the
            // next category is requested from page 1; the fifth category (count 4) is the last.
            if (jsonArray.length() == 0 || jsonArray.length() != 10) {
                // For example, if news returns 7 items, count becomes 1 and notice page 1 is
                // requested while the 7 items are still appended below. A reply of exactly 10 does
                // not advance, so further pages come from footer loading. No request follows the
                // wenjin category.
                if (count < 4) {
                    count++;
                    currentPage = 1;
                    DataCenter.getNCLStationSearchData(handler_data, currentPage,
                            stationList.get(count), keyword);
                }
            }
            // Any non-empty reply hides the no-result view. A bean is kept only if it has a title
            // or a shiju.
            if (jsonArray.length() != 0) {
                rl_result.setVisibility(View.GONE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Gson gson = new Gson();
                    bean = gson.fromJson(jsonArray.get(i).toString(),
                            StationSearchBean.class);
                    if (bean != null
                            && (bean.title != null || bean.shiju != null)) {
                        listView.setVisibility(View.VISIBLE);
                        list.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // The no-result view appears only when no category has added anything to the list
                // so far.
                if (list.size() == 0) {
                    rl_result.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the "refreshList" broadcast registered in initView.
     */
    class RefreshListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getData(et_search.getText().toString().trim());
        }

    }


    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // While count is below 4, the next page of the current category is requested by
        // pre-incrementing currentPage. Once the chain has reached wenjin, footer loading only
        // shows a toast. The footer is finished right away, without waiting for the reply.
        if (count < 4) {
            DataCenter.getNCLStationSearchData(handler_data, ++currentPage,
                    stationList.get(count), keyword);
        } else {
            CommonUtils.showToast(this, "无更多数据");
        }
        mPullRefreshView.onFooterLoadFinish();
    }

    @Override
    public void onDrawableClick(View v) {
        ((EditText) v).setCompoundDrawables(null, null, null, null);
        et_search.setText("");
    }

    /**
     * True when at least one activity can handle the intent, as resolved by PackageManager.
     */
    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        if (list.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 针对listvie的的排序的一个实现
     */
    public class SortData implements Comparator<StationSearchBean> {
        /**
         * 判断日期
         */
        public int compareByDate(String fstr, String sstr) {
            // Null dates sort before non-null ones, and two nulls are equal.
            if (fstr == null) {
                if (sstr == null)
                    return 0;
                return -1;
            } else {
                if (sstr == null)
                    return 1;
            }
            // A string that cannot be parsed becomes null and is ordered like a missing date,
            // before any parsed one.
            Date fdate = FormatParse(fstr);
            Date sdate = FormatParse(sstr);
            if (fdate == null && sdate == null)
                return 0;
            else if (fdate == null)
                return -1;

            else if (sdate == null)
                return 1;

            return fdate.compareTo(sdate);
        }

        /**
         * 按创建时间排序
         */
        @Override
        public int compare(StationSearchBean lhs,
                           StationSearchBean rhs) {
            // If mSortBy is not 0, value stays 0 and every pair compares as equal. mSortAs 1
            // negates the result, which turns ascending dates into newest-first.
            int value = 0;
            String lupdate = lhs.createtime;
            String rupdate = rhs.createtime;
            if (UserData.mSortBy == 0) {
                value = compareByDate(lupdate, rupdate);
            }
            if (UserData.mSortAs == 1) {
                return -value;
            }
            return value;
        }

    }

    /**
     * 日期格式转化
     */
    public static Date FormatParse(String src) {
        // Returns null when parsing fails. parse(String) reads only the start of the text, so
        // trailing time text after the date is ignored.
        Date date = null;
        try {
            date = msFormat.parse(src);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}

/*
 * Shows catalogue search results for a keyword, lets the user narrow them by database, reading
 * room, material type and publication year, and pages in further results from a pull-up footer.
 * Each new search ends in switchQuery, which builds a JSON query from the chosen field key ID[id]
 * and the filters WSL, WFM and WYR, then posts requests whose replies come back as Strings on the
 * Handlers below. handle_data parses rows into list through parseData and, on page one, may chain
 * per-room count requests that fill itemText, title and title_En for the room picker. The shared
 * flags isAll, isClickYULan and currentPage decide whether a reply starts a fallback search or a
 * count refresh, so every caller resets them before calling switchQuery.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_Library;
import com.drarorel.android.nlc.adapter.Adapter_OPAC_Result;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.OPACLibraryBean;
import com.drarorel.android.nlc.bean.OPACResultBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.fragment.OAPC_LinkFragment;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.drarorel.android.nlc.view.ViewUtil;
import com.drarorel.android.nlc.view.YearSelectDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives toolbar and popup clicks, taps on the search box's drawable, and footer load events
 * from the pull view.
 */
public class OPACResultActivity extends BaseActivity implements View.OnClickListener, CustomEditText.OnDrawableClickListener, AbPullToRefreshView.OnFooterLoadListener {
    private Context context;
    int count;
    private EditText et_search;
    private ListView lv_result;
    private RelativeLayout rl_result;
    private RelativeLayout rl_items_result;
    private LoadDataProgress progress;
    private TextView tv_resultcount;
    private TextView tv_items_result;
    private FrameLayout framelayout;
    /**
     * Adapter for the room picker list in showPW, built anew each time the picker is shown.
     */
    Adapter_OPAC_Library library_adapter;
    /**
     * Key under which SearchRecordUtil stores the search history.
     */
    private final String HISTORY = "OPACSearchRecord";
    /**
     * Field keys for the query. id indexes this array, so id must stay between 0 and 18. For
     * example, id 15 selects "ISB" and id 0 selects "WRD".
     */
    private String[] ID = {"WRD", "WTP", "WTI", "WAU", "WSU", "CLC", "WSC", "WRS", "WDU", "WDD", "WPL", "WPU", "WSE", "LOC", "ISS", "ISB", "SRC", "BAR", "SYS"};
    /**
     * Result rows shown by adapter. A new search clears the list and parseData appends to it, so
     * footer pages add rows at the end.
     */
    private ArrayList<OPACResultBean> list;
    /**
     * Per-room count beans. The count parsers sort and merge them, then copy names, counts and
     * codes into the three parallel lists below.
     */
    private ArrayList<OPACLibraryBean> list_lib;
    private Adapter_OPAC_Result adapter;
    private TextView tv_type;
    private String type;
    private TextView database;
    private TextView branchlibrary;
    private TextView datatype;
    private TextView publishyear;
    /**
     * Room names for the picker. Index 0 is the "all rooms" row added by the count parsers.
     */
    private ArrayList<String> itemText;
    /**
     * Room counts as strings, index-aligned with itemText. Index 0 holds the sum of all the other
     * entries.
     */
    private ArrayList<String> title;
    /**
     * Room codes aligned with itemText. Index 0 is an empty code, so choosing the "all rooms" row
     * sets WSL to "".
     */
    private ArrayList<String> title_En;
    private AbPullToRefreshView mPullRefreshView;
    /**
     * Index into ID that picks the search field. It is set from the intent or from the
     * keyword-type popup.
     */
    private int id;
    private String keyword;
    /**
     * Room codes, of the kind branchlibraryClick writes into WSL, mapped to room names. The map is
     * filled once in onCreate.
     */
    private HashMap<String, String> map;
    /**
     * Holds whichever small popup was shown last. onClick, the click handlers and
     * dispatchTouchEvent all dismiss through this one field.
     */
    private PopupWindow popupWindow;
    /**
     * Query sent by the last switchQuery. handle_data_count1 reuses it for the second count
     * request.
     */
    private JSONObject obj;
    /**
     * Reading-room filter code. It stays null until a room is chosen, and while null
     * JSONObject.put leaves the key out of the query.
     */
    private String WSL;
    /**
     * Material-type filter code, set by datatypeClick.
     */
    private String WFM;
    /**
     * Publication-year filter. It holds either a single year from YearSelectDialog or a range text
     * such as "(N-2->N)" from publishyearClick; empty means no year filter.
     */
    private String WYR;
    private LinearLayout ll_branchlibrary;

    private String token;
    /**
     * Current calendar year, read once in initData and used for the year-range filters.
     */
    private int yearNow;
    private String[] base = {"nlc01s", "nlc09s"};// nlc09s ：外文 nlc01s : 中文
    /**
     * Bases to search, joined with commas into the request. Each search path clears and refills it
     * from the database label.
     */
    private List<String> baselist = new ArrayList<String>();
    private FragmentManager manager;
    private OAPC_LinkFragment searchLinkFragment;
    /**
     * Callback through which the suggestion fragment hands back a chosen text and starts a search.
     */
    private OAPC_LinkFragment.onRereshEditTextListener listener;
    /**
     * Set to true on the scan-launch path in initData.
     */
    private boolean isScan = false;
    /**
     * Room-picker popup. dispatchTouchEvent only dismisses popupWindow, so pw relies on its own
     * focus and outside-touch settings.
     */
    private PopupWindow pw;
    private ListView opac_library_list;
    private TextView notice;
    private FrameLayout opac_content;

    /**
     * Builds the room-code map and the default base list, then initData starts the first search.
     * initView must run before initData, because initData writes to the search box and the adapter
     * created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opacsearch_result);
        context = this;
        initView();
        // Starts with both bases so that the first search from initData covers both.
        baselist.add(base[0]);
        baselist.add(base[1]);
        map = new HashMap<>();
        map.put("ZWWJ", "中文图书借阅区");
        map.put("ZWTS", "北区中文图书区");
        map.put("WWDY", "外文文献阅览区");
        map.put("WWJC", "外文藏书");
        map.put("ZSQK or ZKQK", "北区中文期刊区");
        map.put("BZDR", "北区中文报纸区");
        map.put("YSSJ", "艺术设计特藏资料室");
        map.put("TGTS", "南区台港澳文献阅览室");
        map.put("TGKK", "台港期刊（一般）");
        map.put("TGSK", "台港期刊（特殊）");
        map.put("BSLW", "北区学位论文阅览室");
        map.put("WXJS", "文献检索室");
        map.put("DZDR", "音视频文献");
        map.put("YBYX", "音视频文献");
        map.put("TSYX", "音像资料库（特殊）");
        map.put("SWYL", "缩微文献阅览室");
        map.put("SBYL", "古籍馆善本阅览室");
        map.put("GJSS", "南区综合阅览室");
        map.put("NJYL", "南区年鉴 新方志阅览室");
        map.put("MZYW", "南区中国少数民族文献阅览室");
        map.put("GJZZ", "南区国际组织与外国政府出版物室");
        map.put("DHYL", "南区敦煌吐番资料阅览室");
        map.put("TSGX", "图书馆学资料室");
        map.put("FLWX", "法律参考阅览室");
        map.put("ZGWX", "海外中国问题研究资料中心");
        map.put("RBWK", "日本出版物文库阅览室");
        map.put("FGPG", "古籍馆普通古籍阅览室");
        map.put("QSWX", "古籍馆清史文献中心");
        map.put("FGFZ", "古籍馆普通古籍阅览室");
        map.put("FGGQ", "方志馆地方文献第二阅览室");
        map.put("FGJY", "古籍馆中文图书借阅室");
        map.put("FGBK", "古籍馆中文报刊阅览室");
        map.put("FGYX", "古籍馆音像资料视听室");
        map.put("DFWXY", "古籍馆家谱旧方志阅览室");
        map.put("DFWXR", "古籍馆家谱旧方志阅览室");
        map.put("SEWX", "少年儿童图书馆");
        // SBYL is put a second time with the same name. The later put replaces the earlier one and
        // changes nothing.
        map.put("SBYL", "古籍馆善本阅览室");
        // initData runs last because it starts the first query, which reads baselist and the views
        // set up above.
        initData();
    }

    /**
     * Binds the views, the footer loader, the suggestion fragment and the search box listeners.
     * Everything initData touches is created here.
     */
    public void initView() {
        notice = (TextView) findViewById(R.id.notice);
        SpannableString ss = new SpannableString("闭架文献阅览须知：发送预约请求有效受理时间为周二至周日（周一不提供，如遇节假日以官网通知为准）0:00-16:00，预约请求当日有效。");
        // Bold covers offsets 0 to 9, which is the heading up to and including the full-width
        // colon. Red covers offsets 0 to 67. Both end offsets must stay within the text length, or
        // setSpan throws.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        notice.setText(ss);
        //back,database, branchlibrary, datatype,  publishyear
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_search = (EditText) findViewById(R.id.et_search);
        LinearLayout ll_database = (LinearLayout) findViewById(R.id.ll_database);
        ll_branchlibrary = (LinearLayout) findViewById(R.id.ll_branchlibrary);
        LinearLayout ll_datatype = (LinearLayout) findViewById(R.id.ll_datatype);
        LinearLayout ll_publishyear = (LinearLayout) findViewById(R.id.ll_publishyear);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        tv_resultcount = (TextView) findViewById(R.id.tv_resultcount);
        rl_items_result = (RelativeLayout) findViewById(R.id.rl_items_result);
        tv_items_result = (TextView) findViewById(R.id.tv_items_resultcount);
        framelayout = (FrameLayout) findViewById(R.id.framlayout);
        progress = new LoadDataProgress(context);
        framelayout.addView(progress);
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        // Pull-down refresh is turned off. Only the footer load, handled by onFooterLoad, fetches
        // more rows.
        mPullRefreshView.setPullRefreshEnable(false);
        //设置监听器
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().
                getDrawable(R.drawable.progress_circular));

        database = (TextView) findViewById(R.id.database);
        branchlibrary = (TextView) findViewById(R.id.branchlibrary);
        datatype = (TextView) findViewById(R.id.datatype);
        publishyear = (TextView) findViewById(R.id.publishyear);

        list_lib = new ArrayList<OPACLibraryBean>();
        itemText = new ArrayList<String>();
        title = new ArrayList<String>();
        title_En = new ArrayList<String>();

        list = new ArrayList<OPACResultBean>();
        lv_result = (ListView) findViewById(R.id.lv_result);
        // adapter wraps this same list object. Changing list and then calling notifyDataSetChanged
        // is how the screen is updated.
        adapter = new Adapter_OPAC_Result(context, list);
        lv_result.setAdapter(adapter);
        rl_back.setOnClickListener(this);
        // Tapping the box turns touch focus back on in onClick. The CustomEditText cast on the
        // next line requires the layout's view to be that type, and it routes drawable taps to
        // onDrawableClick.
        et_search.setOnClickListener(this);
        ((CustomEditText) et_search).setDrawableClickListener(this);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_search.setOnClickListener(this);
        ((CustomEditText) et_search).setDrawableClickListener(this);
        tv_search.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        ll_database.setOnClickListener(this);
        ll_datatype.setOnClickListener(this);
        ll_branchlibrary.setOnClickListener(this);
        ll_publishyear.setOnClickListener(this);


        opac_content = (FrameLayout) findViewById(R.id.opac_content);
        //in fragment manager注册fragment
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchLinkFragment = new OAPC_LinkFragment();
        // When a suggestion is picked, fills the box, resets to page one and searches. setText
        // also fires afterTextChanged, which hides the fragment for non-empty text before the
        // explicit hide at the end.
        listener = new OAPC_LinkFragment.onRereshEditTextListener() {
            @Override
            public void updateEditText(String text) {
                super.updateEditText(text);
                et_search.setText(text);
                keyword = et_search.getText().toString().trim();
                list.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                //调用检索
                isAll = true;
                isClickYULan = false;
                LogSuperUtil.i("opactest", "1");
                switchQuery();
                manager.beginTransaction().hide(searchLinkFragment).commit();
            }
        };

        // The fragment is added and hidden in the same transaction, so it exists before
        // afterTextChanged tries to show or hide it.
        transaction.add(R.id.opac_content, searchLinkFragment);
        transaction.hide(searchLinkFragment);
        searchLinkFragment.setOnRereshEditTextListener(listener);
        transaction.commit();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isShow starts false. The first text change, which is the programmatic fill in
                // initData, only hides the fragment and arms the watcher. After that, emptying the
                // box shows suggestions and typing text hides them.
                if (isShow) {
                    Editable editable = s;
                    String keyword = editable.toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        manager.beginTransaction().show(searchLinkFragment).commit();
                        // The fragment receives the empty keyword when it is shown.
                        searchLinkFragment.getParm(keyword);
                    } else {
                        manager.beginTransaction().hide(searchLinkFragment).commit();
                    }
                } else {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                    isShow = true;
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action starts a query. Other actions do nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    manager.beginTransaction().hide(searchLinkFragment).commit();
                    keyword = et_search.getText().toString().trim();
                    setData(keyword);
                    currentPage = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();

                    isAll = true;
                    // Rebuilds baselist from the database label. On this path the default or
                    // all-databases label selects only the first base, while the tv_search button
                    // selects both.
                    baselist.clear();
                    if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                        baselist.add(base[0]);
                    } else {
                        if (database.getText().equals("中文数据库")) {
                            baselist.add(base[0]);
                        } else {
                            baselist.add(base[1]);
                        }
                    }

                    isClickYULan = false;
                    LogSuperUtil.i("opactest", "1");
                    switchQuery();
                }
                // Returning false leaves the event to the default editor handling.
                return false;
            }
        });

    }

    /**
     * True while the database label is the default or the all-databases text. parseData,
     * handle_data and switchQuery branch on this label, not on the contents of baselist.
     */
    public boolean checkIsAll() {
        return database.getText().equals("数据库") || database.getText().equals("全部数据库");
    }

    /**
     * Reads the launch intent, sets the field label and keyword, starts the first search and wires
     * row taps to the detail screen.
     */
    public void initData() {
        token = CountryLibraryApplication.token;
        yearNow = Calendar.getInstance().get(Calendar.YEAR);


        // Default sort settings read by SortData: sort by publication year, descending.
        UserData.mSortBy = 0;//0:出版年
        UserData.mSortAs = 1;//1:降序

        Intent intent = getIntent();
        keyword = intent.getStringExtra("text");
        // This value is read before the branch, but the flag 0 path below overrides it with 15.
        id = intent.getIntExtra("id", 0);
        String typeTemp = intent.getStringExtra("type");
        // A null or empty type extra falls back to the all-fields label.
        if (typeTemp != null && typeTemp.length() > 0) {
            tv_type.setText(typeTemp);
        } else {
            tv_type.setText("全部字段");
        }

        LogSuperUtil.i("opactest", "type=" + typeTemp);
        // A missing "flag" extra reads as 0, so it takes the first branch.
        int flag_scan = intent.getIntExtra("flag", 0);
        if (flag_scan == 0) {
            // The keyword extra must be present, because its length is read two lines below.
            keyword = intent.getStringExtra("keyword");
            et_search.setText(keyword);
            et_search.setSelection(keyword.length());
            setData(keyword);
            // id 15 selects the "ISB" key in ID, and the label is set to match.
            id = 15;
            tv_type.setText(getResources().getString(R.string.opac_isb));
            this.type = "";
            isScan = true;
            list.clear();
            isAll = true;
            isClickYULan = false;
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        } else {
            keyword = intent.getStringExtra("text");
            et_search.setText(keyword);
            et_search.setSelection(keyword.length());
            // The box stays unfocusable until it is tapped. The et_search case in onClick turns
            // touch focus back on.
            et_search.setFocusable(false);
            list.clear();
            isAll = true;
            isClickYULan = false;
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        }

        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // arg2 is the row position. It indexes list directly because the adapter shows
                // list in order.
                OPACResultBean bean = list.get(arg2);

                LogSuperUtil.i("name", bean.toString());
                Intent intent = new Intent(context, OPACDetailActivity.class);
                Bundle bundle = new Bundle();
                // The bean is passed to the detail screen as a Serializable extra.
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    /**
     * Returns today as "yyyy-MM-dd". onClick splits it on "-" into year, month and day for the
     * year dialog.
     */
    public String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date());
    }


    /**
     * Dispatches toolbar taps and keyword-type popup items. The type items only set id and type;
     * the check after the switch applies the label, and no search runs until the user searches
     * again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.et_search:
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.tv_search:
                manager.beginTransaction().hide(searchLinkFragment).commit();
                // Unlike the keyboard path, this path does not trim the keyword.
                keyword = et_search.getText().toString();
                setData(keyword);
                currentPage = 1;
                list.clear();
                adapter.notifyDataSetChanged();

                isAll = true;
                baselist.clear();
                // On this path the default or all-databases label searches both bases.
                if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                    baselist.add(base[0]);
                    baselist.add(base[1]);
                } else {
                    if (database.getText().equals("中文数据库")) {
                        baselist.add(base[0]);
                    } else {
                        baselist.add(base[1]);
                    }
                }
                isClickYULan = false;
                LogSuperUtil.i("opactest", "1");
                switchQuery();
                break;
            case R.id.tv_type:
                manager.beginTransaction().hide(searchLinkFragment).commit();
                showPopWindow(v);
                break;
            case R.id.ll_database:
                showDataBasePopWindow(v);
                break;
            case R.id.ll_branchlibrary:
                showPopWindow0(v);
                break;
            case R.id.ll_datatype:
                showDataTypePopWindow(v);
                break;
            case R.id.ll_publishyear:
                // The default year comes from today. A previously chosen WYR replaces it.
                String timeStr = getCurrentDate();
                String[] split = timeStr.split("-");
                int year = Integer.parseInt(split[0]);
                // parseInt expects WYR to hold digits only, as onDateSet writes it.
                if (!TextUtils.isEmpty(WYR)) {
                    year = Integer.parseInt(WYR);
                }
                YearSelectDialog dialog = new YearSelectDialog(context, 3, new YearSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear,
                                          int startMonthOfYear, int startDayOfMonth,
                                          DatePicker endDatePicker, int endYear,
                                          int endMonthOfYear, int endDayOfMonth) {
                        //数据全部刷新
                        LogSuperUtil.i("name", "" + endYear + "-" + startYear);
                        LogSuperUtil.i("opactest", "" + endYear + "-" + startYear);

                        // Only the start year of the picked range goes into the filter.
                        WYR = String.valueOf(startYear);
                        publishyear.setText(startYear + "年");

                        list.clear();
                        adapter.notifyDataSetChanged();
                        isAll = true;
                        isClickYULan = false;
                        baselist.clear();
                        if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                            baselist.add(base[0]);
                        } else {
                            if (database.getText().equals("中文数据库")) {
                                baselist.add(base[0]);
                            } else {
                                baselist.add(base[1]);
                            }
                        }
                        currentPage = 1;
                        LogSuperUtil.i("opactest", "1");
                        switchQuery();

                    }


                    @Override
                    public void selectAll() {
                        // Clears the year filter. An empty WYR is still sent in the query, whereas
                        // the initial null was left out.
                        WYR = "";
                        publishyear.setText("全部年份");

                        list.clear();
                        adapter.notifyDataSetChanged();
                        baselist.clear();
                        if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                            baselist.add(base[0]);
                        } else {
                            if (database.getText().equals("中文数据库")) {
                                baselist.add(base[0]);
                            } else {
                                baselist.add(base[1]);
                            }
                        }
                        isAll = true;
                        isClickYULan = false;
                        currentPage = 1;
                        LogSuperUtil.i("opactest", "1");
                        switchQuery();
                    }
                }, year,
                        Integer.parseInt(split[1]),
                        Integer.parseInt(split[2]), false);
                dialog.show();

                break;
            // Each keyword-type item sets id to the index of its key in ID and sets type to its
            // label text.
            case R.id.opac_bar:
                id = 17;
                type = getResources().getString(R.string.opac_bar);
                break;
            case R.id.opac_clc:
                id = 5;
                type = getResources().getString(R.string.opac_clc);
                break;
            case R.id.opac_isb:
                id = 15;
                type = getResources().getString(R.string.opac_isb);
                break;
            case R.id.opac_iss:
                id = 14;
                type = getResources().getString(R.string.opac_iss);
                break;
            case R.id.opac_loc:
                id = 13;
                type = getResources().getString(R.string.opac_loc);
                break;
            case R.id.opac_src:
                id = 16;
                type = getResources().getString(R.string.opac_src);
                break;
            case R.id.opac_sys:
                id = 18;
                type = getResources().getString(R.string.opac_sys);
                break;
            case R.id.opac_wau:
                id = 3;
                type = getResources().getString(R.string.opac_wau);
                break;
            case R.id.opac_wdd:
                id = 9;
                type = getResources().getString(R.string.opac_wdd);
                break;
            case R.id.opac_wdu:
                id = 8;
                type = getResources().getString(R.string.opac_wdu);
                break;
            case R.id.opac_wpl:
                id = 10;
                type = getResources().getString(R.string.opac_wpl);
                break;
            case R.id.opac_wpu:
                id = 11;
                type = getResources().getString(R.string.opac_wpu);
                break;
            case R.id.opac_wrd:
                id = 0;
                type = getResources().getString(R.string.opac_wrd);
                break;
            case R.id.opac_wrs:
                id = 7;
                type = getResources().getString(R.string.opac_wrs);
                break;
            case R.id.opac_wsc:
                id = 6;
                type = getResources().getString(R.string.opac_wsc);
                break;
            case R.id.opac_wse:
                id = 12;
                type = getResources().getString(R.string.opac_wse);
                break;
            case R.id.opac_wsu:
                id = 4;
                type = getResources().getString(R.string.opac_wsu);
                break;
            case R.id.opac_wti:
                id = 2;
                type = getResources().getString(R.string.opac_wti);
                break;
            case R.id.opac_wtp:
                id = 1;
                type = getResources().getString(R.string.opac_wtp);
                break;
            default:
                break;
        }
        // A non-empty type means a keyword-type item was tapped. The popup is dismissed and the
        // label shown, and type is cleared so that later clicks skip this block.
        if (this.type != null && !this.type.equals("")) {
            popupWindow.dismiss();
            tv_type.setText(this.type);
            this.type = "";

        }
    }

    /**
     * Turns one search reply into rows and updates the count header outside all-databases mode. In
     * all-databases mode, it retries with the Chinese base alone when page one comes back empty.
     */
    private void parseData(String data) {
        try {
            // "onFailure" is the text the request layer passes in place of a response body.
            if (data.equals("onFailure")) {
                // If rows are already shown, a failed page only stops the loader.
                if (list.size() != 0) {
                    progress.setState(2);
                    return;
                } else {
                    rl_result.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    tv_resultcount.setText(getResources().getString(R.string.server_return_error));
                    progress.setState(2);
                }
            }
            JSONObject jobj = new JSONObject(data);

            int count = jobj.getInt("count");
            String sformatter = mContext.getResources().getString(R.string.items_search_result);
            JSONArray jarry = jobj.getJSONArray("data");

            // In all-databases mode, handle_all_count fills the count header, so this branch only
            // decides whether to fall back.
            if (checkIsAll()) {
                // isAll allows the fallback once per user search. It is set to false right after
                // the retry is sent, and because the retry's reply arrives later through the
                // Handler, that reply sees false and does not retry again.
                if (isAll) {
                    if (count != 0) {
                        // Example: a count of 40 with an empty data array on page one retries with
                        // base[0] only. The same reply on page two does not retry.
                        if (jarry.length() == 0 && currentPage == 1) {
                            baselist.clear();
                            currentPage = 1;
                            baselist.add(base[0]); // 只搜索中文
                            LogSuperUtil.i("opactest", "1");
                            switchQuery();
                            isAll = false;
                        }
                    }
                    // A count of 0 with no rows also retries with the Chinese base alone.
                    if (count == 0 && jarry.length() == 0) {
                        baselist.clear();
                        currentPage = 1;
                        baselist.add(base[0]); // 只搜索中文
                        LogSuperUtil.i("opactest", "1");
                        switchQuery();
                        isAll = false;
                    }
                }
            } else {
                // Zero hits with nothing already listed shows the no-result text and leaves the
                // list empty.
                if (count == 0 && list.isEmpty()) {
                    rl_result.setVisibility(View.VISIBLE);
                    tv_items_result.setText(String.format(sformatter, count));
                    tv_resultcount.setText(getResources().getString(R.string.no_search_result));
                    progress.setState(2);
                    return;
                } else {
                    rl_items_result.setVisibility(View.VISIBLE);
                    rl_result.setVisibility(View.GONE);
                    tv_items_result.setText(String.format(sformatter, count));
                }
            }

            // A positive count with an empty page means paging went past the last row, so the user
            // is told there is no more data.
            if (count > 0 && jarry.length() == 0) {
                CommonUtils.show(mContext, "沒有更多数据了");
            }

            // Each entry is copied field by field. A key missing from an entry leaves that bean
            // field at its default.
            for (int i = 0; i < jarry.length(); i++) {
                Gson gson = new Gson();
                OPACResultBean result = new OPACResultBean();
                JSONObject object = new JSONObject(jarry.get(i).toString());
                if (object.has("author"))
                    result.author = object.getString("author").toString();
                if (object.has("base"))
                    result.base = object.getString("base").toString();
                if (object.has("doc_number"))
                    result.doc_number = object.getString("doc_number").toString();
                if (object.has("publishHouse"))
                    result.publishHouse = object.getString("publishHouse").toString();
                if (object.has("publishYear"))
                    result.publishYear = object.getString("publishYear").toString();
                if (object.has("title"))
                    result.title = object.getString("title").toString();
                if (object.has("type"))
                    result.type = object.getString("type").toString();


                if (object.has("timing"))
                    result.timing = object.getString("timing").toString();
                if (object.has("zhuti"))
                    result.zhuti = object.getString("zhuti").toString();
                if (object.has("neirongtiyao"))
                    result.neirongtiyao = object.getString("neirongtiyao").toString();
                if (object.has("isbn"))
                    result.isbn = object.getString("isbn").toString();
                if (object.has("zhongtufenleihao"))
                    result.zhongtufenleihao = object.getString("zhongtufenleihao").toString();

                list.add(result);
            }
            if (list != null && list.size() > 0) {
                adapter.notifyDataSetChanged();
                LogSuperUtil.i("opactest", "list.size=" + list.size());
            } else {
                LogSuperUtil.i("opactest", "list.size=" + list.size());
            }
            // Stops the loader once the rows are in.
            progress.setState(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces list_lib with the room counts from the Chinese base, sorted by count.
     * handle_data_count2 later appends the foreign-base counts to it.
     */
    public void parseLibiryCountData1(String data) {
        list_lib.clear();
        try {
            JSONArray jarry = new JSONArray(data);
            for (int i = 0; i < jarry.length(); i++) {
                Gson gson = new Gson();
                // Entries that Gson maps to null are skipped.
                OPACLibraryBean result = gson.fromJson(jarry.get(i).toString(),
                        OPACLibraryBean.class);
                if (result != null)
                    list_lib.add(result);
            }
            if (list_lib != null && list_lib.size() > 0) {
                // Sorting here orders the Chinese entries. parseLibiryCountData2 sorts the
                // combined list again.
                ComparatoUser comparator = new ComparatoUser();
                Collections.sort(list_lib, comparator);
                ArrayList<OPACLibraryBean> list_dist = new ArrayList<OPACLibraryBean>();
                list_dist.addAll(list_lib);
                list_lib.clear();
                list_lib.addAll(list_dist);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the foreign-base room counts to list_lib, sorts the combined list, merges rooms that
     * share a code, and rebuilds itemText, title and title_En with an "all rooms" row first. It
     * does not clear list_lib, so handle_data_count1 must have run parseLibiryCountData1 just
     * before.
     */
    public void parseLibiryCountData2(String data) {
        try {
            JSONArray jarry = new JSONArray(data);
            for (int i = 0; i < jarry.length(); i++) {
                Gson gson = new Gson();
                OPACLibraryBean result = gson.fromJson(jarry.get(i).toString(),
                        OPACLibraryBean.class);
                if (result != null)
                    list_lib.add(result);
            }
            if (list_lib != null && list_lib.size() > 0) {
                ComparatoUser comparator = new ComparatoUser();
                Collections.sort(list_lib, comparator);

                // The "all rooms" row goes first in itemText and title_En. Its count is inserted
                // into title at index 0 once the total is known.
                itemText.add("全部阅览室");
                title_En.add("");


                ArrayList<OPACLibraryBean> list_dist = new ArrayList<OPACLibraryBean>();
                list_dist.addAll(list_lib);

                // 合并相同阅览室代码的条数
                HashMap<String, OPACLibraryBean> hashMap = new HashMap<String, OPACLibraryBean>();
                // Merges by room code. The first bean with a code is kept, its num grows by each
                // later bean with the same code, and each such later bean is removed. i-- makes
                // the loop check the element that shifted into slot i. Example: ZWWJ(5), WWDY(4),
                // ZWWJ(3) become ZWWJ(8), WWDY(4).
                for (int i = 0; i < list_dist.size(); i++) {
                    String keyname = list_dist.get(i).code;
                    if (!hashMap.containsKey(keyname)) {
                        hashMap.put(keyname, list_dist.get(i));
                    } else {
                        // num must parse as an int. Otherwise Integer.valueOf throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        int num1 = Integer.valueOf(hashMap.get(keyname).num);
                        int num2 = Integer.valueOf(list_dist.get(i).num);
                        // The map holds the same bean objects as list_dist, so this update changes
                        // the kept entry in the list. Merged entries keep their earlier place and
                        // are not sorted again.
                        hashMap.get(keyname).num = "" + (num1 + num2);
                        list_dist.remove(i);
                        i--;
                    }
                }
                list_lib.clear();
                list_lib.addAll(list_dist);

                for (int i = 0; i < list_lib.size(); i++) {
                    LogSuperUtil.i("opactest", "sort=" + list_lib.get(i).name + list_lib.get(i).num);
                    itemText.add(list_lib.get(i).name);
                    title.add(list_lib.get(i).num);
                    title_En.add(list_lib.get(i).code);
                }
                // Sums the room counts. For example, counts 8 and 4 give title ["12","8","4"]
                // after the insert, lining up with itemText ["all rooms", ...].
                int totalNum = 0;
                for (int i = 0; i < title.size(); i++) {
                    totalNum += Integer.valueOf(title.get(i));
                }
                title.add(0, totalNum + "");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-request variant used by handle_data_count. It clears list_lib and, only when the
     * array is non-empty, sorts, merges by code and fills the three lists the same way as
     * parseLibiryCountData2. An empty array leaves the lists as the caller cleared them.
     */
    public void parseLibiryCountData(String data) {
        list_lib.clear();
        try {
            JSONArray jarry = new JSONArray(data);
            if (jarry.length() != 0) {
                for (int i = 0; i < jarry.length(); i++) {
                    Gson gson = new Gson();
                    OPACLibraryBean result = gson.fromJson(jarry.get(i).toString(),
                            OPACLibraryBean.class);
                    if (result != null)
                        list_lib.add(result);
                }
                if (list_lib != null && list_lib.size() > 0) {
                    ComparatoUser comparator = new ComparatoUser();
                    Collections.sort(list_lib, comparator);

                    itemText.add("全部阅览室");
                    title_En.add("");

                    ArrayList<OPACLibraryBean> list_dist = new ArrayList<OPACLibraryBean>();
                    list_dist.addAll(list_lib);
                    // 合并相同阅览室代码的条数
                    HashMap<String, OPACLibraryBean> hashMap = new HashMap<String, OPACLibraryBean>();
                    for (int i = 0; i < list_dist.size(); i++) {
                        String keyname = list_dist.get(i).code;
                        if (!hashMap.containsKey(keyname)) {
                            hashMap.put(keyname, list_dist.get(i));
                        } else {
                            int num1 = Integer.valueOf(hashMap.get(keyname).num);
                            int num2 = Integer.valueOf(list_dist.get(i).num);
                            hashMap.get(keyname).num = "" + (num1 + num2);
                            list_dist.remove(i);
                            i--;
                        }
                    }

                    list_lib.clear();
                    list_lib.addAll(list_dist);

                    for (int i = 0; i < list_lib.size(); i++) {
                        LogSuperUtil.i("opactest", "sort=" + list_lib.get(i).name + list_lib.get(i).num);
                        itemText.add(list_lib.get(i).name);
                        title.add(list_lib.get(i).num);
                        title_En.add(list_lib.get(i).code);
                    }

                    int totalNum = 0;
                    for (int i = 0; i < title.size(); i++) {
                        totalNum += Integer.valueOf(title.get(i));
                    }
                    title.add(0, totalNum + "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders rooms by num descending, then by name ascending. For example, nums 3 and 7 give 7 - 3
     * = 4, so the entry with 7 comes first. Both fields must be non-null, and num must be an
     * integer string.
     */
    public class ComparatoUser implements Comparator {
        public int compare(Object arg0, Object arg1) {
            OPACLibraryBean user0 = (OPACLibraryBean) arg0;
            OPACLibraryBean user1 = (OPACLibraryBean) arg1;

            int flag = Integer.parseInt(user1.num) - Integer.parseInt(user0.num);
            if (flag == 0) {
                return user0.name.compareTo(user1.name);
            } else {
                return flag;
            }
        }
    }

    /**
     * Shows the keyword-type list under the type label. Every item routes to onClick, which sets
     * id and type.
     */
    public void showPopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_keyword_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 150),
                LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.opac_wrd).setOnClickListener(this);
        view.findViewById(R.id.opac_wtp).setOnClickListener(this);
        view.findViewById(R.id.opac_wti).setOnClickListener(this);
        view.findViewById(R.id.opac_wau).setOnClickListener(this);
        view.findViewById(R.id.opac_wsu).setOnClickListener(this);
        view.findViewById(R.id.opac_clc).setOnClickListener(this);
        view.findViewById(R.id.opac_wsc).setOnClickListener(this);
        view.findViewById(R.id.opac_wrs).setOnClickListener(this);
        view.findViewById(R.id.opac_wdu).setOnClickListener(this);
        view.findViewById(R.id.opac_wdd).setOnClickListener(this);
        view.findViewById(R.id.opac_wpl).setOnClickListener(this);
        view.findViewById(R.id.opac_wpu).setOnClickListener(this);
        view.findViewById(R.id.opac_wse).setOnClickListener(this);
        view.findViewById(R.id.opac_loc).setOnClickListener(this);
        view.findViewById(R.id.opac_iss).setOnClickListener(this);
        view.findViewById(R.id.opac_isb).setOnClickListener(this);
        view.findViewById(R.id.opac_src).setOnClickListener(this);
        view.findViewById(R.id.opac_bar).setOnClickListener(this);
        view.findViewById(R.id.opac_sys).setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because PopupWindow relies on one for outside-touch
        // dismissal on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // An x offset of minus the popup width plus the anchor width lines up the right edges. For
        // example, a 450-pixel popup under a 300-pixel anchor shifts left by 150.
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }

    /**
     * Shows the database chooser in popupWindow, where databaseClick later dismisses it.
     */
    public void showDataBasePopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_database_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 150),
                LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }


    /**
     * Popup opened by the room filter button. branchlibraryClick dismisses popupWindow when it
     * handles an item.
     */
    public void showPopWindow0(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_0_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 150),
                LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }

    /**
     * Same placement as the other popups, but with a width of 160.
     */
    public void showBranchLibraryPopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_branchlibrary_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 160),
                LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }

    /**
     * Room picker that lists itemText with the counts from title. The three lists are captured, so
     * a tap reads the code at the same index.
     */
    private void showPW(LinearLayout ll_branchlibrary, final ArrayList<String> itemText, final ArrayList<String> title, final ArrayList<String> title_En) {
        View opacview = View.inflate(getApplicationContext(), R.layout.pw_book_list, null);
        pw = new PopupWindow(opacview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        opac_library_list = (ListView) opacview.findViewById(R.id.listview);
        library_adapter = new Adapter_OPAC_Library(getApplicationContext(), itemText, title);
        opac_library_list.setAdapter(library_adapter);
        LogSuperUtil.i("opactest", "showpw");

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        opac_library_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 holds the empty code, so the "all rooms" row clears the room filter.
                WSL = title_En.get(i);
                LogSuperUtil.i("opactest", "WSL" + WSL);
                branchlibrary.setText(itemText.get(i));

                list.clear();
                adapter.notifyDataSetChanged();
                currentPage = 1;
                isAll = true;
                // isClickYULan set to true keeps handle_data from fetching room counts again, so
                // the picker's numbers stay those of the unfiltered search.
                isClickYULan = true;
                baselist.clear();
                if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                    baselist.add(base[0]);
                } else {
                    if (database.getText().equals("中文数据库")) {
                        baselist.add(base[0]);
                    } else {
                        baselist.add(base[1]);
                    }
                }
                LogSuperUtil.i("opactest", "1");
                switchQuery();
                pw.dismiss();
            }
        });
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // Anchored under the room button, with right edges aligned as in showPopWindow.
        pw.showAsDropDown(ll_branchlibrary, -pw.getWidth() + ll_branchlibrary.getWidth(), 0);

    }

    /**
     * Material-type chooser. datatypeClick handles its choice and dismisses popupWindow.
     */
    public void showDataTypePopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_datatype_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 150),
                LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }

    /**
     * Shown without the focus and outside-touch settings used by the other popups.
     */
    public void showPublishYearPopWindow(View v) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_publishyear_popwindow, null, false);
        popupWindow = new PopupWindow(view, ViewUtil.dip2px(context, 150),
                LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(v, -popupWindow.getWidth() + v.getWidth(), 0);
    }

    /**
     * Sets baselist for the chosen database, updates the label and searches from page one. With
     * isClickYULan false, room counts are refreshed. An unknown id only dismisses the popup.
     */
    public void databaseClick(View v) {
        int int_str = 0;
        switch (v.getId()) {
            case R.id.all:
                int_str = R.string.alldatabase;

                // Here a new list replaces baselist, while other paths clear and refill the
                // existing one. Either way, switchQuery reads the field.
                baselist = new ArrayList<String>();
                baselist.add(base[0]);
                baselist.add(base[1]);
                break;
            case R.id.chinese_database:
                int_str = R.string.chinese_database;

                baselist = new ArrayList<String>();
                baselist.add(base[0]);
                break;
            case R.id.forein_database:
                int_str = R.string.forein_database;

                baselist = new ArrayList<String>();
                baselist.add(base[1]);
                break;
            default:
                break;
        }
        // popupWindow must hold the database popup at this point. It is dismissed before the
        // search.
        popupWindow.dismiss();
        if (int_str != 0) {
            database.setText(getResources().getString(int_str));
            currentPage = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            isClickYULan = false;
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        }

    }

    /**
     * Sets WSL for the chosen room and reruns the search, with baselist rebuilt from the label.
     * isClickYULan false lets the room counts refresh.
     */
    public void branchlibraryClick(View v) {
        int int_str = 0;
        switch (v.getId()) {
            case R.id.all:
                int_str = R.string.all;
                WSL = "";
                break;
            case R.id.chinese_book:
                int_str = R.string.chinese_book;
                WSL = "ZWWJ";
                break;
            // This case sets only the label. WSL keeps its previous value.
            case R.id.south_chinese_book:
                int_str = R.string.south_chinese_book;
                break;
            case R.id.north_chinese_book:
                int_str = R.string.north_chinese_book;
                WSL = "ZWTS";
                break;
            case R.id.north_chinese_journal:
                int_str = R.string.north_chinese_journal;
                WSL = "ZWJC";
                break;
            default:
                break;
        }
        popupWindow.dismiss();
        if (int_str != 0) {
            branchlibrary.setText(getResources().getString(int_str));
            currentPage = 1;
            list.clear();
            adapter.notifyDataSetChanged();

            baselist.clear();
            if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                baselist.add(base[0]);
            } else {
                if (database.getText().equals("中文数据库")) {
                    baselist.add(base[0]);
                } else {
                    baselist.add(base[1]);
                }
            }
            isAll = true;
            isClickYULan = false;
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        }
    }


    /**
     * Sets WFM to a material code, or to empty for all types, and reruns from page one.
     * isClickYULan set to true leaves the room counts unchanged.
     */
    public void datatypeClick(View v) {
        int int_str = 0;
        switch (v.getId()) {
            case R.id.all:
                int_str = R.string.allline;
                WFM = "";
                break;
            case R.id.book:
                int_str = R.string.book;
                WFM = "BK";

                break;
            case R.id.audio:
                int_str = R.string.audio;
                WFM = "MU";
                break;
            case R.id.newspaper:
                int_str = R.string.newspaper;
                WFM = "SE";
                break;
            default:
                break;
        }
        popupWindow.dismiss();
        if (int_str != 0) {
            datatype.setText(getResources().getString(int_str));
            currentPage = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            isClickYULan = true;
            baselist.clear();
            if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                baselist.add(base[0]);
            } else {
                if (database.getText().equals("中文数据库")) {
                    baselist.add(base[0]);
                } else {
                    baselist.add(base[1]);
                }
            }
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        }

    }


    /**
     * Sets WYR to an inclusive range ending in the current year. For example, three_year with
     * yearNow N gives "(N-2->N)", three years counting N. baselist is left as it is.
     */
    public void publishyearClick(View v) {
        int int_str = 0;
        switch (v.getId()) {
            case R.id.all:
                int_str = R.string.all;
                WYR = "";
                break;
            case R.id.three_year:
                int_str = R.string.three_year;
                WYR = "(" + (yearNow - 2) + "->" + yearNow + ")";
                break;
            case R.id.five_year:
                int_str = R.string.five_year;
                WYR = "(" + (yearNow - 4) + "->" + yearNow + ")";
                break;
            case R.id.ten_year:
                int_str = R.string.ten_year;
                WYR = "(" + (yearNow - 9) + "->" + yearNow + ")";
                break;
            case R.id.fifteen_year:
                int_str = R.string.fifteen_year;
                WYR = "(" + (yearNow - 14) + "->" + yearNow + ")";
                break;
            case R.id.other_year:
                int_str = R.string.other_year;
                WYR = "(" + (yearNow - 30) + "->" + yearNow + ")";
                break;
            default:
                break;
        }
        popupWindow.dismiss();
        if (int_str != 0) {
            publishyear.setText(getResources().getString(int_str));
            currentPage = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            isClickYULan = true;
            LogSuperUtil.i("opactest", "1");
            switchQuery();
        }

    }

    /**
     * Saves a non-blank keyword to history. For a blank one it shows a toast and saves nothing,
     * and callers still go on to search.
     */
    private void setData(String keyword) {
        if (keyword != null && !(keyword.trim().equals(""))) {
        } else {
            Toast.makeText(context, getResources().getString(R.string.keyword_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        SearchRecordUtil.putRecord(context, keyword, HISTORY);
    }

    /**
     * Result page to request. Each new search sets it to 1, and onFooterLoad raises it.
     */
    int currentPage = 1;
    private boolean isFooterLoad = false;
    private boolean canClick = true;
    /**
     * Set to true after the first text change; see afterTextChanged.
     */
    private boolean isShow = false;

    /**
     * Tapping the box's drawable removes the drawables and empties the text. The empty text then
     * shows the suggestion fragment through afterTextChanged.
     */
    @Override
    public void onDrawableClick(View view) {
        ((EditText) view).setCompoundDrawables(null, null, null, null);
        et_search.setText("");
    }

    /**
     * 触摸时先关闭弹出窗口，再分发事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only popupWindow is closed here. pw is left to its own outside-touch handling.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAll = true; // 解决是否无论如何都去检索使用
    private boolean isClickYULan = false; // 解决筛选条件影响筛选并且记录是否点击阅览室、更多字段筛选


    /**
     * Sends the search for the current keyword, field, filters, bases and page. Replies arrive in
     * handle_data and, in all-databases mode, also in handle_all_count. When the user is logged
     * in, it also reports the keyword as a hot word.
     */
    private void switchQuery() {
        obj = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null keyword or filter is
            // left out of the query, while an empty string is sent as "".
            obj.put(ID[id], this.keyword);
            obj.put("WSL", WSL);
            obj.put("WFM", WFM);
            obj.put("WYR", WYR);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (obj != null && !obj.equals("")) {
            if (baselist != null && baselist.size() > 0) {
                // The adapter receives the keyword before the reply arrives.
                adapter.setKeyWord(this.keyword);
                if (!TextUtils.isEmpty(keyword)) {
                    // A blank keyword still sends the request. Only a non-blank one sets state 0;
                    // a blank one sets state 2, the value the handlers set when they finish.
                    progress.setState(0);
                } else
                    progress.setState(2);

                // In all-databases mode the total comes from a separate request, and
                // handle_all_count shows its reply.
                if (checkIsAll())
                    DataCenter.getOPACAllcount(handle_all_count, obj
                            .toString());


                LogSuperUtil.i("opactest", "opac keyword:" + obj
                        .toString());
                // Example: ["nlc01s","nlc09s"] becomes "nlc01s,nlc09s".
                String base = TextUtils.join(",", baselist);
                DataCenter.getNCLOPACSearchData(handle_data, base, currentPage, obj
                        .toString(), CountryLibraryApplication.token);
            }

        }


        if (LoginDataUtils.isLoginState()) {
            // String.valueOf turns a null keyword into "null". The text is URL-encoded as UTF-8,
            // and the reply is only logged.
            String hotword = String.valueOf(keyword);
            try {
                hotword = URLEncoder.encode(hotword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/addhotword" + "?" +
                    "hotword=" + hotword, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String data) {
                    LogSuperUtil.i("opactest", "检索埋点" + data);
                }

                @Override
                public void onFail(String data) {
                    LogSuperUtil.i("opactest", "检索埋点" + data);
                }
            });
        }
    }

    /**
     * Shows the all-databases total. On a failure with rows already listed, it only stops the
     * loader. Zero hits with nothing listed shows the no-result text.
     */
    private Handler handle_all_count = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            JSONObject jobj;
            LogSuperUtil.i("opactest", "全部的总数" + data);
            if (data.equals("onFailure")) {
                if (list.size() != 0) {
                    progress.setState(2);
                    return;
                } else {
                    rl_result.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    tv_resultcount.setText(getResources().getString(R.string.server_return_error));
                    progress.setState(2);
                }
            }
            try {
                jobj = new JSONObject(data);
                int count = jobj.getInt("count");
                String sformatter = mContext.getResources().getString(R.string
                        .items_search_result);
                if (count == 0 && list.isEmpty()) {
                    rl_result.setVisibility(View.VISIBLE);
                    tv_items_result.setText(String.format(sformatter, count));
                    tv_resultcount.setText(getResources().getString(R.string.no_search_result));
                    progress.setState(2);
                    return;
                } else {
                    rl_items_result.setVisibility(View.VISIBLE);
                    rl_result.setVisibility(View.GONE);
                    tv_items_result.setText(String.format(sformatter, count));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Handles every search reply. It parses the rows, then on page one, unless a room or filter
     * pick set isClickYULan, refreshes room counts: queryCount1 in all-databases mode, queryCount
     * otherwise.
     */
    private Handler handle_data = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            LogSuperUtil.i("opactest", "检索的内容" + data);
            parseData(data);

            if (!isClickYULan && checkIsAll() && currentPage == 1) {
                queryCount1();
            }

            if (!isClickYULan && !checkIsAll() && currentPage == 1) {
                queryCount();
            }
        }
    };

    /**
     * Builds the same query as switchQuery and only logs it. No request is sent from here.
     */
    private void queryCount() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ID[id], this.keyword);
            obj.put("WSL", WSL);
            obj.put("WFM", WFM);
            obj.put("WYR", WYR);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!obj.equals("")) {
            if (baselist != null && baselist.size() > 0) {
                LogSuperUtil.i("opactest", "jsonobject=" + obj.toString());
            }
        }
    }

    /**
     * Starts the two-step room count. The Chinese base is queried first through
     * handle_data_count1, which then requests the foreign base.
     */
    private void queryCount1() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(ID[id], this.keyword);
            obj.put("WSL", WSL);
            obj.put("WFM", WFM);
            obj.put("WYR", WYR);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!obj.equals("")) {
            if (baselist != null && baselist.size() > 0) {
                progress.setState(0);
                // 先查中文库的阅览室条数，再在回调中查外文库
                DataCenter.getNCLOPACSearchCount(handle_data_count1, "nlc01s", obj.toString());
                LogSuperUtil.i("opactest", "jsonobject=" + obj.toString());
            }
        }
    }


    /**
     * First step of the room count. It clears the three picker lists, refills list_lib from the
     * Chinese reply, then requests the foreign base using the field obj from the last switchQuery,
     * which holds the same keys. On failure the chain stops and the lists keep their previous
     * contents.
     */
    private Handler handle_data_count1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (data.equals("onFailure")) {
                LogSuperUtil.i("opactest", "获取OPAC搜索条数数据失败");
                progress.setState(2);
            } else {
                itemText.clear();
                title_En.clear();
                title.clear();
                parseLibiryCountData1(data);

                DataCenter.getNCLOPACSearchCount(handle_data_count2, "nlc09s", obj
                        .toString());
            }
        }
    };

    /**
     * Second step: appends the foreign counts, merges and fills the picker lists, and stops the
     * loader.
     */
    private Handler handle_data_count2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj; // 外文搜索
            if (data.equals("onFailure")) {
                LogSuperUtil.i("opactest", "获取OPAC搜索条数数据失败");
                progress.setState(2);
            } else {
                LogSuperUtil.i("opactest", "count=" + data);
                parseLibiryCountData2(data);
                progress.setState(2);
            }
        }
    };

    /**
     * Single-request count handler. It clears the picker lists and fills them through
     * parseLibiryCountData.
     */
    private Handler handle_data_count = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            if (data.equals("onFailure")) {
                LogSuperUtil.i("opactest", "获取OPAC搜索条数数据失败");
                progress.setState(2);
            } else {
                LogSuperUtil.i("opactest", "count=" + data);
                itemText.clear();
                title_En.clear();
                title.clear();
                parseLibiryCountData(data);
                progress.setState(2);
            }
        }
    };


    /**
     * Orders result beans by publishYear, following UserData.mSortBy and mSortAs. With the
     * defaults set in initData (0 and 1) it sorts newest first.
     */
    public class SortData implements Comparator<OPACResultBean> {

        /**
         * Null sorts before any value. Non-null years compare as text, which matches numeric order
         * for years of equal length, for example "1999" before "2005".
         */
        public int compareByDate(String date0, String date1) {
            if (date0 == null) {
                return (date1 == null) ? 0 : -1;
            }
            if (date1 == null) {
                return 1;
            }
            return date0.compareTo(date1);
        }

        public int compare(OPACResultBean s0, OPACResultBean s1) {


            String PublishYear0 = s0.publishYear;
            String PublishYear1 = s1.publishYear;
            // Any mSortBy other than 0 leaves diff at 0, so all rows compare as equal.
            int diff = 0;
            if (UserData.mSortBy == 0)
                diff = compareByDate(PublishYear0, PublishYear1);

            // mSortAs 1 negates the result, giving descending order with null years last.
            if (UserData.mSortAs == 1)
                diff = -diff;

            return diff;
        }

    }

    /**
     * Loads the next page. list is not cleared, so parseData appends, and isClickYULan set to true
     * skips the count refresh. The footer is marked finished right after sending, before the reply
     * arrives.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        currentPage++;
        LogSuperUtil.i("opactest", "currentPage=" + currentPage);
        isClickYULan = true;
        LogSuperUtil.i("opactest", "1");
        switchQuery();
        mPullRefreshView.onFooterLoadFinish();
    }

}

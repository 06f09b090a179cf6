/*
 * Runs the results screen of a joint catalogue search and pages through results as the user
 * scrolls. initData reads the keyword, the search field index and its label from the launching
 * Intent, and calls switchQuery. switchQuery builds a JSON condition from the keyword and the WSL,
 * WFM and WYR filters and asks DataCenter for one page from the first database in baselist.
 * Replies come back through two Handlers. handle_data feeds parseData, which appends rows to the
 * list shared with the adapter. handle_all_count sets the total-count banner and only runs in
 * all-database mode. Every filter change clears the list, sets currentPage back to 1 and isAll
 * back to true before it queries again.
 */
package com.drarorel.android.nlc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Joint_Result;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.JointResultBean;
import com.drarorel.android.nlc.data.DataCenter;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.text.CustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.drarorel.android.nlc.view.ViewUtil;
import com.drarorel.android.nlc.view.YearSelectDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 联合检索的结果
 */
public class JointResultActivity extends BaseActivity
        implements View.OnClickListener, CustomEditText.OnDrawableClickListener,
        AbPullToRefreshView.OnFooterLoadListener {
    /**
     * The activity itself, kept so listeners and inner classes can inflate views and start
     * activities without qualifying this.
     */
    private Context context;
    private LoadDataProgress progress;
    private FrameLayout framelayout;

    private ListView lv_result;
    private RelativeLayout rl_result, rl_items_result;
    private TextView tv_type, tv_resultcount, tv_items_result;
    private EditText et_search;
    private PopupWindow popupWindow;
    private String keyword;
    private String type;
    /**
     * Index into ID that picks which field code the keyword is sent under. It comes from the
     * Intent extra "id" (default 0) and is changed by the field-type popup.
     */
    private int id;
    private final String HISTORY = "JointSearchRecord";

    /**
     * Database codes for the next request. switchQuery only ever queries element 0, so the order
     * matters and the list must not be empty or no request is sent.
     */
    private List<String> baselist = new ArrayList<String>();
    /**
     * Database codes that baselist is filled from. Index 0 is used for the Chinese database and
     * index 1 for the foreign one.
     */
    private String[] base = new String[]{"ucs01", "ucs09"};// 中文 外文
    private String searchBase;
    private String WFM;// 数据类型
    private String WYR;// 出版年
    private String WSL;// 文章出处
    /**
     * Field codes addressed by id, so the popup item at position n maps to ID[n]; for example id 2
     * sends the keyword as "WTI".
     */
    private String[] ID = new String[]{"WRD", "WTP", "WTI", "WAU", "WSU", "CLC", "WSC", "WRS", "WDU", "WDD", "WPL",
            "WPU", "WSE", "ISS", "ISB", "SYS"};
    /**
     * Accumulated rows across pages; the adapter reads this same list, so it must be cleared and
     * the adapter notified together.
     */
    private ArrayList<JointResultBean> list;
    private Adapter_Joint_Result adapter;
    private TextView database, datatype, publishyear;
    private JSONObject obj;
    int count;
    private AbPullToRefreshView mPullRefreshView;
    /**
     * Page number sent with each data request; onFooterLoad increments it and every new search
     * sets it back to 1.
     */
    int currentPage = 1;// 当前页
    /**
     * True while an all-database search may still switch from the Chinese to the foreign database.
     * parseData clears it after the switch so the switch happens at most once per search.
     */
    private boolean isAll = true;// 当前检索的是全部库

    /**
     * Receives the total-count reply, either a JSON string with a "count" field or the literal
     * "onFailure". It only updates the result panels and never touches the list.
     */
    private Handler handle_all_count = new Handler() {// 用于获取全部的总数
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "全部的总数" + result);

            // 检索报错
            if (result.equals("onFailure")) {
                // On failure rows already shown are kept and only the progress view is stopped;
                // with an empty list the error text is shown in the result panel instead.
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
                JSONObject object = new JSONObject(result);
                int count = object.getInt("count");
                // The items_search_result resource is used as a format template that String.format
                // fills with the count.
                String format = mContext.getResources().getString(R.string.items_search_result);

                // 检索返回结果为0
                if (count == 0 && list.isEmpty()) {
                    rl_result.setVisibility(View.VISIBLE);
                    tv_items_result.setText(String.format(format, count));
                    tv_resultcount.setText(getResources().getString(R.string.no_search_result));
                    progress.setState(2);
                } else {
                    rl_items_result.setVisibility(View.VISIBLE);
                    rl_result.setVisibility(View.GONE);

                    tv_items_result.setText(String.format(format, count));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ;
    };
    /**
     * Receives each page reply, JSON or "onFailure", and hands it to parseData.
     */
    private Handler handle_data = new Handler() {// 用于获取数据
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "检索的内容" + result);
            parseData(result);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joinsearch_result);
        context = this;
        // The order matters: initView creates the list, the adapter and the progress view that
        // initData and the first switchQuery use.
        initView();
        initData();
    }

    /**
     * Binds views and wires click listeners. It also creates the empty result list and adapter
     * that every later search appends to.
     */
    public void initView() {
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        et_search = (EditText) findViewById(R.id.et_search);
        LinearLayout ll_database = (LinearLayout) findViewById(R.id.ll_database);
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
        // Only pulling up at the footer is enabled; that gesture drives paging through
        // onFooterLoad.
        mPullRefreshView.setPullRefreshEnable(false); // 禁止下拉刷新
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(
                R.drawable.progress_circular));

        database = (TextView) findViewById(R.id.database);
        datatype = (TextView) findViewById(R.id.datatype);
        publishyear = (TextView) findViewById(R.id.publishyear);

        // The adapter keeps this same list instance, which is why the rest of the class clears and
        // refills it rather than replacing it.
        list = new ArrayList<JointResultBean>();
        lv_result = (ListView) findViewById(R.id.lv_result);
        adapter = new Adapter_Joint_Result(context, list);
        lv_result.setAdapter(adapter);

        rl_back.setOnClickListener(this);
        et_search.setOnClickListener(this);
        ((CustomEditText) et_search).setDrawableClickListener(JointResultActivity.this);

        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_search.setOnClickListener(this);
        ((CustomEditText) et_search).setDrawableClickListener(JointResultActivity.this);
        tv_search.setOnClickListener(this);
        tv_type.setOnClickListener(this);

        ll_database.setOnClickListener(this);
        ll_datatype.setOnClickListener(this);
        ll_publishyear.setOnClickListener(this);
    }

    /**
     * Decides all-database mode from the database label text only: true for the default label
     * "数据库" or for "全部数据库". Any other label means a single database was chosen.
     */
    public boolean checkIsAll() {
        if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets up the first search from the Intent. It starts with both database codes, Chinese first,
     * and fires the query at once.
     */
    public void initData() {
        baselist.clear();
        baselist.add(base[0]);
        baselist.add(base[1]);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("text");
        // Defaults to 0, so without the extra the keyword is sent under ID[0].
        id = intent.getIntExtra("id", 0);// 用户检索类型选择
        String typeName = intent.getStringExtra("type");
        // Sort settings read by SortData: mSortBy 0 compares by year and mSortAs 1 reverses the
        // order, giving newest first.
        UserData.mSortBy = 0;
        UserData.mSortAs = 1;// 1倒序
        if (typeName != null && typeName.length() > 0) {
            tv_type.setText(typeName);
        }
        et_search.setText(intent.getStringExtra("text"));
        // The search box is not focusable until it is tapped; onClick makes it focusable in touch
        // mode then, so the keyboard does not open on entry.
        et_search.setFocusable(false);
        list.clear();
        adapter.notifyDataSetChanged();
        isAll = true;
        switchQuery();
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long rowId) {
                // The position indexes the shared list directly, so it stays valid only while list
                // and adapter stay in step.
                JointResultBean bean = list.get(position);
                Intent intent = new Intent(context, JointDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The keyboard's search action repeats the same reset-and-query sequence as the search
        // button.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // setData only records history or shows a toast; the search below still runs
                    // even when the keyword is empty.
                    keyword = et_search.getText().toString().trim();
                    setData(keyword);
                    currentPage = 1;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    isAll = true;
                    // In all-database mode only the Chinese code is put in baselist; the foreign
                    // database is reached later through the switch in parseData. Otherwise the
                    // code matches the label, with any label other than "中文数据库" treated as
                    // foreign.
                    baselist.clear();
                    if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                        baselist.add(base[0]);
                    } else {
                        if (database.getText().equals("中文数据库"))
                            baselist.add(base[0]);
                        else
                            baselist.add(base[1]);
                    }
                    switchQuery();
                }

                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every view that registers this activity as its listener, including the sixteen
        // field-type items in the popup built by showPopWindow.
        switch (v.getId()) {
            case R.id.rl_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.et_search:
                // Lets the box take focus and accept typing only after the user taps it.
                et_search.setFocusableInTouchMode(true);
                break;
            case R.id.tv_search:
                // Same sequence as the keyboard search action: record the keyword, set the page
                // back to 1, clear the rows, rebuild baselist from the label, then query.
                keyword = et_search.getText().toString().trim();
                setData(keyword);
                currentPage = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                isAll = true;
                baselist.clear();
                if (database.getText().equals("数据库") || database.getText().equals("全部数据库")) {
                    baselist.add(base[0]);
                } else {
                    if (database.getText().equals("中文数据库"))
                        baselist.add(base[0]);
                    else
                        baselist.add(base[1]);
                }
                switchQuery();
                break;
            case R.id.tv_type:
                showPopWindow(v);
                break;
            case R.id.ll_database:
                showDataBasePopWindow(v);
                break;
            case R.id.ll_datatype:
                showDataTypePopWindow(v);
                break;
            case R.id.ll_publishyear:
                // CommonUtils.getCurrentDate is split on "-" and used as year, month and day in
                // that order to seed the dialog.
                String[] sDate = CommonUtils.getCurrentDate().split("-");
                int year = Integer.parseInt((sDate[0]));
                // When a year filter is set the dialog opens on it. Integer.parseInt needs WYR to
                // be a plain year string, as onDateSet writes it.
                if (!TextUtils.isEmpty(WYR)) {
                    year = Integer.parseInt(WYR);
                }
                YearSelectDialog yearSelectDialog = new YearSelectDialog(context, 3, new YearSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, DatePicker view2, int beginYear, int beginMonthOfYear, int beginDayOfMonth) {
                        // Logs the begin and end years the dialog hands back; only year is used
                        // for the filter.
                        LogSuperUtil.i("name", String.valueOf(beginYear) + "-" + String.valueOf(year));
                        // Picking a year sets WYR to that single year and re-runs the search.
                        // currentPage is reset to 1 here.
                        WYR = String.valueOf(year);
                        currentPage = 1;
                        publishyear.setText(String.valueOf(year) + "年");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        isAll = true;
                        switchQuery();
                    }

                    @Override
                    public void selectAll() {
                        // An empty WYR is still sent by switchQuery as an empty string, which
                        // differs from never setting it, because a null value would drop the key.
                        WYR = "";
                        currentPage = 1;
                        publishyear.setText("全部年份");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        isAll = true;
                        switchQuery();
                    }
                }, year, Integer.parseInt(sDate[1]), Integer.parseInt(sDate[2]), false);
                yearSelectDialog.show();
                break;


            // Each field item only stores the index and the label for the next search and does not
            // query. For example, tapping opac_wau makes the next switchQuery send the keyword
            // under "WAU".
            case R.id.opac_wrd:
                id = 0;
                type = getResources().getString(R.string.opac_wrd);
                break;
            case R.id.opac_wtp:
                id = 1;
                type = getResources().getString(R.string.opac_wtp);
                break;
            case R.id.opac_wti:
                id = 2;
                type = getResources().getString(R.string.opac_wti);
                break;
            case R.id.opac_wau:
                id = 3;
                type = getResources().getString(R.string.opac_wau);
                break;
            case R.id.opac_wsu:
                id = 4;
                type = getResources().getString(R.string.opac_wsu);
                break;
            case R.id.opac_clc:
                id = 5;
                type = getResources().getString(R.string.opac_clc);
                break;
            case R.id.opac_wsc:
                id = 6;
                type = getResources().getString(R.string.opac_wsc);
                break;
            case R.id.opac_wrs:
                id = 7;
                type = getResources().getString(R.string.opac_wrs);
                break;
            case R.id.opac_wdu:
                id = 8;
                type = getResources().getString(R.string.opac_wdu);
                break;

            case R.id.opac_wdd:
                id = 9;
                type = getResources().getString(R.string.opac_wdd);
                break;

            case R.id.opac_wpl:
                id = 10;
                type = getResources().getString(R.string.opac_wpl);
                break;
            case R.id.opac_wpu:
                id = 11;
                type = getResources().getString(R.string.opac_wpu);
                break;
            case R.id.opac_wse:
                id = 12;
                type = getResources().getString(R.string.opac_wse);
                break;
            case R.id.opac_iss:
                id = 13;
                type = getResources().getString(R.string.opac_iss);
                break;
            case R.id.opac_isb:
                id = 14;
                type = getResources().getString(R.string.opac_isb);
                break;
            case R.id.opac_sys:
                id = 15;
                type = getResources().getString(R.string.opac_sys);
                break;


        }
        // type is non-empty only after a field item was picked. It is blanked once used, so later
        // clicks on other views do not dismiss the popup or relabel tv_type again.
        if (type != null && !type.equals("")) {
            popupWindow.dismiss();
            tv_type.setText(type);
            type = "";
        }
    }

    /**
     * Parses one page reply and appends valid rows. In all-database mode it may also restart the
     * search on the foreign database.
     */
    private void parseData(String result) {
        int count;
        try {
            // Same failure handling as handle_all_count.
            if (result.equals("onFailure")) {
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
            // Both "count" and "data" must be present; if either is missing a JSONException skips
            // the whole page and the progress view is left as it was.
            JSONObject object = new JSONObject(result);
            count = object.getInt("count");
            String format = mContext.getResources().getString(R.string.items_search_result);
            JSONArray jsonArray = object.getJSONArray("data");

            // In all-database mode the count banner belongs to handle_all_count, so here only the
            // database switch is checked.
            if (checkIsAll()) {
                if (isAll) {
                    // A non-zero count with an empty page means this database has run out of rows.
                    // For example, count 40 with data [] on page 3 of ucs01 restarts at page 1 on
                    // ucs09. The rows already listed are kept, and any rows in this reply are
                    // still appended below.
                    if (count != 0 && jsonArray.length() == 0) {
                        baselist.clear();
                        currentPage = 1;
                        baselist.add(base[1]);
                        switchQuery();
                        // Cleared after the new request is issued so that an empty page from ucs09
                        // cannot trigger another switch.
                        isAll = false;
                    }
                }
            } else {
                // With a single database the reply's own count drives the panels. An empty first
                // page returns early so the loop is not run.
                if (count == 0 && list.isEmpty()) {
                    rl_result.setVisibility(View.VISIBLE);
                    tv_items_result.setText(String.format(format, count));
                    tv_resultcount.setText(getResources().getString(R.string.no_search_result));
                    progress.setState(2);
                    return;
                } else {
                    rl_items_result.setVisibility(View.VISIBLE);
                    rl_result.setVisibility(View.GONE);

                    tv_items_result.setText(String.format(format, count));

                }
            }
            // Each element is re-serialized and mapped to a bean on its own, so one malformed
            // element is skipped without losing the rest of the page.
            for (int i = 0; i < jsonArray.length(); i++) {
                Gson gson = new Gson();
                try {
                    JointResultBean bean = gson.fromJson(jsonArray.get(i).toString(), JointResultBean.class);
                    // Elements without a name are dropped, so the list can end up shorter than the
                    // data array.
                    if (bean != null && bean.name != null) {
                        list.add(bean);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
            // The adapter is refreshed only when some rows exist; an empty list has already been
            // reported through the result panel or is left unchanged.
            if (list != null && list.size() > 0) {
                adapter.notifyDataSetChanged();
            }
            // setState(2) follows each handled reply, while switchQuery calls setState(0) before
            // each request.
            progress.setState(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the field-type menu and points each of its sixteen items back to onClick. The new
     * window replaces popupWindow, which onClick and dispatchTouchEvent dismiss.
     */
    public void showPopWindow(View parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_library_popwindow, null, false);
        // The width is 150 dp converted to pixels and the height wraps the content; getWidth below
        // returns this same pixel width.
        popupWindow = new PopupWindow(view,
                ViewUtil.dip2px(context, 150), LayoutParams.WRAP_CONTENT);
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
        view.findViewById(R.id.opac_iss).setOnClickListener(this);
        view.findViewById(R.id.opac_isb).setOnClickListener(this);
        view.findViewById(R.id.opac_sys).setOnClickListener(this);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set because a PopupWindow needs one to close on an outside
        // touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The x offset lines up the popup's right edge with the anchor's right edge. For example,
        // a 300 px popup under a 400 px anchor is shifted 100 px to the right.
        popupWindow.showAsDropDown(parent, -popupWindow.getWidth() + parent.getWidth(), 0);
    }

    /**
     * Shows the database menu in the same shared popupWindow field, so only the most recent popup
     * can be dismissed through it.
     */
    public void showDataBasePopWindow(View parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_database_popwindow, null, false);
        popupWindow = new PopupWindow(view,
                ViewUtil.dip2px(context, 150), LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(parent, -popupWindow.getWidth() + parent.getWidth(), 0);

    }

    /**
     * Shows the data-type menu with the same size, dismissal and right alignment as the other
     * popups.
     */
    public void showDataTypePopWindow(View parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_datatype_popwindow, null, false);
        popupWindow = new PopupWindow(view,
                ViewUtil.dip2px(context, 150), LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(parent, -popupWindow.getWidth() + parent.getWidth(), 0);

    }

    /**
     * Shows the publish-year menu with the same size, dismissal and right-aligned placement as the
     * other popups.
     */
    public void showPublishYearPopWindow(View parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_opac_publishyear_popwindow, null, false);
        popupWindow = new PopupWindow(view,
                ViewUtil.dip2px(context, 150), LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(parent, -popupWindow.getWidth() + parent.getWidth(), 0);

    }

    /**
     * Handles a database menu item. It sets baselist and the label, then starts a fresh search
     * from page 1. Because checkIsAll reads the label, the label set here also decides whether
     * all-database mode applies.
     */
    public void databaseClick(View v) {
        String title = null;
        switch (v.getId()) {
            case R.id.chinese_database:
                title = getResources().getString(R.string.chinese_database);
                baselist.clear();
                baselist.add(base[0]);
                break;
            case R.id.forein_database:
                title = getResources().getString(R.string.forein_database);
                baselist.clear();
                baselist.add(base[1]);
                break;
            // Both codes are stored, but only ucs01 is queried first; parseData moves on to ucs09
            // when needed.
            case R.id.all:
                title = getResources().getString(R.string.alldatabase);
                baselist.clear();
                baselist.add(base[0]);
                baselist.add(base[1]);
                break;
        }
        // The popup is closed for every click, even one not matched above; only a matched item
        // relabels and queries.
        popupWindow.dismiss();

        if (title != null) {
            database.setText(title);
            currentPage = 1;
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            switchQuery();
        }
    }

    /**
     * Handles a data-type menu item by setting the WFM code sent with the query, then starts a
     * fresh search from page 1.
     */
    public void datatypeClick(View v) {
        String title = null;
        switch (v.getId()) {
            case R.id.book:
                title = getResources().getString(R.string.book);
                // BK, SE and MU are the codes sent for book, newspaper and audio. The "all" item
                // sends an empty WFM instead of leaving it unset.
                WFM = "BK";
                break;
            case R.id.newspaper:
                title = getResources().getString(R.string.newspaper);
                WFM = "SE";
                break;
            case R.id.audio:
                title = getResources().getString(R.string.audio);
                WFM = "MU";
                break;
            case R.id.all:
                title = getResources().getString(R.string.allline);
                WFM = "";
                break;
        }
        popupWindow.dismiss();

        // Only a matched item changes the label and re-runs the search; any other click only
        // closes the popup.
        if (title != null) {
            datatype.setText(title);
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            currentPage = 1;
            switchQuery();
        }
    }

    /**
     * Handles a publish-year menu item by storing a range string in WYR and re-querying with the
     * current page value.
     */
    public void publishyearClick(View v) {
        String title = null;
        switch (v.getId()) {
            case R.id.ten_year:
                title = getResources().getString(R.string.ten_year);
                // Range strings take the form "(start->end)" and are passed through to the query
                // as they are.
                WYR = "(2007->2011)";
                break;
            case R.id.five_year:
                title = getResources().getString(R.string.five_year);
                WYR = "(2012->2016)";
                break;
            case R.id.fifteen_year:
                title = getResources().getString(R.string.fifteen_year);
                WYR = "(2002->2006)";
                break;
            case R.id.other_year:
                title = getResources().getString(R.string.other_year);
                WYR = "(1990->2001)";
                break;
            case R.id.all:
                title = getResources().getString(R.string.all);
                WYR = "";
                break;
        }
        popupWindow.dismiss();
        // As in the other menu handlers, a click on an unmatched view only closes the popup.
        if (title != null) {
            publishyear.setText(title);
            list.clear();
            adapter.notifyDataSetChanged();
            isAll = true;
            switchQuery();
        }

    }

    /**
     * Saves a non-blank keyword to the search history under HISTORY. A blank one shows a toast and
     * is not saved, but the caller still searches.
     */
    private void setData(String keyword) {
        if (keyword == null || keyword.trim().equals("")) {
            Toast.makeText(context,
                    getResources().getString(R.string.keyword_null),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        SearchRecordUtil.putRecord(context, keyword, HISTORY);
    }

    /**
     * Called when the drawable in the search box is tapped: it removes the drawables and clears
     * the text, without starting a search.
     */
    @Override
    public void onDrawableClick(View v) {
        ((EditText) v).setCompoundDrawables(null, null, null, null);
        et_search.setText("");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch that reaches the activity window closes an open popup before the normal
        // dispatch continues.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void switchQuery() {
        // A new condition object is built for every request from the current keyword, field index
        // and filters.
        obj = new JSONObject();
        try {
            // org.json removes a key whose value is null, so filters never set leave their key
            // out, while "" is sent as an empty value.
            obj.put(ID[id], keyword);
            obj.put("WSL", WSL);
            obj.put("WFM", WFM);
            obj.put("WYR", WYR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty baselist stops the request here, before the progress view is started.
        if (obj == null || obj.equals("") || baselist == null || baselist.size() <= 0)
            return;
        // The keyword is given to the adapter before the rows arrive, so new rows are drawn with
        // the current keyword.
        adapter.setKeyWord(keyword);
        // Only element 0 is recorded and queried, which is why baselist order decides the
        // database.
        searchBase = baselist.get(0);
        progress.setState(0);

        // In all-database mode the total count is fetched on every request, including page loads,
        // so handle_all_count refreshes the banner each time.
        if (checkIsAll()) {
            // 获取总数
            DataCenter.NLCOLCCSearch_AllCount(handle_all_count, obj.toString());
        }
        // 进行检索
        DataCenter.getNCLJointSearchData(handle_data, baselist.get(0), currentPage, obj.toString());
    }

    /**
     * Loads the next page into the same list. The footer is marked finished right after the
     * request is issued, without waiting for the reply.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is incremented before the request, so the first footer load asks for page 2.
        currentPage++;
        LogSuperUtil.i("zzhtest", "currentPage=" + currentPage);
        switchQuery();
        mPullRefreshView.onFooterLoadFinish();
    }


    /**
     * Orders beans by their year string. The direction comes from UserData.mSortBy and
     * UserData.mSortAs.
     */
    public class SortData implements Comparator<JointResultBean> {

        /**
         * Null-safe string order: a null year sorts before any non-null one, and two nulls are
         * equal. Non-null years use plain String.compareTo, so they compare as text, not as
         * numbers.
         */
        public int compareByDate(String source, String target) {
            if (source == null) {
                if (target == null)
                    return 0;
                else
                    return -1;
            } else if (target == null) {
                return 1;
            } else {
                return source.compareTo(target);
            }
        }

        /**
         * With mSortBy 0 and mSortAs 1, as set in initData, "2015" against "2009" gives a positive
         * result that is negated, so 2015 comes first. A null year is also negated and ends up
         * last.
         */
        public int compare(JointResultBean first, JointResultBean second) {
            String firstYear, secondYear;
            int compare = 0;
            firstYear = first.year;
            secondYear = second.year;
            // For any other mSortBy value compare stays 0, so every pair counts as equal.
            if (UserData.mSortBy == 0)
                compare = compareByDate(firstYear, secondYear);
            // mSortAs 1 reverses the result into descending order; any other value keeps ascending
            // order.
            if (UserData.mSortAs == 1)
                compare = -compare;
            return compare;
        }
    }

}

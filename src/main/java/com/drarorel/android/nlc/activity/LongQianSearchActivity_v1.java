/*
 * Runs a title search over media sources and shows the results page by page in a list with a
 * footer loader, filtered by one of four tabs. onCreate calls initView, which wires the search
 * field, buttons and list, then initData, which wires the tabs and reads the "type" extra;
 * setSelect maps the chosen tab to the request filter and starts a fresh Search. Search records
 * the query in local history, then asks the server for ten items starting after those already
 * loaded. On a fresh search it also asks for the total count, which onFooterLoad compares with the
 * loaded size before calling Search(false) for the next page. The fields dataList, searchText,
 * count and type carry this state between the callbacks.
 */
package com.drarorel.android.nlc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_LongQianSearchList;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.bean.RootMediaSourceBean;
import com.drarorel.android.nlc.dao.DaoUtils;
import com.drarorel.android.nlc.dao.SearchBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.person.activity.WebViewActivity;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.exception.DbException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LongQianSearchActivity_v1 extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Refers to this activity; used for the adapter, the dialog and the intents that start other
     * screens.
     */
    private Context mContext;

    private RecyclerView recycle_view;
    /**
     * Total number of matches, filled by the count request on a fresh search. It is reset to 0
     * when fresh results arrive, so footer loading is refused until the count response sets it.
     */
    private int count;
    private EditText et_search;
    private View search_bt_icon;
    private TextView tv_count;
    private LoadDataProgress progress;
    private FrameLayout frameLayout;

    private AbPullToRefreshView mPullRefreshView;
    private ListView listview;
    private ArrayList<MediaSourceBean> dataList;
    private Adapter_LongQianSearchList adapter;
    /**
     * Last query sent. Paging calls reuse it, so text edited in the field after a search does not
     * change the query for later pages.
     */
    private String searchText;
    private Dialog dialog;

    private TextView bt_0;
    private TextView bt_1;
    private TextView bt_2;
    private TextView bt_3;
    /**
     * Index of the selected tab, 0 to 3; setSelect turns it into type.
     */
    private int select = 0;
    /**
     * Filter value sent with both search requests: tab 0 gives -1, tab 1 gives 0, tab 2 gives 1
     * and tab 3 gives 2.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longqian_search_1);
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false, 0.5f)
                .navigationBarColor(R.color.transparent)
                .init();
        mContext = this;
        initView();
        initData();
    }

    public void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Prefills the query from the caller; the first search runs later, when initData calls
        // setSelect.
        et_search.setText(getIntent().getStringExtra("content"));
        search_bt_icon = findViewById(R.id.search_bt_icon);
        search_bt_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search(true);
            }
        });
        tv_count = (TextView) findViewById(R.id.tv_count);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(mContext);
        frameLayout.addView(progress);
        progress.setText("没有相关数据");
        // State 1 is set on every empty or failed result and state 2 when results arrive, so the
        // placeholder shows until a non-empty page loads.
        progress.setState(1);
        findViewById(R.id.htmlid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view only when the field is not blank. The URL is built from the
                // current field text, but the title comes from searchText, the last query actually
                // submitted.
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", searchText);
                    intent.putExtra("url", "http://app.library.example/atlas/?title=" + URLEncoder.encode(et_search.getText().toString().trim()));
                    LogSuperUtil.d("debugtest", "url: http://app.library.example/atlas/?title=" + URLEncoder.encode(et_search.getText().toString().trim()));
                    mContext.startActivity(intent);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Search(true);
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        dataList = new ArrayList<>();
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        listview = (ListView) findViewById(R.id.listview);
        // Pull-down refresh is disabled; only the footer load is used, and it ends in
        // onFooterLoad.
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        adapter = new Adapter_LongQianSearchList(mContext, dataList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click while the list has been cleared for a fresh search.
                if (dataList.size() > 0) {
                    LogSuperUtil.d("debugtest", "onItemClick: ");
                    ElectronicResourcesDetailsBookActivity.goElectronicResourcesDetailsBookActivity(mContext, dataList.get(position), 1);
                }
            }
        });


    }


    /**
     * Highlights, in contentColor, every occurrence in content of each distinct character of key.
     * The set removes repeated characters, so content "abcab" with key "ab" is checked once for
     * "a" and once for "b", and spans are set at positions 0, 1, 3 and 4. Each character is
     * compiled as a regex, so "." matches any character, and a character that does not compile on
     * its own, such as "(", is replaced by the pattern "[^0-9]".
     */
    private SpannableStringBuilder getKeyContent(String content, String key, int contentColor) {
        char[] c = key.toCharArray();
        Set<String> set = new HashSet<String>();
        for (int i = 0; i < c.length; i++) {
            set.add(String.valueOf(c[i]));
        }
        Iterator<String> it = set.iterator();

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        while (it.hasNext()) {
            key = it.next();
            Pattern p ;
            try {
                p = Pattern.compile(key);
            }catch (Exception e){
                p=Pattern.compile("[^0-9]");
            }

            Matcher m = p.matcher(content);


            while (m.find()) {
                builder.setSpan(new ForegroundColorSpan(contentColor),
                        m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private void closeKeyboard() {
        // peekDecorView returns null while the window has no decor view yet; in that case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The confirm button only dismisses the dialog. The dialog field is assigned before show, so
     * it is set by the time the button can be clicked. The size is changed to wrap content after
     * show, when the window attributes exist.
     */
    public void showAlterDialog() {
        View views = View.inflate(mContext, R.layout.regexdialog, null);
        TextView sure = (TextView) views.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(views);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public void initData() {
        bt_0 = (TextView) findViewById(R.id.guide_bt1);
        bt_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it does not start a
                // repeat search.
                if (select != 0) {
                    select = 0;
                    setSelect();
                }
            }
        });
        bt_1 = (TextView) findViewById(R.id.guide_bt2);
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != 1) {
                    select = 1;
                    setSelect();
                }
            }
        });
        bt_2 = (TextView) findViewById(R.id.guide_bt3);
        bt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != 2) {
                    select = 2;
                    setSelect();
                }
            }
        });
        bt_3 = (TextView) findViewById(R.id.guide_bt4);
        bt_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (select != 3) {
                    select = 3;
                    setSelect();
                }
            }
        });
        // Defaults to tab 0 when the extra is missing. setSelect needs the views and adapter from
        // initView, because it starts a search at once.
        select = getIntent().getIntExtra("type", 0);
        setSelect();
    }

    /**
     * A select value outside 0 to 3 changes neither the buttons nor type, but the search still
     * runs.
     */
    private void setSelect() {
        if (select == 0) {
            type = -1;
            bt_0.setSelected(true);
            bt_1.setSelected(false);
            bt_2.setSelected(false);
            bt_3.setSelected(false);
        } else if (select == 1) {
            type = 0;
            bt_0.setSelected(false);
            bt_1.setSelected(true);
            bt_2.setSelected(false);
            bt_3.setSelected(false);
        } else if (select == 2) {
            type = 1;
            bt_0.setSelected(false);
            bt_1.setSelected(false);
            bt_2.setSelected(true);
            bt_3.setSelected(false);
        } else if (select == 3) {
            type = 2;
            bt_0.setSelected(false);
            bt_1.setSelected(false);
            bt_2.setSelected(false);
            bt_3.setSelected(true);
        }
        Search(true);
    }

    /**
     * With isfresh true, this clears the list and reads the query from the field; with false, it
     * reuses searchText and requests the next page. The page start is dataList.size() + 1 with a
     * page size of 10: after 20 items are loaded, the next request starts at 21. Every call,
     * paging included, stores a history entry for the query.
     */
    private void Search(final boolean isfresh) {
        if (isfresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        closeKeyboard();

        final String content = isfresh ? et_search.getText().toString().trim() : searchText;
        searchText = content;
        try {
            // A database error is only printed, and the search still goes ahead.
            DaoUtils.getInstance().insert(new SearchBean(content));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The offset is read when the request is made, so for a fresh search it is 1, because the
        // list was just cleared.
        OkHttpUtil.getInstance().getMediaSource("title", content, "", "", type, dataList.size() + 1, 10, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    RootMediaSourceBean bean = gson.fromJson(json, RootMediaSourceBean.class);
                    // An empty data list and a false result both lead to the empty state with the
                    // count text cleared.
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        if (bean.isResult() == true) {

                            progress.setState(2);


                            if (isfresh) {

                                // The total is fetched only for a fresh search. Until this
                                // response sets count, onFooterLoad sees 0 and refuses to page.
                                OkHttpUtil.getInstance().getMediaSourceCount("title", content, "", "", type, new OkHttpUtil.MyOkHttpCallBack() {
                                    @Override
                                    public void onSucc(String json) {

                                        LogSuperUtil.i("debugtest", "getMediaSourceCount：" + json);
                                        JSONObject root = null;
                                        try {
                                            root = new JSONObject(json);
                                            if (root.has("data")) {

                                                JSONObject jsonObject1 = root.optJSONObject("data");
                                                // The total is ignored when the data object lacks
                                                // it, and count then stays at 0.
                                                if (jsonObject1.has("total")) {


                                                    count = jsonObject1.optInt("total");
                                                    tv_count.setText("共有" + count + "条信息");
                                                    tv_count.setVisibility(View.VISIBLE);
                                                    // bean is the page response of the outer callback,
                                                    // which was already checked to be non-empty at this
                                                    // point.
                                                    if(bean.getData().size()==0){
                                                        tv_count.setVisibility(View.GONE);
                                                    }

                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }

                                    @Override
                                    public void onFail(String msg) {

                                    }
                                });
                                // Posted to the list so the scroll back to the top runs after the
                                // list has processed the data change.
                                listview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listview.requestFocusFromTouch();
                                        listview.setSelection(0);
                                    }
                                });
                            }
                            // Clears again and hides the count, so a fresh search shows only this
                            // response's page. The count view becomes visible again when the count
                            // response sets its text.
                            if (isfresh) {
                                dataList.clear();
                                count = 0;
                                tv_count.setVisibility(View.INVISIBLE);
                                adapter.notifyDataSetChanged();

                            }

                            // Appends the page. For a paging call this extends the list that the
                            // next offset is computed from.
                            dataList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() == 0) {
                                progress.setState(1);

                            }


                        } else {

                            progress.setState(1);
                            tv_count.setText("");
                        }
                    } else {

                        progress.setState(1);
                        tv_count.setText("");
                    }
                } else {

                    progress.setState(1);
                    tv_count.setText("");
                }
                // Both finish calls run on every success path, so the footer spinner stops
                // whatever the result.
                mPullRefreshView.onFooterLoadFinish();

                mPullRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFail(String msg) {

                progress.setState(1);
                tv_count.setText("");
                mPullRefreshView.onFooterLoadFinish();

                mPullRefreshView.onHeaderRefreshFinish();
            }
        });
        // The query is reported to the server only for a logged-in user, and the response is only
        // logged.
        if (LoginDataUtils.isLoginState()) {
            OkHttpUtil.getInstance().getToo("http://app.library.example/app/user/addhotword?hotword=" + content, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String json) {
                    LogSuperUtil.i("debugtest", "检索埋点" + json);
                }

                @Override
                public void onFail(String msg) {
                    LogSuperUtil.i("debugtest", "检索埋点" + msg);
                }
            });
        }
    }

    /**
     * Returns, in order, every ASCII or full-width punctuation character in content that the
     * character class lists, joined together. For example, "a,b!" gives ",!", and content with
     * none gives an empty string.
     */
    public static String getRex(String content) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        StringBuffer bf = new StringBuffer();
        while (m.find()) {
            bf.append(m.group());
        }
        return bf.toString();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Stops paging once the loaded items reach the total. This also happens while count is
        // still 0, before the count response has arrived.
        if (dataList.size() >= count) {
            CommonUtils.showToast(this, "无更多数据");
            mPullRefreshView.onFooterLoadFinish();
            return;
        }
        Search(false);

    }
}

/*
 * Runs a keyword search screen. The typed query is screened for punctuation; if any is found,
 * those characters are colored red and a hint dialog shows instead of a search. Otherwise the
 * list, page and progress view are reset, and goToSearch maps the selected category label to a
 * numeric type and asks GetData for page one, with replies arriving as Messages. Each search gets
 * a fresh Handler, and only the latest one forwards to handler_data, which parses the JSON,
 * appends rows and records the total that onFooterLoad checks before fetching the next page.
 * Tapping a category re-runs the current query, and tapping a row opens its detail screen.
 */
package com.drarorel.android.nlc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_LongQianSearchList_V1;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.LongQianListBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.text.NewCustomEditText;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.sdk.IntentClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LongQianSearchActivity extends BaseActivity
        implements android.view.View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Message what codes handed to GetData with each request and matched in handler_data to tell a
     * reply from a failure.
     */
    private static final int success = 2;
    private static final int failure = 3;
    /**
     * Category labels in display order; goToSearch switches on these exact strings, and select
     * indexes into this list.
     */
    List<String> list = new ArrayList<>();
    private Context mContext;
    private RelativeLayout rl_back;
    private LoadDataProgress progress;
    private NewCustomEditText et_search;
    private TextView tv_count;
    private RecyclerView recycle_view;
    private Myadapter myadapter;
    /**
     * Index of the chosen category in list, shared by the grid adapter for its highlight and by
     * the keyboard search path; starts at the first label.
     */
    private int select = 0;
    private AbPullToRefreshView mPullRefreshView;
    //搜索结果数据源
    private ArrayList<LongQianListBean.LongQianSearchList> dataList;
    private Adapter_LongQianSearchList_V1 adapter;
    /**
     * One-based page of the current query; reset to 1 on each new search and advanced only by
     * onFooterLoad.
     */
    int currentPage = 1;
    /**
     * Numeric type last sent by goToSearch, reused by onFooterLoad so later pages stay in the same
     * category.
     */
    int type = 0;
    private FrameLayout frameLayout;
    /**
     * Total hit count from the latest reply; it stays 0 until a reply arrives, which keeps
     * onFooterLoad from requesting anything before the first search.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longqian_search);
        mContext = this;
        // initView must run before initData, because initData sets the click listener on rl_back,
        // which initView looks up.
        initView();
        initData();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        et_search = (NewCustomEditText) findViewById(R.id.et_search);
        tv_count = (TextView) findViewById(R.id.tv_count);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(mContext);
        // The progress view is laid over the result area and starts in state 1 with the no-data
        // text, the same state that a search with zero hits sets.
        frameLayout.addView(progress);
        progress.setText("没有相关数据");
        progress.setState(1);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String editContent = et_search.getText().toString().trim();
                        String res = getRex(editContent);
                        LogSuperUtil.i("zzhtest", "特殊字符：：" + res.toString());
                        // Any punctuation blocks the search: for input "a!b？" getRex returns "!？",
                        // both characters are colored and the dialog shows. The box then holds the
                        // trimmed text, so editContent.length() puts the cursor at its end.
                        if (!TextUtils.isEmpty(res)) {
                            et_search.setText(getKeyContent(editContent, res, getResources().getColor(R.color.common_red_color)));
                            et_search.setSelection(editContent.length());
                            showAlterDialog();
                        } else {
                            // A new search starts from page one with an empty list, and the query
                            // is kept in the field so page loads repeat it.
                            currentPage = 1;
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                            LongQianSearchActivity.this.editContent = editContent;
                            // 搜索
                            progress.setState(0);
                            closeKeyboard();
                            tv_count.setText("");
                            goToSearch(list.get(select), editContent);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });

        dataList = new ArrayList<LongQianListBean.LongQianSearchList>();
        mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        ListView lv_shoucang_list = (ListView) findViewById(R.id.listview);
        // Pull-to-refresh is disabled, so pulling up to load (onFooterLoad) is the only paging
        // trigger.
        mPullRefreshView.setPullRefreshEnable(false);
        mPullRefreshView.setOnFooterLoadListener(this);
        mPullRefreshView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        adapter = new Adapter_LongQianSearchList_V1(mContext, dataList);
        lv_shoucang_list.setAdapter(adapter);
        lv_shoucang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                //点击进入详情

                LongQianListBean.LongQianSearchList item = dataList.get(position);
                String resId = item.resId;
                String type = item.type;
                // Both ids arrive as strings; a value that is not numeric throws
                // NumberFormatException here.
                long resId_long = Long.parseLong(resId);
                int resType_int = Integer.parseInt(type);
                ColumnResEty resBeanEty = new ColumnResEty();
                resBeanEty.setResId(resId_long);
                resBeanEty.setResType(1);
                IntentClient.gotoDetailsAct(mActivity, resBeanEty);
            }
        });
    }

    /**
     * Colors every occurrence of each distinct character of rex within keyContent; duplicates
     * collapse in the set. Each character is compiled as a regex on its own, so one with regex
     * meaning matches by that meaning, and one that fails to compile, such as "*", falls back to
     * [^0-9], which colors every non-digit.
     */
    private SpannableStringBuilder getKeyContent(String keyContent, String rex, int color) {
        char[] rexChars = rex.toCharArray();
        Set<String> keyChars = new HashSet<>();
        for (int i = 0; i < rexChars.length; i++) {
            keyChars.add(String.valueOf(rexChars[i]));
        }
        Iterator<String> iterator = keyChars.iterator();

        SpannableStringBuilder spannable = new SpannableStringBuilder(keyContent);
        while (iterator.hasNext()) {
            String charsString = iterator.next();
            Pattern pattern;
            try {
                pattern = Pattern.compile(charsString);
            } catch (Exception e) {
                pattern = Pattern.compile("[^0-9]");
            }
            Matcher matcher = pattern.matcher(keyContent);
            while (matcher.find()) {// 标红每个特殊字符
                spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // 关闭键盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private Dialog dialog;

    /**
     * Builds a new dialog on each call and stores it in dialog; the confirm button dismisses
     * whatever dialog holds at click time, which is the latest one.
     */
    public void showAlterDialog() {
        View hint_view = View.inflate(mContext, R.layout.regexdialog, null);
        TextView sure = (TextView) hint_view.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(hint_view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Width and height are set to wrap content on the shown dialog's window, so it sizes to
        // its layout.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Query of the current search, set only when a search starts, so page loads repeat it even
     * after the box is edited.
     */
    String editContent;
    Intent intent;

    public void initData() {
        rl_back.setOnClickListener(this);
        recycle_view = (RecyclerView) findViewById(R.id.recyclerview);

        list.add("全部");
        list.add("图书");
        list.add("音频");
        list.add("视频");
        list.add("图片");
        // Five spans for the five category labels, so they sit in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        recycle_view.setLayoutManager(layoutManager);
        recycle_view.setHasFixedSize(true);
        DividerItemDecoration diver = new DividerItemDecoration(this, layoutManager.getOrientation());
        diver.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycle_divive_height));
        recycle_view.addItemDecoration(diver);

        myadapter = new Myadapter();
        recycle_view.setAdapter(myadapter);
    }

    /**
     * Returns the matched punctuation in input order, duplicates included, or an empty string when
     * there is none; spaces are not in the class, so queries with spaces pass.
     */
    public static String getRex(String input_text) {
        String reg = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"; // 特殊字符(不包含空格)
        Pattern p = Pattern.compile(reg);// 编译正则表达式
        Matcher matcher = p.matcher(input_text);
        // 收集所有匹配到的特殊字符
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    //加载更多 上拉刷新
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pages are taken as ten rows. With count 25, page 1 loads page 2 (10 < 25) and page 2
        // loads page 3 (20 < 25); at page 3, 30 < 25 fails, so the toast shows and the footer is
        // reset. The request goes through searchHandler, so its reply is dropped if a new search
        // replaces that handler.
        if (currentPage * 10 < count) {
            currentPage++;
            GetData.getLongQianSearchData(searchHandler, type, editContent,
                    GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);
        } else {
            CommonUtils.showToast(this, "无更多数据");
            mPullRefreshView.onFooterLoadFinish();
        }
    }

    /**
     * Replaces searchHandler first, so replies to earlier requests are ignored. It then maps the
     * label to the type sent to GetData and stores that type for paging; a label outside the
     * switch sends no request.
     */
    private void goToSearch(String one, String two) {
        searchHandler = newSearchHandler();
        switch (one) {
            case "全部":
                type = 0;
                GetData.getLongQianSearchData(searchHandler, 0, two,
                        GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);
                break;
            case "图书":
                type = 1;
                GetData.getLongQianSearchData(searchHandler, 1, two,
                        GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);

                break;
            case "音频":
                type = 4;
                GetData.getLongQianSearchData(searchHandler, 4, two,
                        GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);

                break;
            case "视频":
                type = 5;
                GetData.getLongQianSearchData(searchHandler, 5, two,
                        GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);

                break;
            case "图片":
                type = 3;
                GetData.getLongQianSearchData(searchHandler, 3, two,
                        GeneralUtils.GetSerialNumber(mContext), currentPage, success, failure);

                break;
        }
    }

    /**
     * Category grid adapter over list; the selection state lives in the outer select field.
     */
    class Myadapter extends RecyclerView.Adapter<MyVH> {

        @Override
        public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_search_guide, null);
            MyVH myVH = new MyVH(view);
            return myVH;
        }

        @Override
        public void onBindViewHolder(MyVH holder, int position) {
            // Position captured at bind time; the click listener below uses it, and
            // notifyDataSetChanged rebinds every item, so each gets a fresh value.
            int bindingAdapterPosition = holder.getBindingAdapterPosition();
            holder.textView.setText(list.get(bindingAdapterPosition));
            if (bindingAdapterPosition == select) {
                holder.textView.setSelected(true);
            } else {
                holder.textView.setSelected(false);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select = bindingAdapterPosition;
                    // Rebinding all items moves the selected highlight to the tapped label.
                    notifyDataSetChanged();
                    //发起搜索
                    String content = et_search.getText().toString().trim();
                    // With an empty box the tap only changes the category. Otherwise it resets
                    // paging and searches like the keyboard path, using the tapped label and
                    // skipping the punctuation screen.
                    if (!TextUtils.isEmpty(content)) {
                        currentPage = 1;
                        dataList.clear();
                        adapter.notifyDataSetChanged();
                        LongQianSearchActivity.this.editContent = content;
                        closeKeyboard();
                        progress.setState(0);
                        tv_count.setText("");
                        goToSearch(list.get(bindingAdapterPosition), content);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    public static class MyVH extends RecyclerView.ViewHolder {
        TextView textView;

        public MyVH(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_opac);

        }
    }


    // Responses reach handler_data only through the handler of the latest search.
    private Handler searchHandler;

    @SuppressLint("HandlerLeak")
    private Handler newSearchHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The identity check runs at delivery time, so a reply from a superseded search is
                // discarded instead of mixing its rows into the new list.
                if (this == searchHandler) {
                    handler_data.handleMessage(msg);
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private Handler handler_data = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case success:
                    String longqian_data = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", "新闻列表=" + longqian_data);
                    // State 2 is set on any reply before parsing; it then becomes 1 when the total
                    // is 0 or the reply has no data key.
                    progress.setState(2);
                    try {
                        Gson gson = new Gson();
                        JSONObject longqian_jsonobject = new JSONObject(longqian_data);
                        if (longqian_jsonobject.has("data")) {
                            // Only the data object goes to Gson. totle becomes count, and the
                            // resourceInfo rows are appended rather than replacing the list, so
                            // page replies accumulate on top of earlier pages.
                            String dataObject_data = longqian_jsonobject.getJSONObject("data").toString();
                            LongQianListBean longQianListBean = gson.fromJson(dataObject_data, LongQianListBean.class);
                            if (longQianListBean != null) {
                                count = longQianListBean.totle;
                                if (count == 0) {
                                    progress.setState(1);
                                }
                                tv_count.setText("共有" + count + "条信息");
                                dataList.addAll(longQianListBean.resourceInfo);
                                adapter.notifyDataSetChanged();
                            }
                            mPullRefreshView.onFooterLoadFinish();
                        } else {
                            progress.setState(1);
                        }

                    } catch (JsonSyntaxException e) {
                        // Parse failures are only logged, and the list is left unchanged.
                        e.printStackTrace();
                        LogSuperUtil.i("zzhtest", "新闻列表444=");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogSuperUtil.i("zzhtest", "新闻列表555=");

                    }
                    break;

                case failure:
                    LogSuperUtil.i("zzhtest", "检索失败=");
                    // A failed request keeps the rows already shown and only ends the progress and
                    // footer loading.
                    progress.setState(2);
                    mPullRefreshView.onFooterLoadFinish();
                    break;

            }
        }
    };

}

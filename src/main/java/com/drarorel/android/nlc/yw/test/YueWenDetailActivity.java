/*
 * Shows one book's detail page. On create it fires three YWData requests, and each callback posts
 * its work to the UI thread before touching views. The detail response is unwrapped from its
 * "data" object by parseData, mapped to YueWenDetailBean and rendered by flushUi. The catalogue
 * response is flattened into the shared list behind the chapter RecyclerView, and once three
 * chapters exist a nested request loads the third chapter's text into the preview views. Taps on
 * back, the chapter count or the read button close the page or open the chapter list or reader.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.imageloader.ImageLoaderFactory;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles the back, chapter-list and read taps that
 * initView registers.
 */
public class YueWenDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, kwords;
    private Context context;
    private TextView author;
    private TextView leixing;
    private ImageView image;
    RelativeLayout rl_back;
    TabLayout tab_title;
    private TextView tv_intro;
    private RecyclerView ry_mulu;
    private CapterListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; the catalogue callback clears and refills this same
     * object rather than replacing it, so the adapter built in initView keeps a valid reference.
     */
    private List<ChapterListBean> list = new ArrayList<>();
    private TextView tv_total_num;
    private TextView tv_read;
    private TextView tv_first;
    private TextView tv_inf;
    private TextView tv_all_chap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks up views
        // inside it.
        setContentView(R.layout.activity_yuewen_detail);
        context = this;
        initView();
        // initData runs after initView because its callbacks write into views and into mAdapter,
        // which initView creates.
        initData();
    }

    public void initView() {
        kwords = findViewById(R.id.kwords);
        image = findViewById(R.id.image2);
        rl_back = findViewById(R.id.rl_b);
        title = findViewById(R.id.title);
        author = findViewById(R.id.author);
        leixing = findViewById(R.id.leixing);
        rl_back.setOnClickListener(this);
        tv_intro = findViewById(R.id.tv_intro);
        tv_total_num = findViewById(R.id.tv_total_num);
        tv_all_chap = findViewById(R.id.tv_all_chap);
        tv_total_num.setOnClickListener(this);
        tv_all_chap.setOnClickListener(this);
        ry_mulu = findViewById(R.id.ry_mulu);
        tv_read = findViewById(R.id.tv_read);
        mAdapter = new CapterListAdapter(R.layout.item_capterlist, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ry_mulu.setLayoutManager(linearLayoutManager);
        ry_mulu.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        tv_first = findViewById(R.id.tv_first);
        tv_inf = findViewById(R.id.tv_inf);
        tv_read.setOnClickListener(this);
    }

    public void initData() {
        // Only this detail result feeds the header, through parseData on the UI thread.
        YWData.getInstance().getWyDetail("20800993008367906", new YWData.CallBack() {
            @Override
            public void onResult(final String reult) {
                LogSuperUtil.i("Tag", "详情ddddd" + reult);
                // The callback's thread is not assumed, so parsing and view updates are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseData(reult);
                    }
                });
            }
        });

        YWData.getInstance().getWyMulu("11669204103876706", new YWData.CallBack() {
            @Override
            public void onResult(final String reult) {
                LogSuperUtil.i("Tag", "目录ddddd" + reult);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list comes back on null or malformed JSON, so the chapter text
                        // is only requested when at least three chapters parse.
                        List<ChapterListBean> listdata = parseCapterData(reult);
                        // Clear then addAll keeps the list object the adapter already holds, and
                        // setNewData then redraws from it.
                        list.clear();
                        list.addAll(listdata);
                        mAdapter.setNewData(list);
                        mAdapter.setDataCount(3);
                        // Shows the parsed count, e.g. 42 parsed chapters display as 共42章.
                        tv_total_num.setText("共" + list.size() + "章");
                        if (list.size() < 3) {
                            return;
                        }
                        // Index 2 is the third chapter; its ccid and the same book id fetch that
                        // chapter's text for the preview views.
                        YWData.getInstance().getChapterContent("11669204103876706", list.get(2).ccid, new YWData.CallBack() {
                            @Override
                            public void onResult(final String s) {
                                LogSuperUtil.i("Tag", "章节内容" + s);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null body or one without a "data" key leaves the
                                        // preview views unchanged.
                                        if (s != null) {
                                            try {
                                                JSONObject reuslt = new JSONObject(s);
                                                if (reuslt.has("data")) {
                                                    JSONObject data = reuslt.getJSONObject("data");
                                                    ChapterContentBean chapterContentBean = GsonUtils.fromJson(data.toString(), ChapterContentBean.class);
                                                    tv_first.setText(chapterContentBean.chapterName);
                                                    tv_inf.setText(chapterContentBean.content);
                                                }
                                            } catch (JSONException e) {
                                                // Malformed JSON here is rethrown unchecked on the
                                                // UI thread, unlike parseData and parseCapterData,
                                                // which ignore it.
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // Separate chapter request for another book; its result is only logged and nothing is
        // posted to the UI.
        YWData.getInstance().getChapterContent("20800993008367906", "55997252925179100", new YWData.CallBack() {
            @Override
            public void onResult(final String s) {
                LogSuperUtil.i("Tag", "章节内容" + s);
            }
        });
    }

    /**
     * Flattens data.chapterList[].chapters[] into one ordered list, e.g. two volumes with 2 and 3
     * chapters give 5 beans, volume order first and then chapter order. Volumes without "chapters"
     * are skipped. Null input gives an empty list, and a JSONException ends parsing and returns
     * whatever was collected so far, possibly nothing.
     */
    private List<ChapterListBean> parseCapterData(String reuslt) {
        List<ChapterListBean> beanList = new ArrayList<>();
        if (reuslt != null) {
            try {
                JSONObject jsonObject = new JSONObject(reuslt);
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("chapterList")) {
                        JSONArray chapterList = data.getJSONArray("chapterList");
                        for (int i = 0; i < chapterList.length(); i++) {
                            JSONObject item = (JSONObject) chapterList.get(i);
                            if (item.has("chapters")) {
                                JSONArray chapters = item.getJSONArray("chapters");
                                for (int j = 0; j < chapters.length(); j++) {
                                    Object detail = chapters.get(j);
                                    // Each chapter object is turned back into JSON text so
                                    // GsonUtils can map it onto ChapterListBean.
                                    ChapterListBean chapterListBean = GsonUtils.fromJson(detail.toString(), ChapterListBean.class);
                                    beanList.add(chapterListBean);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }
        return beanList;
    }

    /**
     * Maps only the "data" object to YueWenDetailBean; null input, a missing "data" key or
     * malformed JSON leaves the header untouched.
     */
    private void parseData(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("data")) {
                    YueWenDetailBean yueWenDetailBean = GsonUtils.fromJson(jsonObject.getJSONObject("data").toString(), YueWenDetailBean.class);
                    flushUi(yueWenDetailBean);
                }
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Fills the header views from the bean; leixing joins the status label and the formatted word
     * count with two spaces.
     */
    public void flushUi(YueWenDetailBean data) {
        ImageLoaderFactory.builder(context).load(data.webpCoverUrl, image, R.drawable.book_bg, R.drawable.book_bg);
        title.setText(data.title);
        author.setText(data.authorName);
        // Status "50" shows the completed label; any other value shows the ongoing label.
        String status = data.status.equals("50") ? "已完结" : "连载中";
        String allWords = desNumb(data.allWords);
        leixing.setText(status + "  " + allWords);
        kwords.setText(data.keyword);
        tv_intro.setText(data.intro);
    }

    /**
     * Formats a numeric word-count string. Below 10000 it prints the double followed by 字, e.g.
     * "800" gives 800.0字; otherwise it divides by 10000 and appends 万字, e.g. "12345" gives
     * 1.2345万字. A non-numeric string makes parseDouble throw NumberFormatException.
     */
    private String desNumb(String s) {
        double numb = Double.parseDouble(s);
        String res = "";
        if (numb < 10000) {
            res = numb + "字";
        } else {
            res = numb / 10000.0d + "万字";
        }
        return res;
    }

    @Override
    public void onClick(View view) {
        // tv_total_num and tv_all_chap share the chapter-list branch; any other id matches no case
        // and does nothing.
        switch (view.getId()) {
            case R.id.rl_b:
                finish();
                break;
            case R.id.tv_total_num:
            case R.id.tv_all_chap:
                startActivity(new Intent(mContext, YueWenChapterActivity.class));
                break;
            case R.id.tv_read:
                startActivity(new Intent(mContext, YWReaderActivity.class));
                break;
        }
    }
}

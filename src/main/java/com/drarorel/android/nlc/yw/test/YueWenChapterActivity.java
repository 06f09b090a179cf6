/*
 * Shows the chapter list of one fixed book. On create it sets up a vertical RecyclerView with
 * CapterListAdapter over a shared list, then requests the chapter list through YWData. On the UI
 * thread it flattens the nested JSON into ChapterListBean items and swaps them into the adapter.
 * Tapping rl_b finishes the activity.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YueWenChapterActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RelativeLayout rl_b;
    private RecyclerView ry_mulu;
    private CapterListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place on each
     * result.
     */
    private List<ChapterListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuewen_mulu);
        context = this;
        // initView must run first, because the callback started by initData uses mAdapter.
        initView();
        initData();
    }

    public void initView() {
        rl_b = (RelativeLayout) findViewById(R.id.rl_b);
        rl_b.setOnClickListener(this);
        ry_mulu = (RecyclerView) findViewById(R.id.ry_mulu);
        mAdapter = new CapterListAdapter(R.layout.item_capterlist, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ry_mulu.setLayoutManager(linearLayoutManager);
        ry_mulu.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    public void initData() {
        // The book id is fixed, so this screen always lists the same book.
        YWData.getInstance().getWyMulu("11669204103876706", new YWData.CallBack() {
            @Override
            public void onResult(final String reult) {
                LogSuperUtil.i("Tag", "目录ddddd" + reult);
                // The callback runs on an OkHttp thread, so the list and adapter are touched only
                // inside this UI-thread Runnable. A null result from a failed request parses to an
                // empty list and clears the chapters on screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ChapterListBean> capterList = parseCapterData(reult);
                        list.clear();
                        list.addAll(capterList);
                        mAdapter.setDataCount(capterList.size());
                        mAdapter.setNewData(list);

                    }
                });
            }
        });
    }

    /**
     * Expects data.chapterList to be an array of groups, each with a chapters array, and joins the
     * chapters of all groups in order: groups of 3 and 2 chapters give 5 beans. Each chapter's
     * JSON text is converted by GsonUtils.fromJson.
     */
    private List<ChapterListBean> parseCapterData(String reult) {
        List<ChapterListBean> chapterListBeans = new ArrayList<>();
        try {
            if (reult != null) {
                JSONObject jsonObject = new JSONObject(reult);
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("chapterList")) {
                        JSONArray chapterList = data.getJSONArray("chapterList");
                        for (int j = 0; j < chapterList.length(); j++) {
                            JSONObject o = (JSONObject) chapterList.get(j);

                            if (o.has("chapters")) {
                                JSONArray chapters = o.getJSONArray("chapters");
                                for (int k = 0; k < chapters.length(); k++) {
                                    Object chapter = chapters.get(k);
                                    ChapterListBean chapterListBean = GsonUtils.fromJson(chapter.toString(), ChapterListBean.class);

                                    chapterListBeans.add(chapterListBean);
                                }
                            }
                        }
                    }

                }
            }

        } catch (JSONException e) {
        }
        // A JSONException returns the chapters gathered before it; null input or missing keys give
        // an empty list.
        return chapterListBeans;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Only rl_b is handled; tapping it finishes the activity.
            case R.id.rl_b:
                finish();
                break;
        }
    }

}

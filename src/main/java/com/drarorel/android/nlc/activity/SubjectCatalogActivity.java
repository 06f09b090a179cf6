/*
 * Shows one level of a subject's catalog tree. initData requests the entries under subjectid/id.
 * handler_catalog fills dataList (skipping the "root" entry) and then requests the ancestor ids of
 * currentid. handler_index collects those ids plus currentid into indexList, which is shared with
 * the adapter, and refreshes the list. Tapping a directory opens another instance of this screen
 * for that node with the same currentid; tapping a leaf opens the subject detail and closes this
 * screen.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_SubjectCatalog;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.bean.SubjectCatalogBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectCatalogActivity extends BaseActivity implements View.OnClickListener {
    private String subjectid;
    private String id;
    private Adapter_SubjectCatalog adapter;
    private ArrayList<SubjectCatalogBean> dataList;
    /**
     * indexList is the adapter's list and is filled only once, after both requests; indexListTemp
     * collects the ids first.
     */
    private ArrayList<String> indexList;
    private ArrayList<String> indexListTemp;
    /**
     * Passed on unchanged to every nested catalog screen, so all levels mark the same current
     * node.
     */
    private String currentid;
    private boolean CataLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectcatalog);
        subjectid = getIntent().getStringExtra("subjectid");
        id = getIntent().getStringExtra("id");
        currentid = getIntent().getStringExtra("currentid");
        LogSuperUtil.i("zzhtest", "专题目录idsubjectid=" + subjectid + "id=" + id);
        initView();
        initData();
    }

    private void initView() {
        dataList = new ArrayList<SubjectCatalogBean>();
        indexList = new ArrayList<String>();
        indexListTemp = new ArrayList<String>();
        ImageView back = (ImageView) findViewById(R.id.back);
        ListView listview = (ListView) findViewById(R.id.listview);
        TextView catalog = (TextView) findViewById(R.id.subject_catalog);
        back.setOnClickListener(this);
        catalog.setOnClickListener(this);
        adapter = new Adapter_SubjectCatalog(mContext, dataList, indexList, this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubjectCatalogBean bean = dataList.get(position);
                // Only "1" counts as a directory, and every other value is treated as a leaf.
                // Directory screens stack on top of this one, while opening a leaf finishes this
                // screen.
                if (bean.isdir.equals("1")) {
                    Intent intentCatalog = new Intent(mContext, SubjectCatalogActivity.class);
                    intentCatalog.putExtra("subjectid", bean.subjectid);
                    intentCatalog.putExtra("id", bean.id);
                    intentCatalog.putExtra("currentid", currentid);
                    mContext.startActivity(intentCatalog);
                } else {
                    // Tells the detail screen it was opened from the catalog; detail always starts
                    // at index 0.
                    CataLog = true;
                    Intent intentTwo = new Intent(mContext, SubjectDetailActivity.class);
                    intentTwo.putExtra("subjectid", bean.subjectid);
                    intentTwo.putExtra("id", bean.id);
                    intentTwo.putExtra("isCataLog", CataLog);
                    intentTwo.putExtra("index", 0);
                    mContext.startActivity(intentTwo);
                    finish();
                }
            }
        });

    }

    private void initData() {
        GetData.getSubjectCatalogData(handler_catalog, subjectid, id, 3);
    }

    private Handler handler_catalog = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "专题目录" + data);
            JSONArray array;
            try {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    Gson gson = new Gson();
                    SubjectCatalogBean bean = gson.fromJson(json.toString(), SubjectCatalogBean.class);
                    // The entry whose id is "root" is left out of the visible list.
                    if (bean != null && !"root".equals(bean.id)) {
                        dataList.add(bean);
                    }
                }
                // The index request is sent only after the catalog reply parses; if that JSON
                // fails, nothing else is requested and the list is never refreshed.
                GetData.getSubjectCatalogDataIndex(handler_index, currentid, 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    };

    private Handler handler_index = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            LogSuperUtil.i("zzhtest", "目录父节点" + data);
            JSONArray array;
            try {
                array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = (JSONObject) array.get(i);
                    Gson gson = new Gson();
                    SubjectCatalogBean bean = null;
                    // An item that Gson cannot read is logged and skipped, so the remaining ids
                    // are still collected.
                    try {
                        bean = gson.fromJson(json.toString(), SubjectCatalogBean.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (bean != null && bean.id != null) {
                        indexListTemp.add(bean.id);
                    }
                }
                // currentid goes last, after the ids from the reply; for example, reply ids A and
                // B give [A, B, currentid].
                indexListTemp.add(currentid);
                indexList.addAll(indexListTemp);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // Refreshes even when parsing fails, so the catalog entries still show without
                // index marks.
                adapter.notifyDataSetChanged();
            }


        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Tapping the catalog title closes the screen just like the back button.
            case R.id.subject_catalog:
                finish();
                break;
            default:
                break;
        }

    }

}

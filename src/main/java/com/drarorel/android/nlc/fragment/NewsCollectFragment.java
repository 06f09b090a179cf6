/*
 * Lists the user's collected news items and lets the user remove several at once. Each onResume
 * calls initData, which fetches the collection with the login token; the handler parses the
 * returned JSON array into newsList and updates the count and the LoadDataProgress overlay. The
 * editor button toggles edit mode, in which tapping a row toggles its position in selectedIndex
 * instead of opening NLCNewsDetailActivity. Confirming a delete maps the selected positions to
 * news ids in newsSelected and sends one cancel request; a true result then removes those ids from
 * newsList.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.adapter.Adapter_NewsCollect;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.NewsCollectBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCollectFragment extends BaseFragment implements View.OnClickListener {
    private ListView listview;
    private TextView num;
    private TextView editor;
    private RelativeLayout rl_bottom;
    private TextView select_all;
    private TextView complete;
    private TextView delete;

    /**
     * Holds the row positions chosen in edit mode. The adapter receives this same list object, and
     * the delete label shows its size.
     */
    private ArrayList<Integer> selectedIndex;
    private ArrayList<NewsCollectBean> newsList;
    /**
     * Holds the news ids of a pending cancel request; every cancel response branch clears it, so
     * the next deletion starts empty.
     */
    private ArrayList<String> newsSelected;
    private boolean isCanEditor = false;//是否可以编辑
    private boolean isSelectAll = false;//是否已经全选

    private Adapter_NewsCollect adapter;

    private Context context;

    /**
     * initData passes a literal 0 as the success code, which equals news_success.
     */
    private static final int news_success = 0;
    private static final int news_failure = 1;

    private static final int canclenews_success = 2;
    private static final int canclenews_failure = 3;

    private LoadDataProgress progress;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean isCreate) {
        View view = View.inflate(context, R.layout.fragment_newscollect, null);
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        // The overlay carries the empty-collection text. The handler sets state 1 when the list is
        // empty and state 2 when it has items or a request failed; state 0 is set before each
        // request.
        progress = new LoadDataProgress(context);
        progress.setText("您还没有任何收藏哦，请收藏喜欢的内容吧");
        frameLayout.addView(progress);

        selectedIndex = new ArrayList<>();
        newsList = new ArrayList<>();
        newsSelected = new ArrayList<>();

        listview = (ListView) view.findViewById(R.id.listview);
        num = (TextView) view.findViewById(R.id.num);
        editor = (TextView) view.findViewById(R.id.editor);
        rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        rl_bottom.setVisibility(View.GONE);
        select_all = (TextView) view.findViewById(R.id.select_all);
        complete = (TextView) view.findViewById(R.id.complete);
        delete = (TextView) view.findViewById(R.id.delete);

        editor.setOnClickListener(this);
        select_all.setOnClickListener(this);
        complete.setOnClickListener(this);
        delete.setOnClickListener(this);

        adapter = new Adapter_NewsCollect(context, newsList, selectedIndex);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isCanEditor) {
                    ImageView iv_select = (ImageView) view.findViewById(R.id.select);
                    if (selectedIndex.contains(position)) {
                        LogSuperUtil.i("devtest", "pos" + position);
                        // Boxing the position makes remove match by value; remove with a plain int
                        // would instead drop the element at that index. For example, with
                        // selection [3], tapping row 3 would try to remove index 3 of a
                        // one-element list.
                        selectedIndex.remove(new Integer(position));
                        LogSuperUtil.i("devtest", "pos_" + new Integer(position));
                        adapter.notifyDataSetChanged();
                    } else {
                        selectedIndex.add(position);
                        LogSuperUtil.i("devtest", "pos__" + position);
                        adapter.notifyDataSetChanged();
                    }
                    // The label shows the count, e.g. two selected rows give 删除 (2); with none
                    // selected it reverts to plain 删除.
                    if (selectedIndex.size() > 0) {
                        delete.setText("删除 (" + selectedIndex.size() + ")");
                    } else {
                        delete.setText("删除");
                    }
                } else {
                    // Outside edit mode, a tap opens the news detail using the item's newsid.
                    NewsCollectBean bean = newsList.get(position);
                    Intent intent = new Intent(context, NLCNewsDetailActivity.class);
                    intent.putExtra("newsid", bean.newsid);
                    startActivity(intent);
                }

            }
        });
        return view;
    }

    @Override
    public void initData() {
        progress.setState(0);
        GetData.getNewsCollectData(handler, CountryLibraryApplication.token, 0, news_failure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor:
                if (!isCanEditor) {
                    editor.setText("取消");
                    adapter.isShow = true;
                    adapter.notifyDataSetChanged();
                    isCanEditor = true;
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    editor.setText("编辑");
                    adapter.isShow = false;
                    adapter.notifyDataSetChanged();
                    isCanEditor = false;
                    rl_bottom.setVisibility(View.GONE);

                    selectedIndex.clear();
                    delete.setText("删除");
                    isSelectAll = false;//及时更新是否已经全选
                }
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
            case R.id.select_all:
                // Select all fills indexes 0 to getCount()-1, e.g. 4 rows give [0,1,2,3] and the
                // label 删除 (4); a second tap clears them.
                if (!isSelectAll) {
                    isSelectAll = true;
                    selectedIndex.clear();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        selectedIndex.add(i);
                    }
                    delete.setText("删除 (" + selectedIndex.size() + ")");
                    adapter.notifyDataSetChanged();
                } else {
                    isSelectAll = false;
                    selectedIndex.clear();
                    delete.setText("删除");
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.complete:
                // Does the same reset as leaving edit mode through the editor button.
                editor.setText("编辑");
                adapter.isShow = false;
                adapter.notifyDataSetChanged();
                isCanEditor = false;
                rl_bottom.setVisibility(View.GONE);
                selectedIndex.clear();
                delete.setText("删除");
                isSelectAll = false;
                break;
            case R.id.delete:
                // The confirm dialog opens only when something is selected; otherwise a 请选择 toast
                // is shown.
                if (selectedIndex.size() > 0) {
                    showAlterDialog();
                } else {
                    CommonUtils.show(context, "请选择");
                }
                break;
            case R.id.clear:
                dialog.dismiss();
                // Sorting puts the ids in list order before CommonUtils.combineStr joins them into
                // one request. newsSelected keeps the ids until the cancel response arrives,
                // because the handler removes rows by id rather than by position.
                if (selectedIndex.size() > 0) {
                    progress.setState(0);
                    Collections.sort(selectedIndex);
                    for (int j = 0; j < selectedIndex.size(); j++) {
                        int index = selectedIndex.get(j);
                        NewsCollectBean temp = newsList.get(index);
                        newsSelected.add(temp.newsid);
                    }
                    if (newsSelected.size() > 0) {
                        GetData.cancleNewsCollectNew(handler, CountryLibraryApplication.token, CommonUtils.combineStr(newsSelected), canclenews_success, canclenews_failure);
                    }
                }
                break;
            default:

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    public void showAlterDialog() {
        View view = View.inflate(context, R.layout.dialog_collect, null);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // Both dialog buttons route back to onClick: clear starts the deletion and cancle only
        // dismisses the dialog.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Width and height are both set to wrap the content of dialog_collect.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Uses the no-argument constructor, so it runs on the looper of the thread that constructs the
     * fragment; GetData is handed this handler together with the codes above.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case news_success:
                    String result = (String) msg.obj;
                    LogSuperUtil.i("devtest", "收藏的数据" + result);
                    try {
                        // newsList is cleared only after the response parses as a JSON array, so a
                        // malformed response leaves the previous list on screen.
                        JSONArray jsonArray = new JSONArray(result);
                        newsList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject o = (JSONObject) jsonArray.get(i);
                            Gson gson = new Gson();
                            NewsCollectBean newsCollectBean = gson.fromJson(o.toString(), NewsCollectBean.class);
                            if (null != newsCollectBean) {
                                newsList.add(newsCollectBean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        int size = newsList.size();
                        num.setText("共" + size + "条");

                        // State 2 is set first and replaced by state 1 when the list is empty,
                        // e.g. a response of [] gives 共0条 and state 1.
                        progress.setState(2);
                        if (size == 0) {
                            progress.setState(1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case news_failure:
                    // A failed fetch keeps the current list and count, and only sets state 2 and
                    // shows a toast.
                    progress.setState(2);
                    CommonUtils.show(context, "获取数据失败");
                    break;
                case canclenews_success:
                    String result1 = (String) msg.obj;
                    try {
                        // The response is read as an object whose result field is cast to boolean;
                        // only a true value removes items locally.
                        JSONObject jsonObject = new JSONObject(result1);
                        Object result2 = jsonObject.get("result");
                        boolean rs = (boolean) result2;
                        if (rs) {
                            // On success, each selected id is compared with every row's newsid and
                            // matching rows are removed, so removal goes by id rather than by the
                            // stored positions.
                            selectedIndex.clear();
                            for (String selected : newsSelected) {
                                for (int i = 0; i < newsList.size(); i++) {
                                    String name = newsList.get(i).newsid;
                                    if (selected.equals(name)) {
                                        newsList.remove(i);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            delete.setText("删除");
                        }
                        // Cleared whatever the result, so old ids are not sent again with the next
                        // deletion.
                        newsSelected.clear();

                        int size = newsList.size();
                        num.setText("共" + size + "条");
                        // Removing the last items switches the overlay to the empty state 1.
                        if (size == 0) {
                            progress.setState(1);
                        } else {
                            progress.setState(2);
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON, or that has no result field, ends up
                        // here: the ids are dropped, the overlay moves off state 0 and a failure
                        // toast is shown.
                        e.printStackTrace();
                        newsSelected.clear();
                        progress.setState(2);
                        CommonUtils.show(context, "删除数据失败");
                    }
                    break;
                case canclenews_failure:
                    // A network failure gets the same cleanup as a parse failure, and the list
                    // stays unchanged.
                    newsSelected.clear();
                    progress.setState(2);
                    CommonUtils.show(context, "删除数据失败");
                    break;
                default:
            }
        }
    };
}

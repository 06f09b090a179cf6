/*
 * Shows search results for one of four resource tabs as a paged list. The keyword arrives through
 * sticky EventBus events posted by FindFragment. onSearchEditEvent only stores the keyword.
 * onBookSearchEvent with index 0, or a tab selection, calls loadData. For the "实体馆藏" tab, loadData
 * queries the holdings search; for the other three tabs it queries the media-source search. It
 * parses the JSON into FindBookSearchListBean rows, and setData or setDatadz shows each page and
 * advances currentPage. Each page is also appended to mSearchDataListTemp, which item clicks index
 * by position. Before a detail screen opens, int_result is set so that the next loadData call is
 * skipped.
 */
package com.drarorel.android.nlc.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.FindBook_GuancangListActivity;
import com.drarorel.android.nlc.adapter.FindSearchListAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.FindBookSearchListBean;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.event.BookSearchEvent;
import com.drarorel.android.nlc.event.SearchEditEvent;
import com.drarorel.android.nlc.loadmore.CustomLoadMoreView;
import com.drarorel.android.nlc.okhttp.GetRequestData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.GsonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindBookFragment_2 extends BaseFragment implements View.OnClickListener {

    private View view;
    private RecyclerView mReycle;
    /**
     * mSearchDataListTemp gets every page in the same order as the adapter rows, and a refresh
     * clears it, so a row position is also its index here.
     */
    private List<FindBookSearchListBean> mSearchDataList, mSearchDataListTemp;
    private FindSearchListAdapter mSearchAdapter;
    private int count = 0;
    /**
     * One-based number of the page to request next: a refresh resets it to 1, and setData or
     * setDatadz add one after each page they apply.
     */
    private int currentPage = 1;
    FrameLayout frameLayout;
    private LoadDataProgress progress;
    private TabLayout tab_title;
    private List<String> tablist = new ArrayList<>();
    public final int evlength = 10;
    /**
     * Passed as the page size of the media-source request; setData tests the holdings page size
     * against the literal 10 instead.
     */
    public final int dzlength = 9;// 电子资源接口每页的条数
    String keyword = "";
    /**
     * Always holds the text of the selected tab, and loadData and the item click compare it
     * against the tab texts to choose the request and the detail screen.
     */
    String type = "实体馆藏";
    private TextView tv_count;
    /**
     * Set to 1 when a detail screen is opened. The next loadData call then only resets it and
     * returns, so coming back from a detail page does not reload the list.
     */
    private int int_result = 0;
    /**
     * Media kind sent to the media-source request: 0, 1 or 2 for the three non-holdings tabs, set
     * in loadData.
     */
    int dataType = 0;
    /**
     * Location permissions that must be granted before a holdings row opens its holdings list.
     */
    protected String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = inflater.inflate(R.layout.fragment_find_book, null);
        tab_title = view.findViewById(R.id.tab_title);
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        mReycle = (RecyclerView) view.findViewById(R.id.rycle);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogSuperUtil.i("zzhtest", "FindBookLibFragmentinitdata");
        // Both subscribers are sticky, so each registration here at once replays the last
        // BookSearchEvent and SearchEditEvent. Returning to this fragment therefore calls
        // onBookSearchEvent again, and int_result exists to absorb that call. The guard avoids the
        // exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(FindBookFragment_2.this)) {
            EventBus.getDefault().register(FindBookFragment_2.this);
        }
    }

    @Override
    public void initView() {


    }

    @Override
    public void initData() {
        // These texts double as the type keys used in loadData and in the item click, so renaming
        // a tab changes which request runs.
        tablist.add("实体馆藏");
        tablist.add("电子图书");
        tablist.add("音频");
        tablist.add("视频");
        for (int i = 0; i < tablist.size(); i++) {
            // The first tab is added already selected, and the listener is attached only
            // afterwards, so this initial selection does not trigger a load.
            tab_title.addTab(tab_title.newTab().setText(tablist.get(i)), i == 0);
        }
        tab_title.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                type = tab.getText().toString();
                LogSuperUtil.i("zzhtest", "tab=" + type + "keyword" + keyword);
                // A tab change always refreshes from page 1 with the stored keyword.
                loadData(true, type, keyword);
                closeKeyboard();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        progress = new LoadDataProgress(getActivity());
        // The progress view sits in the same FrameLayout as the list and shows loading, empty or
        // loaded states.
        frameLayout.addView(progress);

        // 分页列表数据
        mSearchDataList = new ArrayList<>();
        mSearchDataListTemp = new ArrayList<>();
        mSearchAdapter = new FindSearchListAdapter(R.layout.guancang_searchitem_view, mSearchDataList);
        View empty = getLayoutInflater().inflate(R.layout.progress_dt_nodata, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Shown whenever the adapter holds no rows, as after setNewData(null) on an empty first
        // page.
        mSearchAdapter.setEmptyView(empty);
        mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the page in currentPage, which the previous setData or setDatadz
                // already advanced.
                loadData(false, type, keyword);
            }
        }, mReycle);
        mReycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Holdings rows first ask for location permission and open the holdings list only
                // once it is granted; other rows open the electronic-resource detail directly.
                if (type.equals("实体馆藏")) {
                    requestLocationPermission(position);
                } else {
                    //跳转到电子图书详情
                    FindBookSearchListBean bean = mSearchDataListTemp.get(position);
                    MediaSourceBean mediaSourceBean = ChangeBean(bean);
                    Intent intent = new Intent(getContext(), ElectronicResourcesDetailsBookActivity.class);
                    intent.putExtra("MediaSourceBean", mediaSourceBean);
                    // Set before starting the screen, so the load triggered by the sticky replay
                    // on return is skipped.
                    int_result = 1;
                    startActivityForResult(intent, 1);
                }
            }
        });
        mSearchAdapter.setLoadMoreView(new CustomLoadMoreView());
        mReycle.setAdapter(mSearchAdapter);
    }


    /**
     * Copies the listed fields one by one into the bean passed to the detail screen; any field not
     * named here does not reach that screen.
     */
    private MediaSourceBean ChangeBean(FindBookSearchListBean bean) {
        MediaSourceBean myBean = new MediaSourceBean();
        myBean.setProvideType(bean.provideType);
        myBean.setMediaType(bean.mediaType);
        myBean.setCreateTime(bean.createTime);
        myBean.setTitle(bean.title);
        myBean.setCbid(bean.Cbid);
        myBean.setCbs(bean.cbs);
        myBean.setChapters(bean.chapters);
        myBean.setCoverUrl(bean.coverUrl);
        myBean.setAuthorName(bean.authorName);
        myBean.setFiletype(bean.filetype);
        myBean.setEndTime(bean.endTime);
        myBean.setIntro(bean.intro);
        myBean.setFreeType(bean.freeType);
        return myBean;
    }

    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then there is nothing
        // to hide.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 数据分发
    @Subscribe(sticky= true, threadMode = ThreadMode.MAIN)
    public void onBookSearchEvent(BookSearchEvent bookSearchEvent) {
        LogSuperUtil.i("zzhtest", "FindBookFragment:" + bookSearchEvent.index + "  " + bookSearchEvent.keywords + type);
        // Index 0 is the book page of FindFragment's pager; searches posted for index 1 belong to
        // the library page and are ignored here.
        if (bookSearchEvent.index == 0) {
            keyword = bookSearchEvent.keywords;
            loadData(true, type, keyword);
        }
    }

    // 数据分发,检索词
    @Subscribe(sticky= true, threadMode = ThreadMode.MAIN)
    public void onSearchEditEvent(SearchEditEvent mSearchEditEvent) {
        LogSuperUtil.i("zzhtest", "FindBookFragment:  检索词" + mSearchEditEvent.keywords);
        // Stored only; the list reloads with it on the next tab change or search event.
        keyword = mSearchEditEvent.keywords;
    }

    /**
     * 按类型加载检索数据，isRefresh 为 true 时从第一页重新加载
     *
     * @param isRefresh
     */
    private void loadData(boolean isRefresh, String type, String keyword) {
        if (int_result == 1) {
            int_result = 0;
            return;
        }
        if (isRefresh) {  //是否刷新
            // The refresh clears the click copy and the rows shown together, so no old row stays
            // to be tapped before the first page arrives through setNewData.
            currentPage = 1;
            mSearchDataListTemp.clear();
            mSearchAdapter.getData().clear();
            mSearchAdapter.notifyDataSetChanged();
        }
        // LoadDataProgress states as used here: 0 while loading, 1 for no data, 2 for loaded or
        // failed (a failed page marks load-more failed and leaves the rows shown).
        progress.setState(0);
        if (type.equals("实体馆藏")) {
            // Only the holdings search gets this default, and it is assigned to the parameter, so
            // the keyword field stays empty.
            if (TextUtils.isEmpty(keyword)) {
                keyword = "文化";
            }
            GetRequestData.getFindBookSearch(keyword, currentPage, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String json) {
                    LogSuperUtil.i("zzhtest", "图书的检索=" + json);
                    // Set before parsing; the branches below change it to 1 when there is nothing
                    // to show.
                    progress.setState(2);
                    if (json != null) {
                        try {
                            JSONObject totolJson = new JSONObject(json);
                            // The holdings response holds a "result" array of hits, each with an
                            // "_id" and a "_source" object. Hits without "_source" are skipped, so
                            // a page can have fewer rows than hits.
                            if (totolJson.has("result")) {
                                JSONArray arrayResult = totolJson.getJSONArray("result");
                                List<FindBookSearchListBean> list = new ArrayList<>();
                                for (int i = 0; i < arrayResult.length(); i++) {
                                    JSONObject temp = (JSONObject) arrayResult.get(i);
                                    // getString throws when "_id" is missing, and the catch below
                                    // then drops the whole page as a load-more failure.
                                    String conjson = temp.getString("_id");
                                    if (temp.has("_source")) {
                                        JSONObject jsoncon = temp.getJSONObject("_source");
                                        FindBookSearchListBean dataBean = GsonUtils.fromJson(jsoncon.toString(), FindBookSearchListBean.class);
                                        if (jsoncon.has("holdings")) {
                                            int lins = jsoncon.getJSONArray("holdings").length();
                                            // The number of entries in the holdings array is kept
                                            // as the row's library count.
                                            dataBean.libs = lins;
                                        }
                                        dataBean._id = conjson;

                                        // Strips the brackets from the printed title and keeps its
                                        // first comma-separated part: a value printing as "[Title,
                                        // Sub]" gives "Title".
                                        String s = dataBean.TIT.toString().replace("]", "").replace("[", "");
                                        dataBean.tt = s;
                                        if (s.contains(",")) {
                                            s = s.split(",")[0];
                                            dataBean.tt = s;
                                        }
                                        String a = dataBean.AUT.toString().replace("]", "").replace("[", "");
                                        // Only a value with a comma overwrites author: "[X, Y]"
                                        // gives "X", while a single name leaves author as Gson
                                        // parsed it.
                                        if (a.contains(",")) {
                                            dataBean.author = a.split(",")[0];
                                        }
                                        LogSuperUtil.i("zzhtest", "图书检索=" + dataBean.toString());
                                        list.add(dataBean);
                                    }
                                }

                                if (list.size() == 0) {
                                    // An empty first page shows the no-data state. An empty later
                                    // page goes through setData, which ends load-more because its
                                    // size is not 10.
                                    if (currentPage == 1) {
                                        progress.setState(1);
                                        mSearchAdapter.setNewData(null);
                                    } else {
                                        setData(list);
                                        mSearchDataListTemp.addAll(list);
                                        LogSuperUtil.d("Tag", "news_result=33333333");
                                    }
                                } else {
                                    setData(list);
                                    mSearchDataListTemp.addAll(list);
                                    LogSuperUtil.d("Tag", "news_result=33333333");
                                }
                            } else {
                                progress.setState(1);
                                mSearchAdapter.setNewData(null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error keeps the rows already shown and lets the user retry
                            // load-more.
                            mSearchAdapter.loadMoreFail();
                        }
                    } else {
                        progress.setState(1);
                        mSearchAdapter.setNewData(null);
                    }

                    // Runs after the parsing above, so a null or empty body ends in the no-data
                    // state with the list cleared.
                    if (!TextUtils.isEmpty(json)) {

                    } else {
                        progress.setState(1);
                        mSearchAdapter.setNewData(null);
                    }

                }

                @Override
                public void onFail(String e) {
                    progress.setState(2);
                    // A network failure keeps the existing rows and marks the load-more footer as
                    // failed.
                    mSearchAdapter.loadMoreFail();
                }
            });
        } else {
            // Maps the tab text to the media kind; any other text keeps the previous dataType.
            switch (type) {
                case "电子图书":
                    dataType = 0;
                    break;
                case "音频":
                    dataType = 1;
                    break;
                case "视频":
                    dataType = 2;
                    break;
            }
            // Searches by title with the keyword for the chosen media kind, requesting dzlength
            // rows per page.
            GetRequestData.getMediaSource2("title", keyword, "", "", dataType, currentPage, dzlength, new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String json) {
                    LogSuperUtil.i("zzhtest", "电子资源检索=" + json);
                    progress.setState(2);
                    if (json != null) {
                        try {
                            JSONObject totolJson = new JSONObject(json);
                            if (totolJson.has("result")) {
                                // Here "result" is a success flag, unlike the holdings response,
                                // and the rows come from "data"; a false flag is treated as a
                                // load-more failure.
                                if (totolJson.getBoolean("result")) {
                                    List<FindBookSearchListBean> list = new ArrayList<>();
                                    JSONArray arrayResult = totolJson.getJSONArray("data");
                                    for (int i = 0; i < arrayResult.length(); i++) {
                                        JSONObject temp = (JSONObject) arrayResult.get(i);
                                        // Each entry maps straight onto the bean, with none of the
                                        // title or author trimming done for holdings.
                                        FindBookSearchListBean bean = GsonUtils.fromJson(temp.toString(), FindBookSearchListBean.class);
                                        list.add(bean);
                                    }
                                    if (list.size() == 0) {
                                        // An empty later page goes through setDatadz, which ends
                                        // load-more.
                                        if (currentPage == 1) {
                                            progress.setState(1);
                                            mSearchAdapter.setNewData(null);
                                        } else {
                                            setDatadz(list);
                                            mSearchDataListTemp.addAll(list);
                                            LogSuperUtil.d("Tag", "news_result=33333333");
                                        }
                                    } else {
                                        setDatadz(list);
                                        mSearchDataListTemp.addAll(list);
                                        LogSuperUtil.d("Tag", "news_result=33333333");
                                    }
                                } else {
                                    mSearchAdapter.loadMoreFail();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSearchAdapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onFail(String e) {
                    progress.setState(2);
                    mSearchAdapter.loadMoreFail();
                }
            });
        }


    }


    /**
     * Page 1 replaces the rows and later pages append them. A full page of 10 lets load-more
     * continue, while a short page, say 7, ends it. currentPage then advances, so the next
     * load-more asks for the following page.
     */
    private void setData(List<FindBookSearchListBean> data) {
        if (currentPage == 1) {
            mSearchAdapter.setNewData(data);
        } else {
            mSearchAdapter.addData(data);
        }
        LogSuperUtil.i("zzhtest", "currentPage=" + currentPage + "data.size" + data.size() + "mSearchDataList.size" + mSearchDataList.size());
        if (data.size() == 10) { // 满一页时还可继续加载，否则加载结束
            mSearchAdapter.loadMoreComplete();
        } else {
            mSearchAdapter.loadMoreEnd(true);
        }
        currentPage++;
    }


    /**
     * Unlike setData, only an empty page ends load-more. A short page of 5 still allows one more
     * request, and that request ends the list when it comes back empty.
     */
    private void setDatadz(List<FindBookSearchListBean> data) {
        if (currentPage == 1) {
            mSearchAdapter.setNewData(data);
        } else {
            mSearchAdapter.addData(data);
        }
        LogSuperUtil.i("zzhtest", "currentPage=" + currentPage);
        if (data.size() > 0) { // 有数据时还可继续加载，否则加载结束
            mSearchAdapter.loadMoreComplete();
        } else {
            mSearchAdapter.loadMoreEnd(true);
        }
        currentPage++;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both detail launches; the result carries nothing this fragment
        // uses.
        if (requestCode == 1) {
            LogSuperUtil.i("zzhtest", "onActivityResult");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart. Events posted while stopped reach this fragment only as the latest
        // sticky copies on its next start.
        if (EventBus.getDefault().isRegistered(FindBookFragment_2.this)) {
            EventBus.getDefault().unregister(FindBookFragment_2.this);
        }
    }


    /**
     * 动态申请定位权限
     */
    private void requestLocationPermission(final int poiLocation) {
        // On grant, the tapped row's "_id" from mSearchDataListTemp is passed to the holdings
        // list. On denial a toast is shown, and the settings dialog appears only when the
        // permissions are marked always denied.
        AndPermission.with(this)
                .runtime()
                .permission(needPermissions)
                .onGranted(permissions -> {
                    String id = mSearchDataListTemp.get(poiLocation)._id;
                    Intent sintent = new Intent(getActivity(), FindBook_GuancangListActivity.class);
                    sintent.putExtra("id", id);
                    int_result = 1;
                    startActivityForResult(sintent, 1);
                })
                .onDenied(permissions -> {
                    CommonUtils.show(getActivity(), "打开权限失败");
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
                        showSettingDialog(getActivity(), permissions);
                    }
                })
                .start();
    }

    /**
     * Lists the denied permissions, one per line, in the string resource message. The dialog
     * cannot be dismissed by tapping outside; "设置" opens the app's permission settings, and "取消"
     * only closes it.
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        final String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", Permission.transformText(context, permissions)));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPermission();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }


    private void setPermission() {
        // Opens the system permission settings for this app through AndPermission, with -1 as the
        // request code.
        AndPermission.with(this)
                .runtime()
                .setting()
                .start(-1);
    }
}

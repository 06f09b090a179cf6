/*
 * Lists the user's current reservations and lets the user cancel one. Requests go through
 * GetData.getBorrowData with the app token and a pair of message codes, and replies come back to
 * the handler. The handler parses the list, sorts it by request date according to UserData's sort
 * settings and sets the LoadDataProgress state. Data loads when the fragment becomes visible and
 * on pull-down refresh. To cancel, the adapter callback stores cancelIndex and opens a dialog,
 * confirming sends the cancel request, and a successful reply removes that row. reserveList is
 * shared by the handler, the adapter and onClick.
 */
package com.drarorel.android.nlc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Reserve;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.ReserveBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.view.AbPullToRefreshView;
import com.drarorel.android.nlc.view.LoadDataProgress;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReserveFragment extends BaseFragment implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Message codes passed to getBorrowData in pairs: Reserve and Reserve_Failure for loading,
     * Cancel_Success and Cancel_Filure for cancelling; the handler switches on them.
     */
    private static final int Reserve = 2;
    private static final int Reserve_Failure = 1;
    private static final int Cancel_Success = 3;
    private static final int Cancel_Filure = 4;

    private Context context;
    private Adapter_Reserve adapter;
    private AbPullToRefreshView mPullToRefreshView;
    private LoadDataProgress progress;
    /**
     * Static and shared by every instance; request dates are parsed as two-digit day, two-digit
     * month and four-digit year separated by slashes.
     */
    private static SimpleDateFormat msFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private ArrayList<ReserveBean> reserveList;
    private int curreuntPage = 1;
    private boolean mIsUIValid = false; // 标识当前的fragment是否可见的
    private Dialog dialog;
    private int count;
    /**
     * Row chosen in the adapter callback; onClick uses it to build the cancel URL and the success
     * reply removes that same row, so it must not change between the two.
     */
    private int cancelIndex;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so reply
     * processing and adapter updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result;
            switch (msg.what) {
                case Reserve_Failure:
                    // Progress state 2 is also used when rows are shown, 1 when the list is empty
                    // and 0 at creation.
                    progress.setState(2);
                    mPullToRefreshView.onHeaderRefreshFinish();
                    CommonUtils.show(context, "获取数据失败");
                    break;
                case Reserve:
                    // Clearing first makes each successful reply replace the whole list rather
                    // than append to it.
                    reserveList.clear();
                    result = (String) msg.obj;
                    progress.setState(2);
                    LogSuperUtil.i("zzhtest", "预约数据" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without a data key leaves the list empty, which leads to
                        // progress state 1 below.
                        if (jsonObject.has("data")) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonobject = (JSONObject) array.get(i);
                                // Each array element is turned back into a string and parsed by
                                // Gson into a ReserveBean.
                                ReserveBean reserveBean = new Gson().fromJson(jsonobject.toString(), ReserveBean.class);
                                if (reserveBean != null) {
                                    reserveList.add(reserveBean);
                                }
                            }
                        }
                        if (reserveList != null && reserveList.size() > 0) {
                            count = reserveList.size();
                            SortData data = new SortData();
                            // Sorting happens before the notify so the adapter shows rows in
                            // comparator order.
                            Collections.sort(reserveList, data);
                            adapter.notifyDataSetChanged();
                            progress.setState(2);
                        } else if (reserveList.size() == 0) {
                            progress.setState(1);
                        }
                        // Only reached when parsing succeeds; a JSONException finishes the
                        // pull-to-refresh header in the catch block.
                        mPullToRefreshView.onHeaderRefreshFinish();
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPullToRefreshView.onHeaderRefreshFinish();
                        adapter.notifyDataSetChanged();
                        CommonUtils.show(context, "获取数据失败");
                    }
                    break;
                case Cancel_Success:
                    //取消预约请求的返回结果
                    String Return = (String) msg.obj;
                    LogSuperUtil.i("zzhtest", Return);
                    try {
                        JSONObject object = new JSONObject(Return);
                        // toString makes a JSON boolean true and the string "true" compare alike;
                        // a missing success key throws, is caught below, and shows no toast.
                        String s = object.get("success").toString();
                        if (("true").equals(s)) {
                            // Removes the row chosen when the dialog opened; on a failed reply the
                            // list is left as it was.
                            reserveList.remove(cancelIndex);
                            adapter.notifyDataSetChanged();
                            CommonUtils.show(context, "取消预约成功");
                        } else {
                            CommonUtils.show(context, "取消预约失败");
                        }
                        // The empty-state view is shown once the last reservation is cancelled.
                        if (reserveList.size() == 0) {
                            progress.setState(1);
                        } else {
                            progress.setState(2);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Cancel_Filure:
                    CommonUtils.show(context, "取消预约失败");
                    break;
            }
        }

    };

    /**
     * Records visibility and reloads each time the fragment becomes visible, so switching back to
     * this page refetches the list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogSuperUtil.i("zzhtest", "isUserVisible" + isVisibleToUser);
        mIsUIValid = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here and used for inflation, dialogs and toasts.
        context = getActivity();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Inflated with a null parent, so container and attachToRoot are not used.
        View view = View.inflate(context, R.layout.fragment_reserve, null);
        //暂无预约提示
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.frameLayout);
        progress = new LoadDataProgress(context);
        progress.setText("您还没有预约信息哦");
        frame.addView(progress);
        // Starts in state 0 until the first reply arrives.
        progress.setState(0);
        //下拉刷新
        mPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
        mPullToRefreshView.setPullRefreshEnable(true);
        mPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterLoadListener(this);

        ListView listview = (ListView) view.findViewById(R.id.listview);
        reserveList = new ArrayList<>();
        // Only the single-argument callback is used; it stores the row and asks for confirmation
        // before any request is sent.
        adapter = new Adapter_Reserve(context, reserveList, new BorrowingFragment.BorrowCallBack() {
            @Override
            public void callback(int position) {
                cancelIndex = position;
                showAlterDialog();
            }

            @Override
            public void callback(int position, TextView view) {

            }
        });
        listview.setAdapter(adapter);


        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * The visibility guard applies only here; pull-down refresh below requests without it.
     */
    private void loadData() {
        if (!mIsUIValid) {
            return;
        }
        String url = "https://app.library.example/app/user/curhold";
        GetData.getBorrowData(handler, url, CountryLibraryApplication.token, Reserve, Reserve_Failure);
    }

    public void showAlterDialog() {
        View view = View.inflate(context, R.layout.dialog_cancelreserve, null);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        clear.setOnClickListener(this);
        cancle.setOnClickListener(this);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Layout params are changed after show so the dialog window sizes itself to its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                dialog.dismiss();
                ReserveBean reserveBean = reserveList.get(cancelIndex);
                // The cancel request identifies the reservation by the document number, item
                // sequence and sequence fields of the selected row.
                String url = "https://app.library.example/app/user/canholdreq?docnum=" + reserveBean.z37_doc_number + "&itemseq=" + reserveBean.z37_item_sequence + "&seq=" + reserveBean.z37_sequence;
                LogSuperUtil.i("zzhtest", "url:" + url);
                GetData.getBorrowData(handler, url, CountryLibraryApplication.token, Cancel_Success, Cancel_Filure);
                break;
            case R.id.cancle:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Requests the same endpoint as loadData; the Reserve reply finishes the header refresh.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        String url = "https://app.library.example/app/user/curhold";
        GetData.getBorrowData(handler, url, CountryLibraryApplication.token, Reserve, Reserve_Failure);
    }

    /**
     * There is no paging, so a footer pull is finished immediately.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        mPullToRefreshView.onFooterLoadFinish();
    }

    /**
     * Orders reservations by request date only when UserData.mSortBy is 0; otherwise every pair
     * compares equal and the stable sort keeps reply order. mSortAs 1 reverses the result to
     * newest first.
     */
    public class SortData implements Comparator<ReserveBean> {
        @Override
        public int compare(ReserveBean lhs, ReserveBean rhs) {
            int result = 0;
            String lhsData = lhs.z37_request_date;
            String rhsData = rhs.z37_request_date;
            if (UserData.mSortBy == 0) {
                result = compareByDate(lhsData, rhsData);
            }
            if (UserData.mSortAs == 1) {
                result = -result;
            }
            return result;
        }

        /**
         * Null and unparseable dates sort before valid ones, and two missing dates count as equal.
         */
        public int compareByDate(String lhs, String rhs) {
            if (lhs == null) {
                if (rhs == null) {
                    return 0;
                } else {
                    return -1;
                }
            }
            if (rhs == null) {
                return 1;
            }

            Date lDate = FormatParse(lhs);
            Date rDate = FormatParse(rhs);

            if ((lDate == null) && (rDate == null)) {
                return 0;
            } else if (lDate == null) {
                return -1;
            } else if (rDate == null) {
                return 1;
            } else {
                return lDate.compareTo(rDate);
            }
        }
    }

    /**
     * Returns null when the string does not match the dd/MM/yyyy pattern; the comparator treats
     * that like a missing date.
     */
    public static Date FormatParse(String time) {
        Date date = null;
        try {
            date = msFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}

/*
 * Shows search suggestions for a query and hands a tapped suggestion back to the search fragment
 * that created it. getParm URL-encodes the text, requests the suggestion service and posts the
 * reply to resultHandler. parseSearchData skips a fixed prefix, reads each JSON key as a
 * suggestion with its integer value as a count, sorts by that count and refreshes the adapter. The
 * owner is fixed by the constructor used, and initView must have run before any reply is parsed,
 * since it creates listData and the adapter.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_SearchLink;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.SearchLinkBean;
import com.drarorel.android.nlc.manager.UserData;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Search_LinkFragment extends BaseFragment {
    public ListView listview;
    public View view;
    public ArrayList<SearchLinkBean> listData;
    public Adapter_SearchLink adapter;
    public SearchLinkBean bean;
    public Context context;
    public OPACSearchFragment OPACFragment;
    public JointSearchFragment jointFragment;
    public WenJinSearchFragment wenjinFragment;
    public StationSearchFragment stationFragment;
    public onRereshEditTextListener listener;

    /**
     * Must be set before any item is tapped, because onItemClick calls the listener without a null
     * check.
     */
    public void setOnRereshEditTextListener(onRereshEditTextListener listener) {
        this.listener = listener;
    }

    /**
     * With this constructor every owner field stays null, so a tap only reaches the listener.
     */
    public Search_LinkFragment() {

    }

    public Search_LinkFragment(OPACSearchFragment fragment) {
        this.OPACFragment = fragment;
    }

    public Search_LinkFragment(JointSearchFragment jointSearchFragment) {
        this.jointFragment = jointSearchFragment;
    }

    public Search_LinkFragment(StationSearchFragment stationSearchFragment) {
        this.stationFragment = stationSearchFragment;
    }

    public Search_LinkFragment(WenJinSearchFragment wenJinSearchFragment) {
        this.wenjinFragment = wenJinSearchFragment;
    }

    /**
     * Default implementation does nothing; callers subclass it to receive the tapped suggestion
     * text.
     */
    public static class onRereshEditTextListener {
        public void updateEditText(String content) {

        }
    }

    /**
     * getParm's success callback posts here so parsing and adapter updates run on the thread whose
     * looper created this handler.
     */
    public Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            parseSearchData(data);
        }

    };

    public void parseSearchData(final String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                // 跳过响应前10个字符后才是JSON内容
                int size = data.length();
                // The first 10 characters are dropped: a 25-character reply leaves 15 characters,
                // while an 8-character reply leaves an empty string whose parse throws and is
                // caught below.
                String temp = data.substring(size > 10 ? 10 : size);
                JSONObject jsonObject = new JSONObject(temp);
                listData.clear();
                if (!jsonObject.equals("")) {
                    Iterator<String> temp2 = jsonObject.keys();
                    while (temp2.hasNext()) {
                        bean = new SearchLinkBean();
                        bean.content = temp2.next();
                        // A value that is not an integer throws here, leaving listData only partly
                        // filled.
                        bean.time = jsonObject.getInt(bean.content);
                        listData.add(bean);
                    }
                    if (listData != null && listData.size() > 0) {
                        Sort data1 = new Sort();
                        // Sort puts higher counts first while UserData.mSortBy is 0.
                        Collections.sort(listData, data1);
                        adapter.notifyDataSetChanged();
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty reply shows a toast and leaves the current list unchanged.
                Toast.makeText(mActivity, getResources().getString(R.string.no_search_alert_info), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mActivity;
        // These are global settings: mSortBy 0 turns on count sorting in Sort, and mSortAs is also
        // read by ReserveFragment's date comparator.
        UserData.mSortBy = 0;
        UserData.mSortAs = 1;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Only inflates; initView builds the list and adapter from this view.
        view = inflater.inflate(R.layout.fragment_searchlink, container, attachToRoot);
        return view;
    }

    @Override
    public void initView() {
        listData = new ArrayList<SearchLinkBean>();
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new Adapter_SearchLink(context, listData);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checked in the order OPAC, station, joint, WenJin; the listener is then told to
                // put the same text into the edit box.
                String str = listData.get(position).content;
                // Only the first non-null owner is notified.
                if (OPACFragment != null) {
                    OPACFragment.switchActivity(str);
                } else if (stationFragment != null) {
                    stationFragment.switchActivity(str);
                } else if (jointFragment != null) {
                    jointFragment.switchActivity(str);
                } else if (wenjinFragment != null) {
                    wenjinFragment.switchActivity(str);
                }
                listener.updateEditText(str);
            }
        });
    }

    /**
     * The query is UTF-8 URL-encoded; a failed request does nothing because onFail is empty.
     */
    public void getParm(String str) {
        StringBuffer sb = new StringBuffer("");
        try {
            sb.append("http://opac.library.example/cgi-bin/sug.cgi?q=");
            sb.append(URLEncoder.encode(str, "utf-8"));
            OkHttpUtil.getInstance().getToo(sb.toString(), new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String data) {
                    Message msg = resultHandler.obtainMessage();
                    msg.obj = data;
                    resultHandler.sendMessage(msg);
                }

                @Override
                public void onFail(String erro) {
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * When mSortBy is 0 the counts are compared so that larger ones come first; for example 5
     * sorts before 2. Any other mSortBy makes all items equal.
     */
    public class Sort implements Comparator<SearchLinkBean> {
        @Override
        public int compare(SearchLinkBean lhs, SearchLinkBean rhs) {
            int result = 0;
            if (UserData.mSortBy == 0) {
                int lhsData = lhs.time;
                int rhsData = rhs.time;
                result = compareByTime(lhsData, rhsData);
            }
            return result;
        }

        /**
         * Returns -1 when lhs is larger, which reverses natural order to descending.
         */
        public int compareByTime(int lhs, int rhs) {
            if (lhs > rhs) {
                return -1;
            } else if (lhs == rhs) {
                return 0;
            } else if (lhs < rhs) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}

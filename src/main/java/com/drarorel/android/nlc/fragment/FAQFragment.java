/*
 * Loads the common-problems list from the server once the view exists and shows each entry as one
 * text row. createView inflates the layout and keeps the ListView. initData binds an ArrayAdapter
 * over mDataList and then requests the data. The callback refills that same list and notifies the
 * adapter, so the adapter and the list must stay the same objects.
 */
package com.drarorel.android.nlc.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.bean.CommonProblems;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题：从服务器取问题和答案（ServerAddr.Url_Common_Problems），逐条列出。
 */
public class FAQFragment extends BaseFragment {
    private ListView mLv;
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<String> mDataList = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.fragment_my_suggestion, container, attachToRoot);
        mLv = (ListView) view.findViewById(R.id.lv_my_suggestion);
        return view;
    }

    @Override
    public void initData() {
        mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mDataList);
        mLv.setAdapter(mAdapter);
        OkHttpUtil.getInstance().getToo(ServerAddr.Url_Common_Problems, new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                CommonProblems problems = new Gson().fromJson(result, CommonProblems.class);
                // A missing body, a false result flag or an absent list all count as a bad format,
                // and the rows already shown are kept.
                if (problems == null || !problems.result || problems.list == null) {
                    showToast("数据格式异常");
                    return;
                }
                mDataList.clear();
                for (CommonProblems.ListBean bean : problems.list) {
                    // Question and answer share one row, split by a line break: question "How to
                    // log in?" and answer "Use your card." become "How to log in?\nUse your
                    // card.".
                    mDataList.add(bean.question + "\n" + bean.answer);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                // The failure path toasts only while the fragment still has its activity.
                if (mActivity != null) {
                    showToast(error);
                }
            }
        });
    }
}

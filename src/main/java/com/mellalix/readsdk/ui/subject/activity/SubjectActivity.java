/*
 * Shows a paged, pull-to-refresh list of subjects and opens the details screen for the one tapped.
 * initViews finds the views and initEvent sets the listeners. updateViews builds the adapter over
 * subjectList, creates the presenter and requests page 1. Refresh resets pageNum to 1 and
 * load-more increments it, and the request is sent after that change. The presenter answers
 * through loadSubject, which reads pageNum to decide whether to replace the rows or append to
 * them. The refresh and load-more listeners use subjectPresenter, which exists only after
 * updateViews has run.
 */
package com.mellalix.readsdk.ui.subject.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ui.subject.adapter.SubjectAdapter;
import com.mellalix.readsdk.ui.subject.presenter.SubjectPresenter;
import com.mellalix.readsdk.ui.subject.view.ISubjectView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class SubjectActivity extends PlayBarBaseActivity implements ISubjectView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;

    private SubjectAdapter subjectAdapter;
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll,
     * never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<SubjectEty> subjectList = new ArrayList<>();
    private SubjectPresenter subjectPresenter;
    private int pageSize = 10;
    private int pageNum = 1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rv_subject);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
    }

    @Override
    protected void initEvent() {
        // 返回键
        ivHeadLeft.setOnClickListener(view -> finish());

        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            subjectPresenter.qryTopicList(pageSize, pageNum);
        });

        recyclerView.setOnLoadMoreListener(() -> {
            // pageNum moves forward before the request is sent, and loadSubject never lowers it.
            pageNum++;
            subjectPresenter.qryTopicList(pageSize, pageNum);
        });
    }

    @Override
    protected void updateViews() {
        tvHeadTitle.setText(getString(R.string.rs_aos_text_subject));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subjectAdapter = new SubjectAdapter(activity, subjectList);
        recyclerView.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes subjectList directly, which matches the rows because the
                // adapter shows this same list.
                SubjectEty ety = subjectList.get(position);
                Intent intent = new Intent();
                // The keys subjectId and subjectName are the ones SubjectDetailsActivity reads
                // from its intent.
                intent.putExtra("subjectId", ety.getTopicId());
                intent.putExtra("subjectName", ety.getName());
                IntentUtil.gotoSubjectDetailsAct(activity, intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        subjectPresenter = new SubjectPresenter(this, this);
        subjectPresenter.qryTopicList(pageSize, pageNum);
    }

    @Override
    public void loadSubject(List<SubjectEty> list) {
        // pageNum still holds the page just requested. For example, it is 1 after a refresh or the
        // first load and 2 or more after load-more, which tells a first page from a later one.
        if (pageNum == 1) {
            // A first page replaces the old rows, and the refresh indicator is stopped whether or
            // not data arrived.
            subjectList.clear();
            recyclerView.refreshFinish();
            if (DataUtil.isEmpty(list)) {
                // When the first page is empty, the adapter is notified so the cleared rows
                // disappear before the no-data state shows.
                subjectAdapter.notifyDataSetChanged();
                commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                return;
            }
        } else {
            recyclerView.loadMoreFinish();
            // An empty later page keeps the rows already shown and only shows a no-more-data
            // toast.
            if (DataUtil.isEmpty(list)) {
                ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
                return;
            }
        }

        subjectList.addAll(list);
        subjectAdapter.notifyDataSetChanged();
        // The load view is hidden only when at least one item was added.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }
}

/*
 * Search screen with two panels: suggestions (history tags, hot tags) before a query, and a paged
 * result list after one. Typing a query, pressing the keyboard search action or tapping a tag goes
 * through startSearch, which records the query in history, reloads the history tags and asks
 * SearchPresenter for a page. The presenter answers through loadSearch, loadSearchError or
 * loadSearchEmpty. Each of these reads the shared pageNum to decide whether to replace the list or
 * append to it. changeView switches between the two panels.
 */
package com.mellalix.readsdk.ui.search.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.DividerListItemDecoration;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.common.adapter.FormatOneAdapter;
import com.mellalix.readsdk.ui.common.listener.OnClickMoreListener;
import com.mellalix.readsdk.ui.common.widget.ColumnFormatView;
import com.mellalix.readsdk.ui.search.presenter.SearchHistoryPresenter;
import com.mellalix.readsdk.ui.search.presenter.SearchHotPresenter;
import com.mellalix.readsdk.ui.search.presenter.SearchPresenter;
import com.mellalix.readsdk.ui.search.presenter.SearchUserLikePresenter;
import com.mellalix.readsdk.ui.search.view.IHistoryView;
import com.mellalix.readsdk.ui.search.view.IHotView;
import com.mellalix.readsdk.ui.search.view.ISearchView;
import com.mellalix.readsdk.ui.search.view.IUserLikeView;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.KeyBoardUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.DialogView;
import com.mellalix.readsdk.widget.PullToRefreshRecyclerView;
import com.mellalix.readsdk.widget.TagGroup;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends PlayBarBaseActivity implements ISearchView,
        IHistoryView<List<String>>, IHotView<List<String>>, IUserLikeView<CommonResultEty>, OnClickMoreListener {

    private NestedScrollView searchParent;
    private TextView divideView;
    private ImageView ivHeadLeft, ivHeadSearch;
    private EditText etHeadSearch;
    private LinearLayout llResult;
    private TextView tvResult;
    private PullToRefreshRecyclerView recyclerView;
    private CommonLoadView commonLoadView;

    /**
     * Backing list for searchAdapter, changed in place and followed by a notify call, so this same
     * instance must stay bound to the adapter.
     */
    private List<ColumnResEty> searchList = new ArrayList<>();
    private FormatOneAdapter searchAdapter;
    private LinearLayout searchView, historyView;
    private RelativeLayout hotView;
    private TagGroup historyTag, hotTag;
    private TextView tvDeleteHistory, tvChange;
    private SearchPresenter searchPresenter;
    private SearchHistoryPresenter historyPresenter;
    private SearchHotPresenter hotPresenter;
    private SearchUserLikePresenter userLikePresenter;

    /**
     * Current query, trimmed. Refresh and load-more reuse it, so they repeat the last submitted
     * search, not whatever is now in the edit box.
     */
    private String content;
    private int pageSize = 10;
    /**
     * Page requested by the latest search; the result callbacks read it to choose between
     * replacing and appending.
     */
    private int pageNum = 1;
    private String searchType;
    /**
     * Set when page 1 failed or came back empty, so changeView knows a status overlay may still be
     * showing.
     */
    boolean noData = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        searchParent = findViewById(R.id.search_view_content);
        divideView = findViewById(R.id.divide_view);
        ivHeadLeft = findViewById(R.id.iv_toolbar_back);
        ivHeadSearch = findViewById(R.id.iv_toolbar_search);
        etHeadSearch = findViewById(R.id.et_toolbar_search);

        commonLoadView = findViewById(R.id.common_load_view);
        llResult = findViewById(R.id.ll_search_result);
        tvResult = findViewById(R.id.tv_search_result);
        recyclerView = findViewById(R.id.rv_search);

        searchView = findViewById(R.id.search_view);
        historyView = findViewById(R.id.ll_history_view);
        hotView = findViewById(R.id.rl_hot_view);
        historyTag = findViewById(R.id.tag_history_search);
        hotTag = findViewById(R.id.tag_hot_search);
        tvDeleteHistory = findViewById(R.id.tv_delete_history);
        tvChange = findViewById(R.id.tv_change);
    }

    @Override
    protected void initEvent() {
        // These click handlers use presenters created in updateViews, so they depend on
        // updateViews having run before any tap.
        ivHeadLeft.setOnClickListener(view -> finish());

        ivHeadSearch.setOnClickListener(view -> verification());
        tvDeleteHistory.setOnClickListener(view -> new DialogView(context, "是否删除历史记录？", "确定", "取消", new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                historyPresenter.deleteHistory();
                historyView.setVisibility(View.GONE);
            }

            @Override
            public void onClickCancel() {
            }
        }).show());
        tvChange.setOnClickListener(view -> hotPresenter.getHotSearch());

        etHeadSearch.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true consumes the IME search action; other editor actions are passed on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                verification();
                return true;
            }
            return false;
        });

        // The page is incremented before the request so the callbacks see the new page number,
        // e.g. pageNum 1 -> 2, and loadSearch then appends.
        recyclerView.setOnLoadMoreListener(() -> {
            pageNum++;
            search();
        });
        // Pull-to-refresh restarts from page 1, so loadSearch clears the list before adding
        // results.
        recyclerView.setOnRefreshListener(() -> {
            pageNum = 1;
            search();
        });

        etHeadSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to the suggestion panel; the old results stay in
                // searchList until the next page-1 response replaces them.
                if (editable.length() == 0) {
                    pageNum = 1;//搜索为空时 恢复pageNum初始值
                    changeView(false);

                }
            }
        });
    }

    @Override
    protected void updateViews() {
        Intent intent = getIntent();
        // Null when the launching intent has no "search_type" extra; the value goes unchanged to
        // the history presenter and to every search request.
        searchType = intent.getStringExtra("search_type");

        // The decoration is added once here; calling this setup again would stack a second
        // divider.
        recyclerView.addItemDecoration(new DividerListItemDecoration(context, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new FormatOneAdapter(activity, searchList);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ColumnResEty resEty = searchList.get(position);
                IntentUtil.gotoDetail(SearchActivity.this, resEty);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        searchPresenter = new SearchPresenter(this, this);

        historyPresenter = new SearchHistoryPresenter(this, searchType);
        // Loads the saved history right away so the suggestion panel is filled before any query.
        historyPresenter.getSearchHistory();

        hotPresenter = new SearchHotPresenter(context, this);
        hotPresenter.getHotSearch();

        historyTag.setOnTagClickListener(this::onClickTag);
        hotTag.setOnTagClickListener(this::onClickTag);
        userLikePresenter = new SearchUserLikePresenter(context, this);
    }

    /**
     * Shared by the history and hot tag groups: the tapped text becomes both the query and the
     * edit-box text.
     */
    private void onClickTag(String tag, int position) {
        content = tag;
        etHeadSearch.setText(tag);
        // A tag tap is a new query, so it starts on page 1.
        pageNum = 1;
        startSearch();
    }

    private void verification() {
        // Whitespace-only input trims to empty and is rejected with a toast; "  novel " is
        // searched as "novel".
        content = etHeadSearch.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(context, "请输入搜索关键字");
        } else {
            pageNum = 1;//执行搜索 恢复pageNum初始值
            startSearch();
        }
    }

    private void startSearch() {
        // History is written before it is re-read, so the tag row already contains the query just
        // submitted.
        historyPresenter.addHistory(content);
        historyPresenter.getSearchHistory();

        search();
    }

    private void search() {
        searchPresenter.qrySearchList(content, searchType, pageSize, pageNum);
    }

    @Override
    public void loadSearch(CommonResultEty result) {
        noData = false;
        // A page-1 result replaces the list, e.g. after refresh 10 old rows are cleared; a later
        // page appends, so page 2 adds its rows after the first 10.
        if (pageNum == 1) {
            searchList.clear();
            recyclerView.refreshFinish();
        } else {
            recyclerView.loadMoreFinish();
        }
        // Shows the server's total count, not the number of rows loaded so far.
        tvResult.setText(getString(R.string.rs_aos_search_result, result.getTotalCount()));
        searchList.addAll(result.getList());
        searchAdapter.notifyDataSetChanged();
        KeyBoardUtil.hideInputMethodManager(activity);//隐藏键盘
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        // Switches to the result panel only after the list and count are filled.
        changeView(true);
    }

    @Override
    public void loadSearchError(int code, String message) {
        // A page-1 failure leaves no results, so the no-network status is shown in place of the
        // list.
        if (pageNum == 1) {
            noData = true;
            ToastUtil.showToast(context, message);
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_NET);
            recyclerView.refreshFinish();
        } else {
            // Rolls back the increment made by load-more, e.g. page 3 fails -> pageNum 2, so the
            // next load-more asks for page 3 again.
            pageNum--;
            recyclerView.loadMoreFinish();
        }
    }

    @Override
    public void loadSearchEmpty() {
        // An empty page 1 clears any earlier results and shows a count of 0 with the no-data
        // status.
        if (pageNum == 1) {
            noData = true;
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            tvResult.setText(getString(R.string.rs_aos_search_result, 0));
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
            recyclerView.refreshFinish();
        } else {
            // An empty later page only ends load-more with a toast; pageNum keeps its incremented
            // value.
            recyclerView.loadMoreFinish();
            ToastUtil.showToast(activity, getString(R.string.rs_aos_text_no_more_data));
        }
    }

    /**
     * isResult true shows the result panel and hides the suggestion scroll view; false does the
     * reverse.
     */
    private void changeView(boolean isResult) {
        searchParent.setVisibility(isResult ? View.GONE : View.VISIBLE);
        llResult.setVisibility(isResult ? View.VISIBLE : View.GONE);
        // Going back to suggestions after a search with no data hides the status overlay so it
        // doesn't cover the suggestion panel.
        if (!isResult && noData) {
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
        }
    }

    @Override
    public void getHistorySuccess(List<String> history) {
        historyTag.setTags(history);
        historyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getHistoryEmpty() {
        historyView.setVisibility(View.GONE);
    }

    @Override
    public void getHotSuccess(List<String> hot) {
        hotTag.setTags(hot);
        hotView.setVisibility(View.VISIBLE);
        // Requests a redraw from any thread after the tag contents change.
        hotView.postInvalidate();
    }

    @Override
    public void getHotEmpty() {
        hotView.setVisibility(View.GONE);
    }

    @Override
    public void getHotFail(int code, String message) {
        hotView.setVisibility(View.GONE);
    }

    @Override
    public void getUserLikeSuccess(CommonResultEty result) {
        // Removes every child, then adds back history, hot and divider views in that order, which
        // sets their order in searchView.
        searchView.removeAllViews();
        divideView.setVisibility(View.VISIBLE);
        ColumnFormatView userLike = new ColumnFormatView(context);
        userLike.setOnClickMoreListener(this);
        userLike.setUserLike(result.getList());
        searchView.addView(historyView);
        searchView.addView(hotView);
        searchView.addView(divideView);
    }

    @Override
    public void getUserLikeFail(int code, String message) {
    }

    @Override
    public void onClickMore() {
        Intent intent = new Intent(activity, UserLikeMoreActivity.class);
        activity.startActivity(intent);
    }
}

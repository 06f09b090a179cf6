package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.pelrito.memory.BR;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.ActivityMmSearchBinding;
import cn.pelrito.memory.databinding.ItemMmSearchBinding;
import cn.pelrito.memory.main.adapter.BaseBindingAdapter;
import cn.pelrito.memory.main.adapter.StringTagAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.OnTalkItemClickListener;
import cn.pelrito.memory.main.mvp.contract.activity.SearchContract;
import cn.pelrito.memory.main.mvp.presenter.activity.SearchPresenter;
import cn.pelrito.memory.main.view.variable.SearchVariable;
import cn.pelrito.memory.main.widget.CustomDialog;
import cn.pelrito.memory.main.widget.flowlayout.FlowLayout;
import cn.pelrito.memory.main.widget.flowlayout.TagFlowLayout;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.library.utils.KeyBoardUtils;
import com.calvemex.widget.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity<SearchPresenter, ActivityMmSearchBinding> implements SearchContract.View {

    /**
     * Holds the observable fields bound in the layout: keyword, the visibility of the cancel text
     * and the clear icon, whether results or the keyword panel is shown, and whether the empty
     * state is shown.
     */
    private SearchVariable searchVariable;
    private StringTagAdapter hotKeywordsAdapter;
    private StringTagAdapter localHistoryAdapter;
    /**
     * Created on the first search result shown, including a load-more result (type 2) that
     * arrives before any page was shown.
     */
    private BaseBindingAdapter<Talk, ItemMmSearchBinding> searchAdapter;
    private OnTalkItemClickListener talkItemClickListener = new OnTalkItemClickListener() {
        @Override
        public void onTalkItemClick(Talk talk) {
            Router.gotoTalkDetail(SearchActivity.this,talk.id);
        }
    };

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_search;
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this, this);
    }

    @Override
    protected void fillBindingVariables(ActivityMmSearchBinding binding) {
        super.fillBindingVariables(binding);
        searchVariable = new SearchVariable();
        binding.setSearchVariable(searchVariable);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // A soft-input height above zero means the keyboard is open. Closing it hides the cancel
        // text and drops focus, so the next tap on the input fires the focus listener again.
        KeyBoardUtils.registerSoftInputChangedListener(this, new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 0) {
                    searchVariable.cancelVisible.set(View.VISIBLE);
                } else {
                    searchVariable.cancelVisible.set(View.GONE);
                    mBinding.inputEdt.clearFocus();
                }
            }
        });
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: 左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        mBinding.inputEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action is consumed too, because the listener always returns
                // true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchVariable.keyword.get();
                    // A false result means the keyword was a command and the process is already
                    // ending, so no search runs and nothing is saved to history.
                    if (dealWithSpecialKeyword(keyword)) {
                        KeyBoardUtils.closeKeybord(SearchActivity.this);
                        searchVariable.showSearchResult.set(true);
                        // Load type 0 starts a new search. Refresh passes 1, load-more passes 2,
                        // and showSearchResult appends only for 2.
                        mPresenter.search(Constant.LoadState.FIRST_LOAD, keyword);
                        // The keyword goes into local history only from the keyboard search
                        // action. Tag clicks search without saving.
                        mPresenter.saveKeyWord(keyword);
                    }
                }
                return true;
            }
        });
        mBinding.inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the input reloads local history, so the keyword panel is current when
                // it reappears.
                if (s.length() > 0) {
                    searchVariable.closeIconVisible.set(View.VISIBLE);
                } else {
                    searchVariable.closeIconVisible.set(View.GONE);
                    mPresenter.loadLocalSearchWords();
                }
            }
        });
        mBinding.inputEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input switches back from results to the hot-keyword and history
                // panel.
                if (hasFocus) {
                    searchVariable.showSearchResult.set(false);
                }
            }
        });

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more and refresh read the current input text, which may differ from the
                // keyword that produced the shown results.
                mPresenter.search(Constant.LoadState.LOAD_MORE, searchVariable.keyword.get());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.search(Constant.LoadState.REFRESH, searchVariable.keyword.get());
            }
        });
        mBinding.searchListView.setLayoutManager(new LinearLayoutManager(this));

        mPresenter.loadHotKeyWords();
        mPresenter.loadLocalSearchWords();
    }

    @Override
    public void showLocalSearchHistory(final List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            mBinding.localHistoryTf.setVisibility(View.GONE);
            return;
        }
        mBinding.localHistoryTf.setVisibility(View.VISIBLE);
        // The "clear history" tag is appended after the real keywords, so its index equals the
        // original list size. For example, 3 saved words put the clear tag at position 3. This
        // mutates the list the caller passed in.
        final int specialPosition = tags.size();
        tags.add(getString(R.string.mm_clear_search_history));
        if (localHistoryAdapter == null) {
            localHistoryAdapter = new StringTagAdapter(this, tags);
            // The colour is set before setDatas in both branches so the special tag is coloured on
            // the first render.
            localHistoryAdapter.setItemTextColor(specialPosition,R.color.mm_blue);
            mBinding.localHistoryTf.setAdapter(localHistoryAdapter);
        } else {
            localHistoryAdapter.setItemTextColor(specialPosition,R.color.mm_blue);
            localHistoryAdapter.setDatas(tags);
        }
        // The listener is replaced on every call so its captured list and specialPosition match
        // the data now shown.
        mBinding.localHistoryTf.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Positions below specialPosition are saved keywords. Tapping one searches without
                // saving it again.
                if (position == specialPosition) {
                    showEnsureClearDialog();
                } else {
                    String keyword = tags.get(position);
                    searchVariable.keyword.set(keyword);
                    searchVariable.showSearchResult.set(true);
                    mPresenter.search(Constant.LoadState.FIRST_LOAD, keyword);
                }
                return false;
            }
        });
    }

    private void showEnsureClearDialog() {
        CustomDialog.create(this).setMessage(getString(R.string.mm_sure_clear_search_history)).setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearKeyWords();
            }
        }).show();
    }

    @Override
    public void showSearchResult(int loadType, int totalCount, List<Talk> datas) {
        // An empty result only shows the empty state. The adapter keeps any older rows, and the
        // refresh header or footer is closed.
        if (totalCount <= 0) {
            searchVariable.searchEmpty.set(true);
            mBinding.refreshLayout.closeHeaderOrFooter();
            return;
        }
        searchVariable.searchEmpty.set(false);
        // Appending: once the adapter holds at least totalCount items, load-more is turned off.
        // For example, 20 + 20 rows with a total of 35 ends paging.
        if (loadType == Constant.LoadState.LOAD_MORE && searchAdapter != null) {
            searchAdapter.addDatas(datas);
            if (searchAdapter.getItemCount() >= totalCount) {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mBinding.refreshLayout.finishLoadMore();
            }
        } else {
            if (searchAdapter == null) {
                searchAdapter = new BaseBindingAdapter<>(this, datas, R.layout.item_mm_search, BR.talk);
                searchAdapter.setItemPresenter(talkItemClickListener);
                mBinding.searchListView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setDatas(datas);
            }
            // A first page that already covers totalCount, such as 8 rows of 8, disables load-more
            // straight away.
            if (searchAdapter.getItemCount() >= totalCount) {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mBinding.refreshLayout.setNoMoreData(false);
            }
            mBinding.refreshLayout.closeHeaderOrFooter();
        }
    }


    @Override
    public void showHotKeyWords(final List<String> result) {
        if (result == null || result.isEmpty()) {
            mBinding.hotWordTv.setVisibility(View.GONE);
            mBinding.hotWordTf.setVisibility(View.GONE);
            return;
        }
        mBinding.hotWordTv.setVisibility(View.VISIBLE);
        mBinding.hotWordTf.setVisibility(View.VISIBLE);
        if (hotKeywordsAdapter == null) {
            hotKeywordsAdapter = new StringTagAdapter(this, result);
            mBinding.hotWordTf.setAdapter(hotKeywordsAdapter);
        } else {
            hotKeywordsAdapter.setDatas(result);
        }
        // The listener is rebound each time so it indexes into the latest result list.
        mBinding.hotWordTf.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String keyword = result.get(position);
                searchVariable.keyword.set(keyword);
                searchVariable.showSearchResult.set(true);
                mPresenter.search(Constant.LoadState.FIRST_LOAD, keyword);
                return false;
            }
        });
    }

    /**
     * Bound from the layout. Cancel leaves the keyword in place, while the close icon also clears
     * it. Clearing it also fires afterTextChanged, which reloads local history.
     */
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_tv) {
            searchVariable.showSearchResult.set(false);
            KeyBoardUtils.closeKeybord(this);
        } else if (id == R.id.close_icon) {
            searchVariable.keyword.set("");
            searchVariable.showSearchResult.set(false);
            KeyBoardUtils.closeKeybord(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard listener registered in initViews is removed here.
        KeyBoardUtils.unregisterSoftInputChangedListener(this);
    }

    // 处理特殊关键词
    private boolean dealWithSpecialKeyword(String keyword) {
        // This exact keyword clears the hidden-home-menu flag in memory and in default
        // SharedPreferences, then ends the process. commit() writes synchronously, so the value is
        // stored before the kill.
        if (TextUtils.equals("#*open*#", keyword)) {
            Constant.HIDE_HOME_MENU = false;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("sk_hi_menu", false).commit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return false;
        }
        return true;
    }
}

/*
 * Handles three independent flows: hot keywords from the server, a search history stored locally
 * as a list, and paged search requests. localKeyWords is the only reader of the history and always
 * returns a fresh mutable list; saveKeyWord edits that list and writes it back, and
 * loadLocalSearchWords copies it to the view. search keeps one page counter across calls.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;
import android.text.TextUtils;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.contract.activity.SearchContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;
import cn.pelrito.memory.main.utils.download.SpTool;

import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the talk search: hot keywords from the server, the local search history (kept with
 * SpTool under Constant.LocalType.SEARCH_KEYWORD, newest first) and the paged search result.
 */
public class SearchPresenter extends SearchContract.Presenter {
    private MainRequestBuilder requestBuilder;
    /**
     * Needed for the SpTool reads and writes of the history.
     */
    private Context mContext;
    /**
     * Page of the last search request; a first or refreshed search resets it and load-more
     * advances it.
     */
    private int page = 0;

    public SearchPresenter(Context context, SearchContract.View view) {
        super(view);
        mContext = context;
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void loadHotKeyWords() {
        requestBuilder.apiService()
                .getHotWords()
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<String>>() {
                    @Override
                    public void onSuccess(int currentPage, int total, List<String> keywords) {
                        mView.showHotKeyWords(keywords);
                    }
                });
    }

    @Override
    public void loadLocalSearchWords() {
        // A copy goes to the view, which appends its "clear" tag to the list it gets.
        mView.showLocalSearchHistory(new ArrayList<>(localKeyWords()));
    }

    @Override
    public void saveKeyWord(String keyword) {
        // Empty or null keywords are never stored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ArrayList<String> keywords = localKeyWords();
        // Removing before inserting at the front keeps each keyword once and moves a repeated
        // search to the top. With history [a, b, c], saving b gives [b, a, c] and saving d gives
        // [d, a, b, c]. No limit on the list's length is applied here.
        keywords.remove(keyword);
        keywords.add(0, keyword);
        SpTool.putList(mContext, Constant.LocalType.SEARCH_KEYWORD, keywords);
    }

    @Override
    public void clearKeyWords() {
        // The view gets an empty list directly instead of reading the store back.
        SpTool.putString(mContext, Constant.LocalType.SEARCH_KEYWORD, "");
        mView.showLocalSearchHistory(new ArrayList<String>());
    }

    private ArrayList<String> localKeyWords() {
        List<String> saved = SpTool.getList(mContext, Constant.LocalType.SEARCH_KEYWORD);
        // A missing list becomes an empty one, and a new list is returned so callers can edit it
        // without touching the stored one.
        return saved == null ? new ArrayList<String>() : new ArrayList<>(saved);
    }

    @Override
    public void search(final int loadType, String keyword) {
        // load types 0 and 1 restart from the first page, any other type loads the next page
        if (loadType == Constant.LoadState.FIRST_LOAD || loadType == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        // The page is not tied to the keyword, so a load-more must follow a first or refreshed
        // search for the same keyword.
        requestBuilder.apiService()
                .search(page, keyword)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<Talk>>() {
                    @Override
                    public void onSuccess(int currentPage, int total, List<Talk> talks) {
                        // The captured load type lets the view replace or append the results.
                        mView.showSearchResult(loadType, total, talks);
                    }
                });
    }
}

/*
 * Declares the view and presenter pair for the search screen. It covers two keyword lists shown
 * before a search: the hot keywords and the locally stored history. The presenter saves or clears
 * the history, and it returns search results page by page through showSearchResult.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.Talk;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * Talk search by keyword, with the hot keywords and the local search history.
 */
public interface SearchContract {

    interface View extends BaseView {
        void showHotKeyWords(List<String> keywords);
        void showLocalSearchHistory(List<String> keywords);
        void showSearchResult(int loadType, int totalCount, List<Talk> talks);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadHotKeyWords();
        public abstract void loadLocalSearchWords();
        public abstract void saveKeyWord(String keyword);
        public abstract void clearKeyWords();
        /**
         * loadType travels with each request so that showSearchResult can tell the view what kind
         * of load produced the page.
         */
        public abstract void search(int loadType, String keyword);
    }
}

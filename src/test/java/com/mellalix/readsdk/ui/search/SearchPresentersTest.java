/*
 * Checks search against StandInServer in two ways. The hot-word and search presenters are called
 * directly, with views that record each outcome in the results list. SearchActivity is also opened
 * as the book home opens it and searched through its toolbar box. The last test runs a search with
 * hits and then one without, and checks that the count label, the rows and the empty view follow
 * the second answer.
 */
package com.mellalix.readsdk.ui.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.search.activity.SearchActivity;
import com.mellalix.readsdk.ui.search.presenter.SearchHotPresenter;
import com.mellalix.readsdk.ui.search.presenter.SearchPresenter;
import com.mellalix.readsdk.ui.search.view.IHotView;
import com.mellalix.readsdk.ui.search.view.ISearchView;
import com.mellalix.readsdk.utils.IntentUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen's hot words and results, as its presenters fetch them and the screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class SearchPresentersTest {

    /**
     * Each outcome adds exactly one entry, whether the data, "empty" or "code:msg", so the awaits
     * count answers by size whatever their kind.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * A single view serves every search call in a test, and its three methods separate an answer
     * into a result page, no hits, or an error.
     */
    private final ISearchView searchView = new ISearchView() {
        @Override
        public void loadSearch(CommonResultEty ety) {
            results.add(ety);
        }

        @Override
        public void loadSearchEmpty() {
            results.add("empty");
        }

        @Override
        public void loadSearchError(int code, String msg) {
            results.add(code + ":" + msg);
        }
    };

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void searchFindsBooksByNameOfTheChosenType() throws Exception {
        Context context = ReadSdkStart.start();
        new SearchHotPresenter(context, new IHotView<List<String>>() {
            @Override
            public void getHotSuccess(List<String> words) {
                results.add(words);
            }

            @Override
            public void getHotFail(int code, String msg) {
                results.add(code + ":" + msg);
            }

            @Override
            public void getHotEmpty() {
                results.add("empty");
            }
        }).getHotSearch();
        assertTrue(ReadSdkStart.await(() -> results.size() == 1));
        assertEquals(Arrays.asList("红楼梦", "三国", "红星"), results.get(0));

        // as SearchActivity calls it: content, search type, page size, page number
        new SearchPresenter(context, searchView).qrySearchList("红", "1", 10, 1);
        assertTrue(ReadSdkStart.await(() -> results.size() == 2));
        CommonResultEty ety = (CommonResultEty) results.get(1);
        // The query 红 with type 1 gives a total of two, and both results, 501 and 503, fit on the
        // first page of ten.
        assertEquals(2, ety.getTotalCount());
        assertEquals(501, ety.getList().get(0).getResId());
        assertEquals(503, ety.getList().get(1).getResId());
    }

    @Test
    public void aSearchWithoutHitsIsEmpty() throws Exception {
        Context context = ReadSdkStart.start();
        // The same kind of name under type 4 is expected to reach loadSearchEmpty rather than a
        // page with zero rows, so the only entry is "empty".
        new SearchPresenter(context, searchView).qrySearchList("红楼梦", "4", 10, 1);
        assertTrue(ReadSdkStart.await(() -> results.size() == 1));
        assertEquals("empty", results.get(0));
    }

    @Test
    public void aSearchWithoutHitsAfterOneWithHitsShowsNoRows() throws Exception {
        ReadSdkStart.start();
        // the search screen as the book home's search control opens it
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the intent gotoSearchAct starts instead of launching it, and the
        // next line builds that intent into a SearchActivity.
        IntentUtil.gotoSearchAct(home, 3, 3, "1");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText box = screen.findViewById(R.id.et_toolbar_search);
        TextView count = screen.findViewById(R.id.tv_search_result);
        RecyclerView rows = screen.findViewById(R.id.rv_search);
        box.setText("曹雪芹");
        screen.findViewById(R.id.iv_toolbar_search).performClick();
        // The count text is awaited as the sign that the answer has been shown, and the rows are
        // checked only after it.
        assertTrue(ReadSdkStart.await(() -> "共找到 1 条结果".equals(count.getText().toString())));
        assertEquals(1, rows.getAdapter().getItemCount());

        box.setText("不存在的书名");
        screen.findViewById(R.id.iv_toolbar_search).performClick();
        // The second answer must replace the first page: the label drops to 0 and the adapter
        // keeps no rows from the 曹雪芹 search.
        assertTrue(ReadSdkStart.await(() -> "共找到 0 条结果".equals(count.getText().toString())));
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.common_load_view).getVisibility());   // 暂无数据
    }
}

/*
 * Covers SearchActivity's search and its local keyword history. A search is run by setting the
 * input's text and firing the keyboard's search action. The history is stored by SpTool under
 * Constant.LocalType.SEARCH_KEYWORD, which outlives a test, so the paging test blanks it in a
 * finally block. Results come from the session rule's server, whose memoryTalks table one test
 * extends before the screen opens.
 */
package cn.pelrito.memory.main.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.utils.download.SpTool;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    /**
     * Sets the keyword, then fires IME_ACTION_SEARCH as the keyboard's search key would.
     */
    private static void search(SearchActivity activity, String keyword) throws Exception {
        EditText input = activity.findViewById(R.id.input_edt);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void theHistoryKeepsTheNewestFirstOnceEachAndIsCleared() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "全家福");
        search(activity, "求学");
        // The three searches are 全家福, 求学 and 全家福 again. The repeated keyword moves to the front
        // instead of being added twice, which leaves [全家福, 求学].
        search(activity, "全家福");
        assertEquals(Arrays.asList("全家福", "求学"),
                SpTool.getList(ApplicationProvider.getApplicationContext(), Constant.LocalType.SEARCH_KEYWORD));

        // emptying the input shows the history, with the "clear" tag last
        ((EditText) activity.findViewById(R.id.input_edt)).setText("");
        ViewGroup history = activity.findViewById(R.id.local_history_tf);
        // The history shows the two keywords followed by the clear tag, so there are 3 children
        // and the tag is at index 2.
        assertEquals(3, history.getChildCount());
        history.getChildAt(2).performClick();
        MemoryTestSupport.confirm();
        assertEquals(View.GONE, history.getVisibility());
        // Clearing removes the stored list entirely, so reading it returns null rather than an
        // empty list.
        assertTrue(SpTool.getList(ApplicationProvider.getApplicationContext(), Constant.LocalType.SEARCH_KEYWORD) == null);
    }

    @Test
    public void aKeywordFindsItsTalksAndGoesIntoTheLocalHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_edt);
        input.setText("全家福");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_list_view);
        // Only one talk matches 全家福.
        MemoryTestSupport.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("全家福"),
                SpTool.getList(ApplicationProvider.getApplicationContext(), Constant.LocalType.SEARCH_KEYWORD));
    }

    /** A keyword whose one talk ends the paging, then one of 12 talks: its second page loads at the list's end. */
    @Test
    public void aNewKeywordLoadsItsNextPageAfterAnEarlierOneRanOut() throws Exception {
        List<JSONObject> talks = session.server.store().table("memoryTalks");
        for (int i = 0; i < 12; i++) {
            // Each copy of the first talk gets ids 200 to 211 and titles 旧事0 to 旧事11, so 旧事
            // matches all 12 of them.
            talks.add(new JSONObject(talks.get(0).toString()).put("id", 200 + i).put("title", "旧事" + i));
        }
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.search_list_view);
        try {
            search(activity, "全家福");
            // The single result ends the paging for 全家福.
            MemoryTestSupport.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
            search(activity, "旧事");
            // The first page brings 10 of the 12 talks. Waiting for child views ensures the list
            // is laid out before it is scrolled.
            MemoryTestSupport.await(() -> results.getAdapter().getItemCount() == 10 && results.getChildCount() > 0);
            results.scrollBy(0, 100000);
            // Scrolling to the end loads the remaining 2. This happens only if the new keyword
            // started paging again after 全家福 ended it.
            MemoryTestSupport.await(() -> results.getAdapter().getItemCount() == 12);
        } finally {
            // the keywords' history outlives the test: it is cleared as the screen's "clear" does
            SpTool.putString(ApplicationProvider.getApplicationContext(), Constant.LocalType.SEARCH_KEYWORD, "");
        }
    }
}

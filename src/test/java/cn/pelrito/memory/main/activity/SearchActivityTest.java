package cn.pelrito.memory.main.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.utils.download.SpTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void up() throws Exception {
        MemoryTestSupport.startLoggedIn();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    @Test
    public void aKeywordFindsItsTalksAndGoesIntoTheLocalHistory() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input_edt);
        input.setText("全家福");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = activity.findViewById(R.id.search_list_view);
        MemoryTestSupport.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("全家福"),
                SpTool.getList(ApplicationProvider.getApplicationContext(), Constant.LocalType.SEARCH_KEYWORD));
    }
}

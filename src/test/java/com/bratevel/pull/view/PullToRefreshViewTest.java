package com.bratevel.pull.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.bratevel.mobileforcamera.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A list reaching its end asks the pull view's listener for the next page, and only while there is one. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PullToRefreshViewTest {

    @Test
    public void endOfListLoadsTheNextPageOnlyWhileThereIsOne() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshView pull = new PullToRefreshView(act);
        pull.addView(LayoutInflater.from(act).inflate(R.layout.refresh_header_view, pull, false));
        MyLoadMoreListView list = new MyLoadMoreListView(act);
        pull.addView(list);
        // The views are added in code rather than inflated, so onFinishInflate, which the
        // framework calls only after inflation, is called here by hand.
        pull.onFinishInflate();
        final List<String> asked = new ArrayList<String>();
        pull.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore(String nextUrl) {
                asked.add(nextUrl);
            }
        });
        list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        act.setContentView(pull);
        // Runs the work posted by setAdapter and setContentView before any end of list is
        // simulated.
        shadowOf(Looper.getMainLooper()).idle();

        // An empty next URL means there is no further page, so reaching the end asks the listener
        // nothing.
        pull.onLoadMoreComplete("");
        list.onLoad();
        assertEquals(0, asked.size());

        pull.onLoadMoreComplete("http://127.0.0.1/page2");
        list.onLoad();
        assertEquals(1, asked.size());
        assertEquals("http://127.0.0.1/page2", asked.get(0));

        // A next URL is handed out once: without a new onLoadMoreComplete, reaching the end again
        // asks nothing.
        list.onLoad();
        assertEquals(1, asked.size());
    }
}

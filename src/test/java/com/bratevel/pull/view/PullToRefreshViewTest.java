/*
 * Drives two pull-to-refresh views under Robolectric. Each test builds the pull view in code with
 * a header and a content child, calls onFinishInflate itself, attaches the view to an activity and
 * drains the main looper. It then either calls the load hooks directly or feeds gestures through
 * the touch helper. The asserts count calls on the refresh listener and long presses on rows, and
 * check the list's first visible position.
 */
package com.bratevel.pull.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.bratevel.mobileforcamera.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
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
        // LayoutInflater normally calls onFinishInflate. The children here were added in code, so
        // the test calls it itself, after the header and the list are both in place.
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
        // Draining the main looper runs the work queued by setContentView, such as layout, before
        // the first load call.
        shadowOf(Looper.getMainLooper()).idle();

        // onLoadMoreComplete sets what the next end-of-list load may ask for. After this call the
        // test expects onLoad not to reach the listener.
        pull.onLoadMoreComplete("");
        list.onLoad();
        assertEquals(0, asked.size());

        // A next-page URL arms a load, and the following onLoad hands exactly this string to
        // onLoadMore.
        pull.onLoadMoreComplete("http://127.0.0.1/page2");
        list.onLoad();
        assertEquals(1, asked.size());
        assertEquals("http://127.0.0.1/page2", asked.get(0));

        // A second onLoad with no completion in between must leave the count at one, so the same
        // page is not asked for twice.
        list.onLoad();
        assertEquals(1, asked.size());
    }

    /** A row pressed as a pull starts gets no long press; pushed back, the pull hands the list its scroll. */
    @Test
    public void aPullFromARowNeitherLongPressesItNorKeepsTheListFromScrolling() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshView pull = new PullToRefreshView(act);
        pull.addView(LayoutInflater.from(act).inflate(R.layout.refresh_header_view, pull, false));
        MyLoadMoreListView list = new MyLoadMoreListView(act);
        pull.addView(list);
        pull.onFinishInflate();
        // Forty rows give the list more content than it shows, so it has room to scroll and
        // getFirstVisiblePosition can move past 0.
        String[] rows = new String[40];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "row " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, rows));
        final List<Integer> longPressed = new ArrayList<Integer>();
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                longPressed.add(position);
                return true;
            }
        });
        act.setContentView(pull);
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        touch(pull, down, MotionEvent.ACTION_DOWN, 300);
        touch(pull, down, MotionEvent.ACTION_MOVE, 400);
        // Idling past the tap and long-press timeouts combined, plus 100 ms, lets any pending
        // long-press check run. The 100-pixel downward pull must have cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(0, longPressed.size());

        // Moving back to 300 and on to 100 turns the gesture into a push 200 pixels up from its
        // start. The pull must pass it to the list, which ends scrolled past its first row.
        touch(pull, down, MotionEvent.ACTION_MOVE, 300);
        touch(pull, down, MotionEvent.ACTION_MOVE, 100);
        touch(pull, down, MotionEvent.ACTION_UP, 100);
        assertTrue(list.getFirstVisiblePosition() > 0);
    }

    /**
     * Every event reuses the same down time, so the view sees one continuous gesture. x stays at
     * 50 and the meta state at 0, and the event is recycled once dispatch returns.
     */
    private static void touch(android.view.View pull, long down, int action, float y) {
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 50, y, 0);
        pull.dispatchTouchEvent(ev);
        ev.recycle();
    }

    /** Content that does not scroll is always at its end, so pushing it up loads more. */
    @Test
    public void pushingUpPlainContentLoadsMore() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        Copy_2_of_PullToRefreshView pull = new Copy_2_of_PullToRefreshView(act);
        pull.addView(new RefreshHeadView(act));
        pull.addView(new RefreshFootView(act));
        pull.addView(new android.view.View(act), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        pull.onFinishInflate();
        final List<String> asked = new ArrayList<String>();
        pull.setOnRefreshListener(new Copy_2_of_PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                asked.add("more");
            }
        });
        act.setContentView(pull);
        shadowOf(Looper.getMainLooper()).idle();

        long down = SystemClock.uptimeMillis();
        // Pressing at 400 and moving through 300 to 200 pushes the non-scrolling content up by 200
        // pixels. Releasing there must call onLoadMore exactly once.
        touch(pull, down, MotionEvent.ACTION_DOWN, 400);
        touch(pull, down, MotionEvent.ACTION_MOVE, 300);
        touch(pull, down, MotionEvent.ACTION_MOVE, 200);
        touch(pull, down, MotionEvent.ACTION_UP, 200);
        assertEquals(1, asked.size());
    }
}

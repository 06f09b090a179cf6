/*
 * Exercises MainActivity's home page and message page under Robolectric. MemoryTestSupport.Session
 * runs as a rule, and the tests read and change its server's store (the memoryTalks and
 * memoryMessages tables) before or during a run. Each test builds the activity, waits for its
 * asynchronous loads with MemoryTestSupport.await, and refreshes a list with a hand-built
 * pull-down gesture on the list's parent view.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A fresh session for each test. Its server store is reached through session.server.store().
     */
    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void theHomeListsTheHotTalksOpensItsAdAndTheMenuShowsAndReadsTheMessages() throws Exception {
        // as Router.startMemory starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // data.json: two sections of published hot talks, "本周热门" (101, 102) and "经典回忆" (103)
        MemoryTestSupport.await(() -> {
            RecyclerView hot = activity.findViewById(R.id.hot_talk_list_view);
            // The adapter counts 5 items for the two sections of three talks, so it holds more
            // than the talks alone.
            return hot != null && hot.getAdapter() != null && hot.getAdapter().getItemCount() == 5;
        });
        // the carousel's ad is a talk (data.json: 101): a tap on it opens the talk
        ViewPager banner = activity.findViewById(R.id.bannerViewPage);
        // Only talk 101 is marked as an ad, so the carousel has one page.
        MemoryTestSupport.await(() -> banner.getChildCount() == 1);
        banner.getChildAt(0).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(TalkDetailActivity.class.getName(), ad.getComponent().getClassName());
        // The talk's id travels in the "ik-takid" extra.
        assertEquals(101, ad.getIntExtra("ik-takid", 0));
        // user 1 has one unread message
        View badge = activity.findViewById(R.id.msg_count_tv);
        MemoryTestSupport.await(() -> badge.getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.item_message).performClick();
        MemoryTestSupport.await(() -> {
            RecyclerView messages = activity.findViewById(R.id.message_list_view);
            return messages != null && messages.getAdapter().getItemCount() == 2;
        });
        RecyclerView messages = activity.findViewById(R.id.message_list_view);
        // The message list only appeared after the menu tap. It is measured and laid out at 480 by
        // 800 so that it has child views to click.
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 800);
        messages.getChildAt(0).performClick();
        // Opening the first message marks it read on the server. The test waits for that write,
        // then checks that the second message is read as well.
        MemoryTestSupport.await(() -> session.server.store().table("memoryMessages").get(0).optInt("isRead") == 1);
        assertEquals(1, session.server.store().table("memoryMessages").get(1).optInt("isRead"));
    }

    @Test
    public void theCarouselTakesARefreshThatLeavesOneAdAfterShowingTheSecond() throws Exception {
        // data.json: 101 is the ad; 102 is one too for the first load
        session.server.store().find("memoryTalks", "id", "102").put("ad", true);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager banner = activity.findViewById(R.id.bannerViewPage);
        // two ads: their pages with a copy of each before and after
        MemoryTestSupport.await(() -> banner.getAdapter().getCount() == 4);
        // Moves the carousel to its second ad before the refresh removes that ad.
        banner.setCurrentItem(2);

        // 102 is no ad any more; the home list is pulled down to refresh
        session.server.store().find("memoryTalks", "id", "102").put("ad", false);
        View refresh = (View) activity.findViewById(R.id.hot_talk_list_view).getParent();
        long now = SystemClock.uptimeMillis();
        // A down at y 100, moves to 150 and then 500, and an up, so the finger drags 400 pixels
        // down and pulls the list into a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 500, 0));

        // One ad is left, and it gets no padding copies, so the adapter counts 1 even though the
        // second ad had been shown.
        MemoryTestSupport.await(() -> banner.getAdapter().getCount() == 1);
        // The carousel's caption shows the remaining ad's title.
        assertEquals("外婆的老照片", ((TextView) activity.findViewById(R.id.pointTv)).getText().toString());
    }

    @Test
    public void aRefreshOfNoMessagesHidesItsHeaderAgain() throws Exception {
        // Emptied before the activity starts, so both the first load and the refresh find no
        // messages.
        session.server.store().table("memoryMessages").clear();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.item_message).performClick();
        MemoryTestSupport.await(() -> activity.findViewById(R.id.message_list_view) != null);
        RecyclerView messages = activity.findViewById(R.id.message_list_view);
        // the first load finds none: the empty view takes the list's place
        MemoryTestSupport.await(() -> {
            // Idles the main looper in 100 ms steps, so delayed work such as swapping in the empty
            // view can run between checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return messages.getVisibility() == View.GONE;
        });

        // The refresh is the same 400-pixel drag as on the home page, made on the message list's
        // parent.
        View refresh = (View) messages.getParent();
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 500, 0));
        // the list is pulled down under the refresh header until the answer (no messages) closes it
        MemoryTestSupport.await(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // Waits in 300 ms steps until the list's translation returns to 0, which means the
            // refresh header has closed again.
            return messages.getTranslationY() == 0;
        });
    }
}

/*
 * Follows the SDK's route from a host activity into VideoPlayerActivity, against StandInServer,
 * which the class starts once and stops after all tests. Each test calls ReadSdkStart.start and
 * has IntentUtil.gotoReadAct open a course with resType 5. It then builds the player from the
 * intent the host recorded. The main looper is advanced in 100 ms steps until the player's
 * VideoView holds the chapter's media path. One test then fires the error listener twice; the
 * other delivers a second course to the running player through newIntent.
 */
package com.obdenix.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.utils.IntentUtil;
import com.obdenix.video.widget.media.IjkPlayerView;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video course opens in the player at its chapter's stream; a stream that can't play is asked for once more, then reported. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        // Started once for the whole class, so both tests talk to the same server.
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
        // the screen stays open: the pending intent it keeps for a login is the one its onDestroy clears
        ConstantTools.intent = null;
    }

    @Test
    public void aCourseOpensAndReportsAStreamThatCannotPlay() throws Exception {
        ReadSdkStart.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // assetsType 1 with resType 5 must lead to VideoPlayerActivity, as the next assertion
        // checks. resId and chapterId pick the course and the chapter whose media the player
        // loads.
        IntentUtil.gotoReadAct(host, new Intent().putExtra("assetsType", 1).putExtra("resType", 5)
                .putExtra("resId", 504L).putExtra("resName", "数据结构公开课").putExtra("chapterId", 9401L));
        // A one-element array lets the lambda store the intent it finds, since a lambda can
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        // The started intent may be recorded after gotoReadAct returns, so the test waits until
        // the host's shadow holds one.
        assertTrue(ReadSdkStart.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        assertEquals(VideoPlayerActivity.class.getName(), started[0].getComponent().getClassName());

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, started[0]).setup().get();
        IjkPlayerView view = player.findViewById(R.id.player_view);
        // The test relies on the player view's child order: the VideoView first, then the title
        // text.
        VideoView video = (VideoView) view.getChildAt(0);
        TextView title = (TextView) view.getChildAt(1);
        // the player retries every 100 ms until the chapter list is in
        assertTrue(ReadSdkStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Equality means chapter 9401's address has reached the VideoView.
            return "http://m.readsdk.example/read_home/media/9401.mp4".equals(shadowOf(video).getVideoPath());
        }));
        // The title must be the lecture name from the chapter data, not the course name passed in
        // the intent.
        assertTrue(ReadSdkStart.await(() -> title.getText().toString().equals("第一讲 线性表")));

        // the first error asks for the chapter's address again; the second, once that is in, is reported
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        // Waiting here lets the repeated request finish before the next error fires. The title
        // must still show only the chapter name.
        assertTrue(ReadSdkStart.await(ReadSdkStart::answered));
        assertEquals("第一讲 线性表", title.getText().toString());
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        // The second failure adds the notice to the title instead of asking again.
        assertEquals("第一讲 线性表 视频无法播放", title.getText().toString());
    }

    @Test
    public void anotherCourseHandedToTheOpenPlayerIsPlayed() throws Exception {
        ReadSdkStart.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.gotoReadAct(host, new Intent().putExtra("assetsType", 1).putExtra("resType", 5)
                .putExtra("resId", 504L).putExtra("resName", "数据结构公开课").putExtra("chapterId", 9401L));
        Intent[] started = new Intent[1];
        assertTrue(ReadSdkStart.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        // The controller is kept, not just the activity, so newIntent can later be delivered to
        // this same instance.
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, started[0]).setup();
        VideoView video = (VideoView) ((IjkPlayerView) player.get().findViewById(R.id.player_view)).getChildAt(0);
        assertTrue(ReadSdkStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "http://m.readsdk.example/read_home/media/9401.mp4".equals(shadowOf(video).getVideoPath());
        }));

        // the running player gets the second course's intent, as its start flags send it
        IntentUtil.gotoReadAct(host, new Intent().putExtra("assetsType", 1).putExtra("resType", 5)
                .putExtra("resId", 502L).putExtra("resName", "红楼梦").putExtra("chapterId", 9202L));
        assertTrue(ReadSdkStart.await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        // The second intent goes to the existing player; no second activity is built.
        player.newIntent(started[0]);
        assertTrue(ReadSdkStart.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Course 502, chapter 9202, resolves to an mp3 path, which is set on the same
            // VideoView.
            return "http://m.readsdk.example/read_home/media/9202.mp3".equals(shadowOf(video).getVideoPath());
        }));
    }
}

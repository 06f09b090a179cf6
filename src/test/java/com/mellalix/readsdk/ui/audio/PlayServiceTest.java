/*
 * Exercises the audio service under Robolectric against StandInServer. The first test goes from a
 * detail screen's play button through AudioPlayActivity into PlayService, then moves to the next
 * chapter and pauses with a headset click. The second test starts a chapter directly and checks
 * that a transient focus loss resumes at the same position. Each test sets up ShadowMediaPlayer so
 * every new player is captured in the static field and emulates invalid-state errors. The test
 * passes service intents to a ServiceController through deliver(), and ReadSdkStart.await polls
 * until asynchronous work lands.
 */
package com.mellalix.readsdk.ui.audio;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ui.audio.playbar.NormalPlayBarView;
import com.mellalix.readsdk.ui.audio.receiver.MediaButtonReceiver;
import com.mellalix.readsdk.ui.audio.service.PlayService;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;
import com.mellalix.readsdk.ui.reader.activity.AudioPlayActivity;
import com.sdk.IntentClient;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio book opened from its detail's 开始播放 plays in PlayService, goes on to the next chapter and pauses. */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    /**
     * Holds the last MediaPlayer created, as the create listener stores it. Assertions read the
     * field inside their lambdas, so they always see whichever player was made last.
     */
    private static MediaPlayer player;

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void anAudioBookPlaysGoesOnAndPauses() throws Exception {
        // The returned context is cast to Application so shadowOf(app) can hand back the service
        // intents the app started.
        Application app = (Application) ReadSdkStart.start();
        // Every data source reports a 60-second duration and no preparation delay, so preparing
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // as on a device: start() on the fresh player (PlayService resumes a prepared one first) is an
        // ignored error (-38) of the player, not a crash
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            PlayServiceTest.player = player;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // The login must succeed before the detail opens; its message is compared with the SDK's
        // success text.
        assertEquals("登录成功", ReadSdkStart.login("0000"));
        // the audio book's detail, as the main app opens it, and its 开始播放 once its info and chapters are in
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Detail of resource 502, parsed from JSON as the host app passes it. gotoDetailsAct only
        // records a started activity on host, which the next line builds from that intent.
        IntentClient.gotoDetailsAct(host, new Gson().fromJson("{\"resourceInfo\":{\"resId\":502,\"type\":4}}", ColumnResEty.class));
        ActivityController<DetailsActivity> detail = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TextView play = detail.get().findViewById(R.id.tv_start_read);
        TextView chapters = detail.get().findViewById(R.id.tv_book_chapter);
        // Both texts change only after the detail's requests are answered, so the test waits for
        // both before clicking.
        assertTrue(ReadSdkStart.await(() -> "开始播放".equals(play.getText().toString())
                && chapters.getText().toString().startsWith("查看目录")));
        play.performClick();
        // The click starts AudioPlayActivity rather than playing in place; its intent is captured
        // to build that screen.
        Intent screen = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(AudioPlayActivity.class.getName(), screen.getComponent().getClassName());
        // the player covers the detail, which the system pauses and stops; its play bar is shown
        // without its spin, which Robolectric runs to the end (Integer.MAX_VALUE turns) whether or
        // not its window draws
        detail.pause().stop();
        ((NormalPlayBarView) detail.get().findViewById(R.id.play_bar)).setShowAnim(false);
        // Building the player screen sends its service commands to the app. They are only recorded
        // here, and deliver() hands them on later.
        Robolectric.buildActivity(AudioPlayActivity.class, screen).setup();

        // the commands the screen sent (the chapter to play, once each answer with its chapters is in),
        // as the system hands them to the service
        assertTrue(ReadSdkStart.await(ReadSdkStart::answered));
        // The service is only created here; onStartCommand runs once for each intent deliver()
        // passes in.
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class).create();
        deliver(app, service);
        // Playback is confirmed three ways: the chapter list has loaded, the first chapter is
        // named, and the captured player is actually playing.
        assertTrue(ReadSdkStart.await(() -> PlayService.playingInfo.getResChaptersEty() != null
                && "第一回".equals(PlayService.playingInfo.getChapterName()) && player.isPlaying()));

        // Kept to prove that the next command switches the audio source, not just the chapter's
        // metadata.
        String first = PlayService.playingInfo.getPlayUrl();
        // The next action goes straight to the controller with start id 2, after the 1 deliver()
        // used.
        service.withIntent(PlayService.getNextAction(app)).startCommand(0, 2);
        // the next chapter's file, not the first one still playing
        assertTrue(ReadSdkStart.await(() -> PlayService.playingInfo.getChapterId() == 9202L
                && !first.equals(PlayService.playingInfo.getPlayUrl()) && player.isPlaying()));
        assertEquals("第二回", PlayService.playingInfo.getChapterName());
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification while playing: updates for the new chapter replace it rather
        // than adding more.
        assertEquals(1, shadowOf(notes).size());
        // the notification's cover loads (one per update) re-post it when they land, so they finish first
        assertTrue(ReadSdkStart.await(ReadSdkStart::answered));

        // the headset button (one click), as the system hands it to the media-button receiver
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            new MediaButtonReceiver().onReceive(app, new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        }
        // Advances the main looper clock by 600 ms so any delayed handling of the click runs
        // before the commands it started are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        deliver(app, service);
        assertTrue(ReadSdkStart.await(() -> !player.isPlaying()));
        // Pausing removes the notification entirely.
        assertEquals(0, shadowOf(notes).size());
        detail.destroy();   // it listens on the SDK's event bus, which outlives the test
    }

    @Test
    public void regainedAudioFocusGoesOnWhereTheChapterPaused() throws Exception {
        Application app = (Application) ReadSdkStart.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            PlayServiceTest.player = player;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        // A chapter list for resource 502 saved locally, with two free chapters joined by &&. This
        // lets the second test play 9201 without going through a detail screen.
        ResChaptersBean chapters = new ResChaptersBean(502);
        chapters.setChapterIds("9201&&9202");
        chapters.setChapterNames("第一回&&第二回");
        chapters.setIsFree("1&&1");
        chapters.save();
        ServiceController<PlayService> service = Robolectric.buildService(PlayService.class).create();
        // The set-chapter command is sent straight to the service, in place of the screens the
        // first test used.
        service.withIntent(PlayService.getSetChapterAction(app, 502, 9201)).startCommand(0, 1);
        assertTrue(ReadSdkStart.await(() -> player.isPlaying()));
        // Five seconds of looper time advance the shadow player's position, which gives a resume
        // point to check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // a call takes the focus for a while and gives it back
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // This is the focus listener the service passed with its last request. Calling it directly
        // plays the part of the system.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(ReadSdkStart.await(() -> player.isPlaying()));
        // At least 5000 ms in, so playback went on from the paused position instead of restarting
        // at 0.
        assertTrue(player.getCurrentPosition() >= 5000);
        // paused again, since the play bar of later screens spins while a chapter plays
        service.withIntent(PlayService.getPauseAction(app)).startCommand(0, 2);
        assertTrue(ReadSdkStart.await(() -> !player.isPlaying()));
    }

    /**
     * Delivers the service intents the app started, oldest first, until none are left, each with
     * start id 1.
     */
    private static void deliver(Application app, ServiceController<PlayService> service) {
        Intent command;
        while ((command = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(command).startCommand(0, 1);
        }
    }
}

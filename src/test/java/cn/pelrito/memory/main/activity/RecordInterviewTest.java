/*
 * Opens RecordVideoNewActivity and RecordVoiceNewActivity directly, passing a MineResource with
 * selected questions of category 3 in the "mine_resource" extra. setUp starts
 * server.StandInServer, signs in and grants camera, audio and storage permissions, so the screens
 * start without a permission request. The preview surface is handed over by calling the
 * TextureView's own listener, and posted work is run by idling the main looper before each check.
 */
package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

/**
 * Recording an interview's questions on video: the screen shows the first question still to
 * record; with no camera here the recorded part fails, and going on to the next question is
 * refused with the reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordInterviewTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        MemoryTestUser.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.StandInServer.stop();
    }

    /**
     * Builds a selected question of category 3. A non-null mediaPath marks it as already recorded;
     * the screens skip such questions when they pick the current one.
     */
    private static CommonConfig question(int id, String name, String mediaPath) {
        CommonConfig config = new CommonConfig();
        config.id = id;
        config.pId = 3;
        config.name = name;
        config.mediaPath = mediaPath;
        config.isSelected = true;
        return config;
    }

    @Test
    public void failedRecordingKeepsTheQuestion() throws Exception {
        InterviewInfo info = new InterviewInfo();
        info.setName("王奶奶");
        TreeMap<Integer, java.util.List<CommonConfig>> selected = new TreeMap<>();
        // 31 already has a video path and 32 has none, so the screen opens on 32.
        selected.put(3, new ArrayList<>(Arrays.asList(question(31, "您在哪里出生？", "/done/31.mp4"),
                question(32, "小时候最难忘的事是什么？", null))));
        info.setSelectedQuestions(selected);
        MineResource interview = new MineResource();
        interview.type = 4;
        interview.resId = "i1";
        interview.interviewInfo = info;
        Intent intent = new Intent(app, RecordVideoNewActivity.class).putExtra("mine_resource", interview);
        RecordVideoNewActivity activity = Robolectric.buildActivity(RecordVideoNewActivity.class, intent).setup().get();

        assertEquals("当前问题：小时候最难忘的事是什么？", ((TextView) activity.findViewById(R.id.current_question)).getText().toString());
        // the preview's surface comes up, as the display gives it on a device
        android.view.TextureView preview = activity.findViewById(R.id.textureView);
        // A SurfaceTexture of 480 by 640 is passed to the listener, as the display would on a
        // device, so the screen goes on to set up recording.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 480, 640);
        // The record tap runs with no camera behind the preview, so recording produces no video.
        activity.findViewById(R.id.record_iv).performClick();
        ShadowLooper.idleMainLooper();
        // Next is refused while the current question has no video.
        activity.findViewById(R.id.next_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("当前问题还未录制任何视频", ShadowToast.getTextOfLatestToast());
        // The current question stays on 32 after the refusal.
        assertEquals("当前问题：小时候最难忘的事是什么？", ((TextView) activity.findViewById(R.id.current_question)).getText().toString());
    }

    @Test
    public void completingBeforeAnyRecordingLeavesTheVoiceScreenWorking() throws Exception {
        InterviewInfo info = new InterviewInfo();
        TreeMap<Integer, java.util.List<CommonConfig>> selected = new TreeMap<>();
        selected.put(3, new ArrayList<>(Arrays.asList(question(32, "小时候最难忘的事是什么？", null))));
        info.setSelectedQuestions(selected);
        MineResource interview = new MineResource();
        interview.type = 3;
        interview.resId = "i2";
        interview.interviewInfo = info;
        Intent intent = new Intent(app, RecordVoiceNewActivity.class).putExtra("mine_resource", interview);
        RecordVoiceNewActivity activity = Robolectric.buildActivity(RecordVoiceNewActivity.class, intent).setup().get();
        // Wall-clock time at opening, measured with System.currentTimeMillis.
        long opened = System.currentTimeMillis();
        android.view.TextureView preview = activity.findViewById(R.id.textureView);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 480, 640);
        // complete is taken a second or more after the screen opened, with nothing recorded yet
        while (System.currentTimeMillis() - opened <= 1000) {
            Thread.sleep(20);
        }
        activity.findViewById(R.id.record_complete_iv).performClick();
        ShadowLooper.idleMainLooper();

        // the screen's back button still leaves it
        activity.findViewById(R.id.back_img).performClick();
        // The back button still finishes the screen after the early complete.
        assertTrue(activity.isFinishing());
    }
}

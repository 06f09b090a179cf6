package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.db.ResourceDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.QuestionsModel;

import com.calvemex.widget.view.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Creating an interview project: the interviewee's questions are chosen by category (suggested
 * ones and own ones added on the server) and the interview is saved locally.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewProjectTest {
    private Application app;
    private CommonConfig childhood;

    @Before
    public void setUp() throws Exception {
        server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        MemoryTestUser.signIn();
        childhood = config(3, "童年", 0);
        config(31, "您在哪里出生？", 3);
        config(32, "小时候最难忘的事是什么？", 3);
    }

    @After
    public void tearDown() {
        server.StandInServer.stop();
    }

    private CommonConfig config(int id, String name, int pId) {
        return config("question", id, name, pId);
    }

    private CommonConfig config(String type, int id, String name, int pId) {
        CommonConfig config = new CommonConfig();
        config.id = id;
        config.name = name;
        config.pId = pId;
        ConfigDao.saveConfig(app, type, config);
        return config;
    }

    private static void clickRightText(android.app.Activity activity) {
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
    }

    @Test
    public void allQuestionsOfACategoryAreSavedWithTheInterview() throws Exception {
        InterviewInfo info = new InterviewInfo();
        info.setName("王奶奶");
        Intent intent = new Intent(app, SuggestProblemActivity.class).putExtra("interview_info", info);
        SuggestProblemActivity activity = Robolectric.buildActivity(SuggestProblemActivity.class, intent).setup().get();
        MemoryTestUser.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        activity.findViewById(R.id.all_tv).performClick();
        MemoryTestUser.await(() -> activity.getSelectedConfigs(3) != null && activity.getSelectedConfigs(3).size() == 2);
        clickRightText(activity);
        MemoryTestUser.await(activity::isFinishing);

        assertEquals(InterviewDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<MineResource> interviews = new ResourceDao(app).getMineResources(0, 0, 0).getData();
        assertEquals(1, interviews.size());
        assertEquals("王奶奶", interviews.get(0).title);
    }

    @Test
    public void birthPlaceIsPickedFromTheCityTree() throws Exception {
        config("city", 110000, "北京市", 0);
        config("city", 110100, "北京市", 110000);
        config("city", 110101, "东城区", 110100);
        NewInterviewActivity activity = Robolectric.buildActivity(NewInterviewActivity.class).setup().get();
        MemoryTestUser.await(() -> {
            activity.findViewById(R.id.birth_place_layout).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        for (TextView button : PhotoProjectTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }

        assertEquals("北京市东城区", ((TextView) activity.findViewById(R.id.birth_place_tv)).getText().toString());
    }

    @Test
    public void ownQuestionIsAddedOnTheServerAndKept() throws Exception {
        Intent intent = new Intent(app, AddQuestionActivity.class).putExtra("common_config", childhood);
        AddQuestionActivity activity = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.question_edit)).setText("您的第一位老师是谁？");
        clickRightText(activity);
        MemoryTestUser.await(activity::isFinishing);

        boolean kept = false;
        for (CommonConfig question : new QuestionsModel(app).getSubQuestionsById(3)) {
            kept |= question.name.equals("您的第一位老师是谁？") && question.id == 10000;
        }
        assertTrue(kept);
    }

    @Test
    public void emptyOwnQuestionIsNotSent() throws Exception {
        Intent intent = new Intent(app, AddQuestionActivity.class).putExtra("common_config", childhood);
        AddQuestionActivity activity = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        clickRightText(activity);
        ShadowLooper.idleMainLooper();

        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new QuestionsModel(app).getSubQuestionsById(3).size());
    }
}

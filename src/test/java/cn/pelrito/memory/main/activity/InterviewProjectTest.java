/*
 * Drives the interview screens under Robolectric by clicking real views. The static helpers in
 * PhotoProjectTest pop each started intent, build the activity it names, and hand finished
 * screens' results back to their callers. setUp starts the server, signs in and saves a question
 * category with id 3 and two child questions, 31 and 32. Several tests count on exactly those two.
 * The later tests skip the setup screens: they build interviews in ResourceDao, open
 * InterviewDetailActivity with them and check what the screen saves or shows after a delete, a
 * back press or a refused permission request. tearDown stops the server again.
 */
package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.db.ResourceDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.InterviewInfo;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.JobModel;
import cn.pelrito.memory.main.model.QuestionsModel;
import cn.pelrito.memory.main.net.LocalApiServiceImp;
import cn.pelrito.memory.main.utils.download.SpTool;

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

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Setting up an interview by the screens' controls: the interviewee's questions are chosen by
 * category (suggested ones and own ones added on the server), the interview is saved locally and
 * its recording starts.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewProjectTest {
    private Application app;
    /**
     * The parent config of questions 31 and 32. It is the config handed to AddQuestionActivity as
     * "common_config", so new questions land under category 3.
     */
    private CommonConfig childhood;

    @Before
    public void setUp() throws Exception {
        server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        MemoryTestUser.signIn();
        // pId 0 makes 3 a top-level category. The two questions saved next carry pId 3, so
        // getSubQuestionsById(3) starts with exactly two entries.
        childhood = config(3, "童年", 0);
        config(31, "您在哪里出生？", 3);
        config(32, "小时候最难忘的事是什么？", 3);
    }

    @After
    public void tearDown() {
        server.StandInServer.stop();
    }

    /**
     * Shorthand for saving a config under the "question" type, the kind every test here uses.
     */
    private CommonConfig config(int id, String name, int pId) {
        return config("question", id, name, pId);
    }

    /**
     * Saves through ConfigDao and returns the same object, so callers can go on to set mediaPath
     * or coverPath on it, or put it into an interview's selected questions.
     */
    private CommonConfig config(String type, int id, String name, int pId) {
        CommonConfig config = new CommonConfig();
        config.id = id;
        config.name = name;
        config.pId = pId;
        ConfigDao.saveConfig(app, type, config);
        return config;
    }

    /** The home's hot page: its add button, then a row of the menu it opens. */
    private static void tapInHotAddMenu(MainActivity main, int row) {
        // Climbs two parents from the hot list to the page that holds it. The mine page has its
        // own new_add_img (see PhotoProjectTest), so searching only inside this page picks the hot
        // page's button and menu.
        View hot = (View) main.findViewById(R.id.hot_talk_list_view).getParent().getParent();
        hot.findViewById(R.id.new_add_img).performClick();
        hot.findViewById(row).performClick();
    }

    /** The system's permission request the screen made, answered: all allowed or all refused. */
    private void answerPermissions(android.app.Activity screen, boolean allow) {
        // The permission request arrives as a started activity whose intent lists the asked
        // permissions under the extra key. The reply mirrors that intent with RESULT_OK, the same
        // names, and one result per name.
        Intent asked = shadowOf(app).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only granting makes the shadow application report the permissions as held. A denial
        // leaves them ungranted so any later check also sees them refused.
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(screen).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Runs the screen's result callback, which is posted to the main looper, before the test
        // goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the text at the right of the title bar, which is how these screens confirm their input.
     */
    private static void clickRightText(android.app.Activity activity) {
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
    }

    /**
     * The hot page's add menu, 新建采访: the interviewee's rows filled by their screens and pickers,
     * the childhood questions all chosen, the interview saved; 开始采访 and 录视频, the camera, microphone
     * and storage allowed, open the recorder on the first question.
     */
    @Test
    public void anInterviewIsSetUpFromTheHotPageAndOpensTheRecorder() throws Exception {
        // the cities' flag lives in a process-wide preference, the city table in this test's database
        SpTool.putBoolean(app, Constant.SpKeys.INIT_CITY_CONFIG, false);
        // setup() runs create, start and resume, so the home screen begins its loading right away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // the jobs and cities the pickers offer and the questions come with the module's config download
        MemoryTestSupport.await(() -> new JobModel(app).getSubJobsById(1).size() == 2
                && !new ConfigModel(app, "city").getMainConfigs().isEmpty()
                && !new ConfigModel(app, "tag").getSubConfigsById(7, new int[]{72}).isEmpty());
        // new_interview_tv is a row in the hot page's add menu, and it opens NewInterviewActivity.
        tapInHotAddMenu(main, R.id.new_interview_tv);

        NewInterviewActivity form = PhotoProjectTest.opened(NewInterviewActivity.class);
        form.findViewById(R.id.name_layout).performClick();
        InputNameActivity name = PhotoProjectTest.opened(InputNameActivity.class);
        ((EditText) name.findViewById(R.id.name_edit)).setText("王奶奶");
        clickRightText(name);
        // The name screen has finished with its result, and handing that result to the form fills
        // the name row.
        PhotoProjectTest.answered(form, name);
        // Each of these rows opens a picker dialog, and 确定 accepts the picker's current choice.
        // For the birth place that is the first city, as the assertion after the loop shows.
        for (int row : new int[]{R.id.gender_layout, R.id.birthday_layout, R.id.professional_layout,
                R.id.birth_place_layout, R.id.interview_place_layout}) {
            form.findViewById(row).performClick();
            PhotoProjectTest.tapInDialog("确定");
        }
        assertEquals("北京市东城区东华门街道", ((TextView) form.findViewById(R.id.birth_place_tv)).getText().toString());
        form.findViewById(R.id.personal_profile_layout).performClick();
        PersonalProfileActivity profile = PhotoProjectTest.opened(PersonalProfileActivity.class);
        ((EditText) profile.findViewById(R.id.desc_edit)).setText("退休教师");
        clickRightText(profile);
        PhotoProjectTest.answered(form, profile);
        // Confirming the filled form opens SuggestProblemActivity to choose questions.
        clickRightText(form);

        SuggestProblemActivity questions = PhotoProjectTest.opened(SuggestProblemActivity.class);
        MemoryTestUser.await(() -> !questions.getSupportFragmentManager().getFragments().isEmpty());
        // all_tv selects every question of the shown category. Category 3 has two, so the wait
        // ends once both 31 and 32 are selected.
        questions.findViewById(R.id.all_tv).performClick();
        MemoryTestUser.await(() -> questions.getSelectedConfigs(3) != null && questions.getSelectedConfigs(3).size() == 2);
        clickRightText(questions);
        // The screen finishes after saving. One interview titled with the entered name must then
        // be stored.
        MemoryTestUser.await(questions::isFinishing);
        List<MineResource> interviews = new ResourceDao(app).getMineResources(0, 0, 0).getData();
        assertEquals(1, interviews.size());
        assertEquals("王奶奶", interviews.get(0).title);

        InterviewDetailActivity detail = PhotoProjectTest.opened(InterviewDetailActivity.class);
        PhotoProjectTest.tap(detail.getWindow().getDecorView(), "开始采访");
        ChooseRecordTypeActivity type = PhotoProjectTest.opened(ChooseRecordTypeActivity.class);
        type.findViewById(R.id.record_video_tv).performClick();
        // Confirms the dialog that the record-video choice raises, before the chosen type is
        // returned to the detail screen.
        MemoryTestSupport.confirm();
        PhotoProjectTest.answered(detail, type);
        // The recorder opens only after the camera, microphone and storage are allowed. It shows
        // question 31, the first one of category 3.
        answerPermissions(detail, true);
        RecordVideoNewActivity recorder = PhotoProjectTest.opened(RecordVideoNewActivity.class);
        assertEquals("当前问题：您在哪里出生？", ((TextView) recorder.findViewById(R.id.current_question)).getText().toString());
    }

    /**
     * A recorded interview (its first question's video on the device) chosen for a video project:
     * the hot page's 上传照片, the new project's 采访项目 row, the interview's question, 确定(1).
     */
    @Test
    public void aRecordedQuestionIsChosenForAVideoProject() throws Exception {
        // The file at the question's mediaPath marks it as recorded on the device. The three bytes
        // are only there so the file exists.
        File video = new File(app.getCacheDir(), "q31.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        CommonConfig asked = config(31, "您在哪里出生？", 3);
        asked.mediaPath = video.getPath();
        // The selected questions are keyed by category id. Here category 3 holds only question 31.
        TreeMap<Integer, List<CommonConfig>> chosen = new TreeMap<>();
        chosen.put(3, new ArrayList<>(Collections.singletonList(asked)));
        InterviewInfo info = new InterviewInfo();
        info.setName("王奶奶");
        info.setSelectedQuestions(chosen);
        MineResource interview = new MineResource();
        // Type 2 is the value every interview in these tests is saved with. The photo projects in
        // PhotoProjectTest use 1.
        interview.type = 2;
        interview.resId = "i1";
        interview.title = "王奶奶";
        interview.createTime = System.currentTimeMillis();
        interview.interviewInfo = info;
        new ResourceDao(app).saveInterview(interview);

        // pic_upload_tv, the hot menu's 上传照片 row, opens NewProjectActivity to choose the kind of
        // project.
        tapInHotAddMenu(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get(),
                R.id.pic_upload_tv);
        NewProjectActivity kinds = PhotoProjectTest.opened(NewProjectActivity.class);
        kinds.findViewById(R.id.new_interview_tv).performClick();
        CreateInterviewProjectActivity create = PhotoProjectTest.opened(CreateInterviewProjectActivity.class);
        RecyclerView list = create.findViewById(R.id.interview_list_view);
        // The list fills asynchronously, so the test waits for its single row: the interview saved
        // above.
        MemoryTestUser.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        InterviewResourceSelectActivity select = PhotoProjectTest.opened(InterviewResourceSelectActivity.class);
        ((RecyclerView) select.findViewById(R.id.question_rv)).getChildAt(0).performClick();
        select.findViewById(R.id.sure_btn).performClick();
        PhotoProjectTest.answered(create, select);
        TextView confirm = create.findViewById(R.id.confirm_button);
        // The count in the button's text follows the number of chosen questions, here one.
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();

        EditProjectInfoActivity project = PhotoProjectTest.opened(EditProjectInfoActivity.class);
        // The project screen receives type 4 and a list of InterviewInfo under "interview_info",
        // the first of which is the chosen interview.
        assertEquals(4, project.getIntent().getIntExtra("type", 0));
        List<?> interviews = (List<?>) project.getIntent().getSerializableExtra("interview_info");
        assertEquals("王奶奶", ((InterviewInfo) interviews.get(0)).getName());
    }

    /** Eleven saved interviews, titled the other way round from their dates: the second page holds the oldest. */
    @Test
    public void theSecondPageOfInterviewsHoldsTheOldest() throws Exception {
        // Each pass saves one interview. i = 0 gives title 采访K and createTime 1000, the oldest. i
        // = 10 gives 采访A and createTime 1010, the newest.
        for (int i = 0; i < 11; i++) {
            InterviewInfo info = new InterviewInfo();
            info.setSelectedQuestions(new TreeMap<>());
            MineResource interview = new MineResource();
            interview.type = 2;
            interview.resId = "i" + i;
            interview.title = "采访" + (char) ('K' - i);
            interview.createTime = 1000 + i;
            interview.interviewInfo = info;
            new ResourceDao(app).saveInterview(interview);
        }
        // Page index 1 is the second page. It holds one item, so the first page took ten of the
        // eleven. That item is i0, so the pages run newest first.
        List<MineResource> second = new LocalApiServiceImp(app).getInterview(1, true).blockingFirst().getData();
        assertEquals(1, second.size());
        assertEquals("i0", second.get(0).resId);
    }

    /** A video interview's 开始采访 with the camera, microphone and storage refused: 需要权限, with 去设置. */
    @Test
    public void refusedPermissionsPromptForTheSettings() throws Exception {
        InterviewInfo info = new InterviewInfo();
        info.setName("王奶奶");
        TreeMap<Integer, List<CommonConfig>> chosen = new TreeMap<>();
        chosen.put(3, new ArrayList<>(Collections.singletonList(config(31, "您在哪里出生？", 3))));
        info.setSelectedQuestions(chosen);
        MineResource interview = new MineResource();
        interview.type = 2;
        interview.resId = "i1";
        interview.interviewInfo = info;
        // This interview is passed only in the intent, not saved in ResourceDao.
        Intent intent = new Intent(app, InterviewDetailActivity.class).putExtra("mine_resource", interview);
        InterviewDetailActivity detail = Robolectric.buildActivity(InterviewDetailActivity.class, intent).setup().get();
        PhotoProjectTest.tap(detail.getWindow().getDecorView(), "开始采访");
        // Refusing every asked permission makes the detail screen show a dialog. Its texts are
        // gathered and checked for 需要权限 and 去设置.
        answerPermissions(detail, false);

        List<String> prompt = new ArrayList<>();
        for (TextView text : PhotoProjectTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            prompt.add(text.getText().toString());
        }
        assertTrue(prompt.toString(), prompt.contains("需要权限") && prompt.contains("去设置"));
    }

    /** A question with its video recorded on the device and a cover beside it. */
    private CommonConfig recorded(CommonConfig question) throws IOException {
        // The file is named after the question id, so question 43 gets q43.mp4 in the cache dir.
        File video = new File(app.getCacheDir(), "q" + question.id + ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        question.mediaPath = video.getPath();
        // The cover path is the video path plus ".jpg". No file is written for it; the path is
        // only compared after saving.
        question.coverPath = video.getPath() + ".jpg";
        return question;
    }

    /** A saved interview of these categories' questions, opened on its detail screen. */
    private InterviewDetailActivity detailOf(TreeMap<Integer, List<CommonConfig>> chosen) throws Exception {
        InterviewInfo info = new InterviewInfo();
        info.setName("王奶奶");
        info.setSelectedQuestions(chosen);
        MineResource interview = new MineResource();
        interview.type = 2;
        interview.resId = "i1";
        interview.title = "王奶奶";
        interview.createTime = System.currentTimeMillis();
        interview.interviewInfo = info;
        // The interview is both saved and passed in the intent. Tests that later read ResourceDao
        // then see the row the screen updates.
        new ResourceDao(app).saveInterview(interview);
        Intent intent = new Intent(app, InterviewDetailActivity.class).putExtra("mine_resource", interview);
        return Robolectric.buildActivity(InterviewDetailActivity.class, intent).setup().get();
    }

    /** The detail screen's row of this question, or null. */
    private static TextView question(InterviewDetailActivity detail, String name) {
        for (TextView text : PhotoProjectTest.texts(detail.findViewById(R.id.problem_container), new ArrayList<>())) {
            // Only views with the question_tv id count, so other texts that happen to hold the
            // same words are not mistaken for the row.
            if (text.getId() == R.id.question_tv && name.contentEquals(text.getText())) {
                return text;
            }
        }
        // Null when the row is gone. Callers use this to wait for a deleted question to disappear.
        return null;
    }

    /** A long press on the question's row, 删除 in its menu, then 确定. */
    private static void delete(InterviewDetailActivity detail, String name) throws Exception {
        ((View) question(detail, name).getParent().getParent()).performLongClick();
        // The long press leaves an AlertDialog as the latest dialog, and its list items are
        // matched by label.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each item view is built from the adapter to read its label. The click then uses
            // position i for both position and id.
            TextView item = (TextView) menu.getAdapter().getView(i, null, menu);
            if ("删除".contentEquals(item.getText())) {
                menu.performItemClick(item, i, i);
            }
        }
        // Confirms the delete question that follows the menu choice.
        MemoryTestSupport.confirm();
    }

    /** The question on screen, the last of a later category's three, deleted: the one before it is selected. */
    @Test
    public void deletingTheQuestionOnScreenSelectsThePreviousOneOfItsCategory() throws Exception {
        // A second top-level category, 4, placed after 3 in the TreeMap, so its questions come
        // later on the screen.
        config(4, "求学", 0);
        TreeMap<Integer, List<CommonConfig>> chosen = new TreeMap<>();
        chosen.put(3, new ArrayList<>(Collections.singletonList(config(31, "您在哪里出生？", 3))));
        chosen.put(4, new ArrayList<>(Arrays.asList(config(41, "您在哪里上学？", 4), config(42, "您的老师是谁？", 4),
                recorded(config(43, "您最喜欢哪门课？", 4)))));
        // the screen opens on the only recorded question
        InterviewDetailActivity detail = detailOf(chosen);
        // Category 4 holds 41, 42, 43, and 43 is on screen. After its deletion the expected
        // selection is 42, the one just before it in the same category, not question 31 of
        // category 3.
        delete(detail, "您最喜欢哪门课？");
        MemoryTestSupport.await(() -> question(detail, "您最喜欢哪门课？") == null
                && question(detail, "您的老师是谁？").isSelected());
    }

    /** A question not yet recorded, deleted: it is gone from the saved interview too. */
    @Test
    public void anUnrecordedQuestionDeletedIsGoneFromTheSavedInterview() throws Exception {
        TreeMap<Integer, List<CommonConfig>> chosen = new TreeMap<>();
        chosen.put(3, new ArrayList<>(Arrays.asList(recorded(config(31, "您在哪里出生？", 3)), config(32, "小时候最难忘的事是什么？", 3))));
        InterviewDetailActivity detail = detailOf(chosen);
        delete(detail, "小时候最难忘的事是什么？");
        // Category 3 started with two questions. Only the recorded one, 31, should remain in the
        // stored interview.
        MemoryTestSupport.await(() -> new ResourceDao(app).getMineResources(0, 0, 0).getData().get(0)
                .interviewInfo.getSelectedQuestions().get(3).size() == 1);
    }

    /** The first category's only question, the one on screen, deleted, then back: saved with the next one's cover. */
    @Test
    public void backAfterTheFirstCategoryLostItsOnlyQuestionSavesTheInterview() throws Exception {
        config(4, "求学", 0);
        TreeMap<Integer, List<CommonConfig>> chosen = new TreeMap<>();
        chosen.put(3, new ArrayList<>(Collections.singletonList(recorded(config(31, "您在哪里出生？", 3)))));
        CommonConfig school = recorded(config(41, "您在哪里上学？", 4));
        chosen.put(4, new ArrayList<>(Collections.singletonList(school)));
        InterviewDetailActivity detail = detailOf(chosen);
        // Category 3 loses its only question. The screen must then move to 41, the first question
        // of category 4.
        delete(detail, "您在哪里出生？");
        MemoryTestSupport.await(() -> question(detail, "您在哪里上学？").isSelected());
        detail.onBackPressed();
        MemoryTestSupport.await(detail::isFinishing);
        // The interview's saved cover becomes that of question 41, that is, its video path plus
        // ".jpg".
        assertEquals(school.coverPath, new ResourceDao(app).getMineResources(0, 0, 0).getData().get(0).cover);
    }

    @Test
    public void ownQuestionIsAddedOnTheServerAndKept() throws Exception {
        Intent intent = new Intent(app, AddQuestionActivity.class).putExtra("common_config", childhood);
        // The activity is opened directly with category 3 instead of through the screens.
        AddQuestionActivity activity = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.question_edit)).setText("您的第一位老师是谁？");
        clickRightText(activity);
        MemoryTestUser.await(activity::isFinishing);

        boolean kept = false;
        for (CommonConfig question : new QuestionsModel(app).getSubQuestionsById(3)) {
            // Every question of category 3 is scanned, and the new one must be stored with the
            // text entered and id 10000.
            kept |= question.name.equals("您的第一位老师是谁？") && question.id == 10000;
        }
        assertTrue(kept);
    }

    @Test
    public void emptyOwnQuestionIsNotSent() throws Exception {
        Intent intent = new Intent(app, AddQuestionActivity.class).putExtra("common_config", childhood);
        AddQuestionActivity activity = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        clickRightText(activity);
        // The toast is shown from the main looper, so it has to be idled before reading it.
        ShadowLooper.idleMainLooper();

        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        // Still only the two questions saved in setUp, so nothing was added for the empty text.
        assertEquals(2, new QuestionsModel(app).getSubQuestionsById(3).size());
    }
}

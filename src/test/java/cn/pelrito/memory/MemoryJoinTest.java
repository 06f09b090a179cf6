/*
 * Drives the memory SDK through the calls the main app makes on MemoryUtils: init, login with an
 * SSO token fetched from StandInServer, opening the SDK's main screen and logging out. It also
 * taps the 记忆 tile on the main app's resources tab and follows the intent into the module. Two
 * tests read the SDK's local store directly: config tables filled by a background download, and a
 * photo project written and read back through ProjectDao. One StandInServer serves the whole
 * class, and every test calls Memoryinit again on the same application. Results that arrive on
 * worker threads are awaited by draining the main looper.
 */
package cn.pelrito.memory;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.app.ConfigDelegate;
import cn.pelrito.memory.main.activity.MainActivity;
import cn.pelrito.memory.main.activity.PhotoProjectTest;
import cn.pelrito.memory.main.db.ProjectDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.JobModel;
import cn.pelrito.memory.main.model.QuestionsModel;
import cn.pelrito.memory.main.model.UserModel;

import com.drarorel.android.nlc.fragment.ZiyuanFragment_v3;
import com.drarorel.android.nlc.utils.MemoryUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The memory SDK as the main app joins it (MemoryUtils, the 记忆 tile) and its local store.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryJoinTest {

    /**
     * Runs once per class, not per test, so whatever the server holds persists from one test of
     * this class to the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds (requests answer on their own threads). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, each pass draining the main looper and then sleeping 50 ms, so
        // the wait is bounded at about 5 s plus the looper work; it stops early as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a condition that came true on the last pass still
        // passes, and a timeout fails with a plain message instead of a later null dereference.
        assertTrue("timed out", condition.call());
    }

    /** The SSO token the main app gets when the reader logs in. */
    private static String ssoToken() throws Exception {
        // Logs in with HttpURLConnection, outside the SDK's own networking; setDoOutput makes the
        // request a POST carrying the form-encoded username and password.
        HttpURLConnection c = (HttpURLConnection) new URL("https://app.library.example/app/newLogin").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=reader01&password=secret01".getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole body as one token, which is parsed as
        // JSON; a reply without an ssotoken field throws JSONException and fails the calling test.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next()).getString("ssotoken");
        }
    }

    @Test
    public void hostLoginGivesTheSdkItsUserAndOpensItsMainScreen() throws Exception {
        final Application app = ApplicationProvider.getApplicationContext();
        MemoryUtils.Memoryinit(app);
        // A fresh init is expected to report no login until a token is handed over.
        assertFalse(UserModel.isLogin());

        // isLogin turns true as soon as the token is handed over, but the user record arrives
        // later from a request, hence the await before reading it.
        MemoryUtils.MemoryLogin(ssoToken(), "");
        assertTrue(UserModel.isLogin());
        await(() -> UserModel.getUserInfo(app) != null);
        UserInfo user = UserModel.getUserInfo(app);
        assertEquals("reader01", user.name);
        // The user id comes back as the string "1", not a number.
        assertEquals("1", UserModel.getUserId(app));

        MemoryUtils.MemoryStartActivity(app);
        // Robolectric records started activities instead of launching them; getNextStartedActivity
        // takes the oldest recorded intent, here the one MemoryStartActivity sent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Logout has to clear both the login flag and the cached user.
        MemoryUtils.MemoryUnLogin();
        assertFalse(UserModel.isLogin());
        assertNull(UserModel.getUserInfo(app));
    }

    /** The main app's resources tab, its 记忆 tile tapped: the module opens on its hot talks with the reader. */
    @Test
    public void theMemoryTileOpensTheModuleWithTheReaderLoggedIn() throws Exception {
        final Application app = ApplicationProvider.getApplicationContext();
        MemoryUtils.Memoryinit(app);
        MemoryUtils.MemoryLogin(ssoToken(), "");
        // The main app's own MainActivity, a different class from the SDK's MainActivity imported
        // above; setup runs it through create, start and resume.
        ActivityController<com.drarorel.android.nlc.activity.MainActivity> host =
                Robolectric.buildActivity(com.drarorel.android.nlc.activity.MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The looper is drained after the tap so the fragment transaction for the resources tab
        // completes and its list is laid out.
        host.get().findViewById(com.drarorel.android.nlc.R.id.rl_ziyuan).performClick();
        ShadowLooper.idleMainLooper();
        View resources = null;
        // Keeps the view of the last ZiyuanFragment_v3 among the attached fragments; if none is
        // attached, resources stays null and the next line throws.
        for (androidx.fragment.app.Fragment tab : host.get().getSupportFragmentManager().getFragments()) {
            resources = tab instanceof ZiyuanFragment_v3 ? tab.getView() : resources;
        }
        RecyclerView tiles = resources.findViewById(com.drarorel.android.nlc.R.id.recyclerview_free);
        View memoryTile = null;
        // Only children the RecyclerView has laid out are searched, so the 记忆 tile must be on
        // screen; if no tile's text views read 记忆, memoryTile stays null and the click throws.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            for (TextView text : PhotoProjectTest.texts(tiles.getChildAt(i), new ArrayList<>())) {
                memoryTile = "记忆".contentEquals(text.getText()) ? tiles.getChildAt(i) : memoryTile;
            }
        }
        memoryTile.performClick();

        Intent tile = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the tile's intent maps to the SDK's
        // MainActivity, whether the intent names a component or only an action.
        ResolveInfo target = app.getPackageManager().resolveActivity(tile, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // The recorded intent is launched by hand, since Robolectric does not start it on its own.
        MainActivity memory = Robolectric.buildActivity(MainActivity.class, tile).setup().get();
        // data.json: two sections of hot talks, three talks; the drawer names the reader
        await(() -> {
            RecyclerView hot = memory.findViewById(R.id.hot_talk_list_view);
            // 5 is the two section entries plus the three talks named in the comment above.
            return hot.getAdapter() != null && hot.getAdapter().getItemCount() == 5;
        });
        await(() -> "reader01".contentEquals(((TextView) memory.findViewById(R.id.user_name_tv)).getText()));
        host.destroy(); // frees the shelf's kept pages (one per process) for the next main screen
    }

    @Test
    public void aTokenTheServerDoesNotKnowLoadsNoUser() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MemoryUtils.Memoryinit(app);
        // Unlike the other tests there is no await: 20 fixed passes of about 50 ms give the
        // rejected user request time to answer, and then no user may be cached.
        MemoryUtils.MemoryLogin("no-such-token", "");
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertNull(UserModel.getUserInfo(app));
    }

    @Test
    public void configDownloadFillsTheConfigTable() throws Exception {
        final Application app = ApplicationProvider.getApplicationContext();
        MemoryUtils.Memoryinit(app);
        // ConfigDelegate.init sets off the config download whose tables the models below read.
        ConfigDelegate.init(app);
        final QuestionsModel questions = new QuestionsModel(app);
        final cn.pelrito.memory.main.model.ConfigModel tagModel = new cn.pelrito.memory.main.model.ConfigModel(app, "tag");
        // jobs, questions, relations, then tags are saved one after another on an io thread: wait for the last
        await(() -> questions.getMainQuestions().size() == 2 && new JobModel(app).getSubJobsById(1).size() == 2
                && !tagModel.getSubConfigsById(7, new int[]{72}).isEmpty());
        // Question 3 is the parent whose two sub-questions are read next; the first one in order
        // is the birthplace question.
        assertEquals("童年", questions.getNameById(3));
        List<CommonConfig> childhood = questions.getSubQuestionsById(3);
        assertEquals(2, childhood.size());
        assertEquals("您在哪里出生？", childhood.get(0).name);
        // getSubConfigsById takes the parent id 7 and an array of child ids, here only 72; the
        // first match's name is checked.
        List<CommonConfig> tags = tagModel.getSubConfigsById(7, new int[]{72});
        assertEquals("八十年代", tags.get(0).name);
    }

    @Test
    public void aPhotoProjectIsSavedAndReadBackWithItsPhotos() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        MemoryUtils.Memoryinit(app);
        UserInfo user = new UserInfo();
        user.id = 7;
        user.name = "reader07";
        // The user is cached directly with ObjUtils instead of logging in; nothing in this test
        // contacts the server.
        ObjUtils.saveObjToSp(app, user);

        MineResource project = new MineResource();
        project.type = 1;
        project.resId = "res-1";
        project.title = "老街";
        project.createTime = 1000L;
        project.state = 1;
        project.photoResources = new ArrayList<>();
        PhotoResource photo = new PhotoResource();
        photo.photoId = "p1";
        photo.setPhotoPath("/sdcard/p1.jpg");
        photo.setDesc("胡同口");
        project.photoResources.add(photo);
        ProjectDao dao = new ProjectDao(app);
        // A successful save is expected to report the error code "200".
        assertEquals("200", dao.saveProject(project).getErrorCode());

        // getProjects(0) must return only the project saved above, with its photo list restored,
        // path and description included.
        List<MineResource> saved = dao.getProjects(0).getData();
        assertEquals(1, saved.size());
        assertEquals("老街", saved.get(0).title);
        assertNotNull(saved.get(0).photoResources);
        assertEquals("/sdcard/p1.jpg", saved.get(0).photoResources.get(0).getPhotoPath());
        assertEquals("胡同口", saved.get(0).photoResources.get(0).getDesc());
    }
}

/*
 * Drives the upload of locally saved projects from ProjectDetailActivity. Each test starts
 * StandInServer, signs in through MemoryTestUser and saves a project with ProjectDao, then walks
 * the flow: the operate button, the mobile data notice, the tag screen for interviews only, and
 * the user protocol. After agreement, a successful upload turns the button to 审核中 and rewrites the
 * local project with the server's id and the uploaded file addresses. A project the server refuses
 * keeps its local id and its 去上传 button. The dialog and screen helpers come from PhotoProjectTest.
 */
package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.db.ProjectDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.Persons;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.entity.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploading and publishing a saved photo project once the user agreed to the protocol: its photos
 * go up block by block, then the project is published and is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProjectTest {
    private Application app;
    private UserInfo user;
    private server.StandInServer standIn;
    /**
     * Known bytes are written as the photo file, so the file the server serves after upload can be
     * compared byte for byte.
     */
    private final byte[] photoBytes = {10, 20, 30, 40, 50};

    @Before
    public void setUp() throws Exception {
        // The server is started before signIn, which fetches its token from the server's login
        // endpoint.
        standIn = server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        user = MemoryTestUser.signIn();
    }

    @After
    public void tearDown() {
        // The server is stopped after every test, so each test begins with a fresh start.
        server.StandInServer.stop();
    }

    /**
     * Writes the photo bytes to a cache file and saves a type 1 project with one photo, the same
     * file as cover, and tag 11 under key 1; resId stays local1 until an upload replaces it. The
     * refusal test passes an empty title.
     */
    private MineResource savedProject(String title) throws Exception {
        File file = new File(app.getCacheDir(), "gate.jpg");
        Files.write(file.toPath(), photoBytes);
        PhotoResource photo = new PhotoResource();
        photo.setPhotoPath(file.getPath());
        photo.photoId = "p1";
        photo.setDesc("城门");
        CommonConfig tag = new CommonConfig();
        tag.id = 11;
        photo.tags = new LinkedHashMap<>();
        photo.tags.put(1, new ArrayList<>(Collections.singletonList(tag)));
        MineResource project = new MineResource();
        project.cover = file.getPath();
        project.type = 1;
        project.state = 1;
        project.resId = "local1";
        project.title = title;
        project.createTime = System.currentTimeMillis();
        project.photoResources = new ArrayList<>(Collections.singletonList(photo));
        new ProjectDao(app).saveProject(project);
        return project;
    }

    /**
     * 去上传 on the project's detail, 确定 on the mobile data notice, an interview's tags confirmed,
     * 同意 on the user protocol.
     */
    private ProjectDetailActivity agreeToUpload(MineResource project) throws Exception {
        Intent intent = new Intent(app, ProjectDetailActivity.class).putExtra("mine_resource", project);
        ProjectDetailActivity activity = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.operate_btn).performClick();
        ShadowLooper.idleMainLooper(); // the dialog's words are bound on the next frame
        PhotoProjectTest.tapInDialog("确定");
        // Only interviews (type 2) pass through ChooseTagsActivity, whose confirmation is handed
        // back to the detail screen before the protocol appears.
        if (project.type == 2) {
            ChooseTagsActivity tags = PhotoProjectTest.opened(ChooseTagsActivity.class);
            PhotoProjectTest.clickRightText(tags);
            PhotoProjectTest.answered(activity, tags);
        }
        UserProtocolActivity protocol = PhotoProjectTest.opened(UserProtocolActivity.class);
        PhotoProjectTest.tap(protocol.getWindow().getDecorView(), "同意");
        // After 同意 the detail activity is expected to carry on with the upload, which the callers
        // then await.
        PhotoProjectTest.answered(activity, protocol);
        return activity;
    }

    @Test
    public void uploadedProjectIsPublishedForReview() throws Exception {
        ProjectDetailActivity activity = agreeToUpload(savedProject("城门"));
        TextView operate = activity.findViewById(R.id.operate_btn);
        // MemoryTestUser.await gives up silently after 200 passes, so the assertion below is what
        // fails if the upload never finishes.
        MemoryTestUser.await(() -> "审核中".contentEquals(operate.getText()));

        assertEquals("审核中", operate.getText().toString());
        List<MineResource> projects = new ProjectDao(app).getProjects(0).getData();
        assertEquals(1, projects.size());
        // "2" replaces local1: the id the server gave the published project.
        assertEquals("2", projects.get(0).resId);
        String url = projects.get(0).photoResources.get(0).getPhotoPath();
        // The expected address is built from the user id and the file name, gate.jpg.
        assertEquals("https://files.example/upload/" + user.id + "/memory/gate.jpg", url);
        // the cover is the photo's file: published at its uploaded address too
        List<JSONObject> published = standIn.store().table("memoryProjects");
        // The cover pointed at the same local file as the photo, so the last published row's cover
        // must be that same uploaded address.
        assertEquals(url, published.get(published.size() - 1).getString("cover"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Fetching the address must return exactly the five bytes written earlier, so every
            // block reached the server in order.
            assertArrayEquals(photoBytes, response.body().bytes());
        }
    }

    @Test
    public void uploadedInterviewIsPublishedWithItsPersons() throws Exception {
        File cover = new File(app.getCacheDir(), "cover.jpg");
        Files.write(cover.toPath(), photoBytes);
        File video = new File(app.getCacheDir(), "project.mp4");
        // The video's six bytes are separate from the cover's, so each file is uploaded on its
        // own.
        Files.write(video.toPath(), new byte[]{1, 1, 2, 3, 5, 8});
        Persons person = new Persons();
        person.name = "王奶奶";
        person.questions = new ArrayList<>();
        MineResource interview = new MineResource();
        interview.type = 2;
        interview.state = 1;
        interview.resId = "local2";
        interview.title = "王奶奶的童年";
        interview.cover = cover.getPath();
        interview.videoUrl = video.getPath();
        interview.persons = new ArrayList<>(Collections.singletonList(person));
        CommonConfig tag = new CommonConfig();
        tag.id = 72;
        interview.tags = new LinkedHashMap<>();
        interview.tags.put(7, new ArrayList<>(Collections.singletonList(tag)));
        new ProjectDao(app).saveProject(interview);

        ProjectDetailActivity activity = agreeToUpload(interview);
        TextView operate = activity.findViewById(R.id.operate_btn);
        MemoryTestUser.await(() -> "审核中".contentEquals(operate.getText()));

        MineResource published = new ProjectDao(app).getProjects(0).getData().get(0);
        assertEquals("2", published.resId);
        // The local video path is replaced by its uploaded address, built from the user id and
        // project.mp4.
        assertEquals("https://files.example/upload/" + user.id + "/memory/project.mp4", published.videoUrl);
        // The person was saved without an id and must now carry 201, the id the server gave it.
        assertEquals(201, published.persons.get(0).personId);
    }

    @Test
    public void projectTheServerRefusesStaysToUpload() throws Exception {
        // The project is saved with an empty title, which the server must turn down.
        ProjectDetailActivity activity = agreeToUpload(savedProject(""));
        // Waits for any toast, then drains the looper once more so the screen's response to the
        // refusal is applied before checking.
        MemoryTestUser.await(() -> ShadowToast.getTextOfLatestToast() != null);
        ShadowLooper.idleMainLooper();

        assertEquals("项目信息不完整", ShadowToast.getTextOfLatestToast());
        assertEquals("去上传", ((TextView) activity.findViewById(R.id.operate_btn)).getText().toString());
        // The stored project keeps resId local1, so it is still there to upload again.
        assertEquals("local1", new ProjectDao(app).getProjects(0).getData().get(0).resId);
    }
}

package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.db.ProjectDao;
import cn.pelrito.memory.main.db.ResourceDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.calvemex.widget.view.CommonTitleBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Creating a photo project: the chosen photos become a named resource, and a project whose
 * photos are all described and tagged is saved locally.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoProjectTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        MemoryTestUser.signIn();
    }

    @After
    public void tearDown() {
        server.StandInServer.stop();
    }

    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    @Test
    public void albumPhotoIsSavedAsNamedResource() throws Exception {
        AddPhotosActivity activity = Robolectric.buildActivity(AddPhotosActivity.class).setup().get();
        File photo = photo("street.jpg");
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) activity.findViewById(R.id.name_edt)).setText("老街");
        activity.findViewById(R.id.complete_tv).performClick();
        MemoryTestUser.await(activity::isFinishing);

        List<MineResource> saved = new ResourceDao(app).getMineResources(0, 1, 0).getData();
        assertEquals(1, saved.size());
        assertEquals("老街", saved.get(0).title);
        assertEquals(photo.getPath(), saved.get(0).photoResources.get(0).getPhotoPath());
    }

    @Test
    public void resourceWithoutNameIsNotSaved() throws Exception {
        AddPhotosActivity activity = Robolectric.buildActivity(AddPhotosActivity.class).setup().get();
        shadowOf(activity).callOnActivityResult(1002, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("a.jpg"))));
        activity.findViewById(R.id.complete_tv).performClick();

        assertEquals("请完善资源名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ResourceDao(app).getMineResources(0, 1, 0).total);
    }

    private MineResource project(String desc) throws Exception {
        PhotoResource photo = new PhotoResource();
        photo.setPhotoPath(photo("p1.jpg").getPath());
        photo.photoId = "p1";
        photo.setDesc(desc);
        CommonConfig tag = new CommonConfig();
        tag.id = 11;
        tag.name = "老街";
        photo.tags = new LinkedHashMap<>();
        photo.tags.put(1, new ArrayList<>(Collections.singletonList(tag)));
        MineResource project = new MineResource();
        project.type = 1;
        project.state = 1;
        project.resId = "r" + System.currentTimeMillis();
        project.title = "胡同";
        project.createTime = System.currentTimeMillis();
        project.photoResources = new ArrayList<>(Collections.singletonList(photo));
        return project;
    }

    static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private void city(int id, String name, int pId) {
        CommonConfig config = new CommonConfig();
        config.id = id;
        config.name = name;
        config.pId = pId;
        ConfigDao.saveConfig(app, "city", config);
    }

    @Test
    public void projectInfoWithPickedPlaceGoesOnToThePhotos() throws Exception {
        city(110000, "北京市", 0);
        city(110100, "北京市", 110000);
        city(110101, "东城区", 110100);
        PhotoResource photo = new PhotoResource();
        photo.setPhotoPath(photo("p1.jpg").getPath());
        Intent intent = new Intent(app, EditProjectInfoActivity.class).putExtra("type", 1)
                .putExtra("photo_resources", new ArrayList<>(Collections.singletonList(photo)));
        EditProjectInfoActivity activity = Robolectric.buildActivity(EditProjectInfoActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<TextView> fields = new ArrayList<>();
        for (TextView view : texts(content, new ArrayList<>())) {
            if (!(view.getParent() instanceof CommonTitleBar)) {
                fields.add(view);
            }
        }
        List<TextView> edits = new ArrayList<>();
        TextView address = null;
        for (TextView view : fields) {
            if (view instanceof EditText) {
                edits.add(view);
            } else if (view.hasOnClickListeners()) {
                address = view;
            }
        }
        edits.get(0).setText("胡同");
        edits.get(1).setText("胡同里的老照片");
        address.performClick();
        for (TextView button : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>())) {
            if ("确定".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals("北京市东城区", address.getText().toString());
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectPhotoInfoActivity.class.getName(), next.getComponent().getClassName());
        MineResource project = (MineResource) next.getSerializableExtra("mine_resource");
        assertEquals("胡同", project.title);
        assertEquals("110101", project.locationId);
    }

    @Test
    public void perfectedProjectIsSavedAndShown() throws Exception {
        Intent intent = new Intent(app, PerfectPhotoInfoActivity.class).putExtra("mine_resource", project("胡同口"));
        PerfectPhotoInfoActivity activity = Robolectric.buildActivity(PerfectPhotoInfoActivity.class, intent).setup().get();
        ((com.calvemex.widget.view.CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
        MemoryTestUser.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(ProjectDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        List<MineResource> projects = new ProjectDao(app).getProjects(0).getData();
        assertEquals(1, projects.size());
        assertEquals("胡同", projects.get(0).title);
    }

    @Test
    public void photoWithoutDescriptionStopsTheSave() throws Exception {
        Intent intent = new Intent(app, PerfectPhotoInfoActivity.class).putExtra("mine_resource", project(""));
        PerfectPhotoInfoActivity activity = Robolectric.buildActivity(PerfectPhotoInfoActivity.class, intent).setup().get();
        ((com.calvemex.widget.view.CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();

        assertEquals("标签和描述不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(new ProjectDao(app).getProjects(0).getData().isEmpty());
    }
}

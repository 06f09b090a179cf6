/*
 * Robolectric tests of the photo screens, plus the static helpers InterviewProjectTest also uses
 * to move between screens. A tap records an intent in the shadow application. opened then pops it,
 * skipping implicit system intents, and builds the named activity. When a screen finishes,
 * answered delivers its result code and intent to the screen that started it, as the system would.
 * Controls are found by their visible words through a depth-first walk of the view tree. setUp
 * starts the server, signs in and grants the camera and storage permissions, so no permission
 * request interrupts a flow.
 */
package cn.pelrito.memory.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.MemoryTestUser;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.db.ProjectDao;
import cn.pelrito.memory.main.db.ResourceDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.entity.PhotoResource;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.utils.download.SpTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
 * Creating a photo project by the screens' controls: the chosen photos become a named resource,
 * and a project whose photos are all described and tagged is saved locally.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoProjectTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        server.StandInServer.start();
        app = ApplicationProvider.getApplicationContext();
        MemoryTestUser.signIn();
        // With these already held, the album and camera choices run straight through instead of
        // raising a permission request first.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.StandInServer.stop();
    }

    /**
     * Writes a four-byte file into the cache dir and returns it. The screens only receive its path
     * or Uri.
     */
    private File photo(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        return file;
    }

    /** Starts, as the system does, the screen that the last tap opened (skipping system pickers). */
    static <T extends Activity> T opened(Class<T> screen) {
        Intent next;
        // Intents with no component are implicit, such as the album's ACTION_PICK, and are dropped
        // until an explicit screen intent comes up.
        do {
            next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the new screen to resumed, and idling the looper runs work it posted while
        // starting.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Whether the next screen started (system pickers before it dropped) is this one. */
    static boolean started(Class<? extends Activity> screen) {
        Application app = ApplicationProvider.getApplicationContext();
        // Only peeks at the explicit intent, leaving it in place for opened. It returns false
        // while nothing has started yet, so callers can poll it in an await.
        while (shadowOf(app).peekNextStartedActivity() != null && shadowOf(app).peekNextStartedActivity().getComponent() == null) {
            shadowOf(app).getNextStartedActivity();
        }
        Intent next = shadowOf(app).peekNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    /** Hands the result a finished screen set to the screen that started it, as the system does. */
    static void answered(Activity caller, Activity finished) {
        // The finished screen must already be finishing, so its result code and intent are final.
        // Its own starting intent identifies the request on the caller's side.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    static void clickRightText(Activity activity) {
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
    }

    /** Taps the words in the latest dialog (a picker's 确定, a choice of the camera/album dialog). */
    static void tapInDialog(String words) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
    }

    /** Taps the control that shows these words. */
    static void tap(View screen, String words) {
        // Searches the whole tree depth-first and taps the first text whose words match exactly.
        // If none matches, it throws, so a missing control fails the test at once.
        for (TextView button : texts(screen, new ArrayList<>())) {
            if (words.contentEquals(button.getText())) {
                button.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + words);
    }

    /** The add tile, then 从相册选择: the album picker answers with the photo. */
    private void addFromAlbum(AddPhotosActivity add, File photo) {
        add.findViewById(R.id.add_photo_iv).performClick();
        tapInDialog("从相册选择");
        // The album is started for a result. The answer is RESULT_OK with the photo file's Uri as
        // data, which is what a picker returns.
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aPhotoProjectIsMadeFromTheMinePageByTheScreensControls() throws Exception {
        // the cities' flag lives in a process-wide preference, the city table in this test's database
        SpTool.putBoolean(app, Constant.SpKeys.INIT_CITY_CONFIG, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // the tags and cities the screens offer come with the module's config download
        MemoryTestSupport.await(() -> !new ConfigModel(app, "tag").getSubConfigsById(7, new int[]{72}).isEmpty()
                && !new ConfigModel(app, "city").getMainConfigs().isEmpty());
        ((ViewPager) main.findViewById(R.id.content_vp)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View mine = (View) main.findViewById(R.id.mine_vp).getParent();
        mine.findViewById(R.id.new_add_img).performClick();
        mine.findViewById(R.id.new_pic_img).performClick();

        AddPhotosActivity add = opened(AddPhotosActivity.class);
        File photo = photo("street.jpg");
        addFromAlbum(add, photo);
        ((EditText) add.findViewById(R.id.name_edt)).setText("老街");
        ((CommonTitleBar) add.findViewById(R.id.title_bar)).getRightCustomView().findViewById(R.id.upload_tv).performClick();
        MemoryTestUser.await(add::isFinishing);
        // The new resource must carry the typed name and the picked photo's file path.
        List<MineResource> resources = new ResourceDao(app).getMineResources(0, 1, 0).getData();
        assertEquals("老街", resources.get(0).title);
        assertEquals(photo.getPath(), resources.get(0).photoResources.get(0).getPhotoPath());

        CreatePhotoProjectActivity create = opened(CreatePhotoProjectActivity.class);
        MemoryTestUser.await(() -> ((RecyclerView) create.findViewById(R.id.photo_list_view)).getChildCount() == 1);
        ((RecyclerView) create.findViewById(R.id.photo_list_view)).getChildAt(0).performClick();
        PhotoResourceSelectActivity select = opened(PhotoResourceSelectActivity.class);
        ViewGroup cell = (ViewGroup) ((RecyclerView) select.findViewById(R.id.photos_rv)).getChildAt(0);
        // Tapping the second child of the first grid cell selects that photo. Backing out then
        // returns the selection to CreatePhotoProjectActivity.
        cell.getChildAt(1).performClick();
        select.onBackPressed();
        answered(create, select);
        TextView confirm = create.findViewById(R.id.confirm_button);
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();

        EditProjectInfoActivity info = opened(EditProjectInfoActivity.class);
        // All texts in the content view, minus those in the title bar. What remains, in tree
        // order, is the name field, the place row and the description field at indexes 0, 1 and 2.
        List<TextView> fields = texts(info.findViewById(R.id.title_bar).getRootView().findViewById(android.R.id.content), new ArrayList<>());
        fields.removeAll(texts(info.findViewById(R.id.title_bar), new ArrayList<>()));
        fields.get(0).setText("胡同");
        fields.get(2).setText("胡同里的老照片");
        fields.get(1).performClick();
        tapInDialog("确定");
        // The place picker's 确定 keeps its first choice, which the project stores as locationId
        // 110101.
        assertEquals("北京市东城区东华门街道", fields.get(1).getText().toString());
        clickRightText(info);

        PerfectPhotoInfoActivity perfect = opened(PerfectPhotoInfoActivity.class);
        perfect.findViewById(R.id.tag_layout).performClick();
        ChooseTagsActivity tags = opened(ChooseTagsActivity.class);
        // the tags, and each page's rows, load on worker threads
        ViewPager pages = tags.findViewById(R.id.view_pager);
        // The first page of the pager is a RecyclerView. Its first row's first child is tapped to
        // choose one tag.
        MemoryTestUser.await(() -> pages.getChildCount() > 0 && ((RecyclerView) pages.getChildAt(0)).getChildCount() > 0);
        RecyclerView tagList = (RecyclerView) pages.getChildAt(0);
        ((ViewGroup) tagList.getChildAt(0)).getChildAt(0).performClick();
        clickRightText(tags);
        answered(perfect, tags);
        perfect.findViewById(R.id.content_layout).performClick();
        InputNameActivity desc = opened(InputNameActivity.class);
        ((EditText) desc.findViewById(R.id.name_edit)).setText("胡同口");
        clickRightText(desc);
        answered(perfect, desc);
        // Confirming starts the save. The photo now has both a tag and a description, so the save
        // is not refused.
        clickRightText(perfect);

        // the project is saved on a worker thread; the album picker's intent is still first in the list
        MemoryTestUser.await(() -> started(ProjectDetailActivity.class));
        ProjectDetailActivity detail = opened(ProjectDetailActivity.class);
        assertEquals("去上传", ((TextView) detail.findViewById(R.id.operate_btn)).getText().toString());
        assertFalse(detail.findViewById(R.id.save_to_album_tv).isShown()); // it saves a video: none here
        List<MineResource> projects = new ProjectDao(app).getProjects(0).getData();
        assertEquals(1, projects.size());
        assertEquals("胡同", projects.get(0).title);
        // The id of the city chosen in the place picker is what gets stored on the project.
        assertEquals("110101", projects.get(0).locationId);
        assertEquals("胡同口", projects.get(0).photoResources.get(0).getDesc());
    }

    @Test
    public void resourceWithoutNameIsNotSaved() throws Exception {
        AddPhotosActivity activity = Robolectric.buildActivity(AddPhotosActivity.class).setup().get();
        addFromAlbum(activity, photo("a.jpg"));
        // Finishing without a name must only show the toast and leave no resource stored.
        activity.findViewById(R.id.complete_tv).performClick();

        assertEquals("请完善资源名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ResourceDao(app).getMineResources(0, 1, 0).total);
    }

    /**
     * Builds a project of type 1 and state 1 with one photo tagged 11, 老街, under key 1. The
     * description passed in decides whether the save is accepted. The resId comes from the current
     * time.
     */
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

    /**
     * Walks the tree depth-first, parent before children, and appends every TextView to found.
     * EditTexts and buttons count because they are TextViews. The same list is returned, so
     * callers can pass a fresh one and use the result directly.
     */
    public static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void photoWithoutDescriptionStopsTheSave() throws Exception {
        // An empty description must stop the save even though the photo has a tag.
        Intent intent = new Intent(app, PerfectPhotoInfoActivity.class).putExtra("mine_resource", project(""));
        PerfectPhotoInfoActivity activity = Robolectric.buildActivity(PerfectPhotoInfoActivity.class, intent).setup().get();
        clickRightText(activity);

        assertEquals("标签和描述不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(new ProjectDao(app).getProjects(0).getData().isEmpty());
    }

    @Test
    public void thePhotoGridIsBuiltAgainAfterTheScreenIsRecreated() throws Exception {
        Intent intent = new Intent(app, PhotoResourceSelectActivity.class).putExtra("mine_resource", project("胡同口"));
        ActivityController<PhotoResourceSelectActivity> controller =
                Robolectric.buildActivity(PhotoResourceSelectActivity.class, intent).setup();
        // recreate() destroys the screen and builds a new one from the same intent. The new grid
        // must still hold the project's one photo.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        RecyclerView grid = controller.get().findViewById(R.id.photos_rv);
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}

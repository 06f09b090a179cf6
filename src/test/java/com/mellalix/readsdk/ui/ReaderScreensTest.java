/*
 * Drives the reader SDK's channel and detail screens under Robolectric against StandInServer,
 * which is started once before the class and stopped once after it. A test either routes a nav id
 * through home(), which starts the SDK, waits for the nav list and returns the intent IntentClient
 * started, or routes an issue id through issue(). open() then builds the screen and records its
 * controller, and close() tears every recorded controller down after each test. Each step clicks
 * views, waits with ReadSdkStart.await for the asynchronous loads, and then asserts on layout,
 * adapter contents or the next started intent.
 */
package com.mellalix.readsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ui.book.activity.BookActivity;
import com.mellalix.readsdk.ui.details.activity.ChapterActivity;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandListActivity;
import com.mellalix.readsdk.ui.video.activity.VideoActivity;
import com.mellalix.readsdk.ui.video.activity.VideoCategoryActivity;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.widget.category.CategoryView;
import com.obdenix.banner.Banner;
import com.sdk.IntentClient;
import com.sdk.callback.RequestCallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The channel homes opened as the main app opens them, drawn on their windows: the book home's
 * columns, and the magazine home's way to an issue and its back issues.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {

    /**
     * The server runs for the whole class, so it is already up when any test's SDK start sends its
     * first request.
     */
    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /** The SDK screens a test opened; they listen on the SDK's event bus, which outlives the test. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * setup() runs the create, start and resume steps and makes the window visible. The controller
     * is stored in opened so close() can destroy the screen later, and the caller gets the live
     * activity.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /**
     * JUnit makes a new instance for each test, so opened holds only this test's screens. Each one
     * is paused, stopped and destroyed in lifecycle order, which takes it off the long-lived event
     * bus before the next test starts.
     */
    @After
    public void close() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /** The SDK started as the guide starts it, and the channel home the main app opens for a nav id. */
    private static Intent home(Activity host, long navId) throws Exception {
        // Each call starts the SDK itself, so every test that routes through home gets a started
        // SDK without any setup of its own.
        ReadSdkStart.start();
        // the nav list comes from qrySiteNavList, which the SDK's background init sends after start() returns
        assertTrue(ReadSdkStart.await(() -> com.mellalix.readsdk.ReadCache.getFromNavigationId(navId) != null));
        // A one-slot array lets the anonymous callback store a result the method can read
        // afterwards. The assertion expects the callback to have run before gotoNavRelationHomeAct
        // returns, with onSuccess passing "ok". On failure the error message is stored instead, so
        // the equality fails and shows that message.
        String[] answer = new String[1];
        IntentClient.gotoNavRelationHomeAct(host, navId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String ok) {
                answer[0] = ok;
            }

            @Override
            public void onFailed(int code, String errMsg) {
                answer[0] = errMsg;
            }
        });
        assertEquals("ok", answer[0]);
        // Robolectric records the activities the host starts. getNextStartedActivity hands one of
        // them back and consumes it, or returns null if the route started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theBookHomeOpensFromTheMainAppsNavId() throws Exception {
        // A bare Activity serves as the calling host; the test reads only its record of started
        // activities.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = home(host, 3);
        assertEquals(BookActivity.class.getName(), started.getComponent().getClassName());

        BookActivity home = open(BookActivity.class, started);
        Banner banner = home.findViewById(R.id.banner_view);
        CategoryView categories = home.findViewById(R.id.category_view);
        // Both loads are asynchronous. The banner must hold exactly 2 entries and the category
        // view at least one child before any layout is checked.
        assertTrue(ReadSdkStart.await(() -> banner.getBannerList().size() == 2 && categories.getChildCount() > 0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // on the drawn window the two columns (the rank entries between them) stack below the banner, each with room
        LinearLayout columns = home.findViewById(R.id.ll_recommend_content);
        // Three children are expected: index 0 and 2 are the two columns and index 1 is the rank
        // block. Waiting for child 2 to have a height above 0 makes sure layout has run.
        assertTrue(ReadSdkStart.await(() -> columns.getChildCount() == 3 && columns.getChildAt(2).getHeight() > 0));
        // For ints, top > bottom - 1 means top >= bottom. If child 0's bottom is 500, a top of 500
        // passes and 499 fails, so the columns may touch but never overlap.
        assertTrue(columns.getChildAt(2).getTop() > columns.getChildAt(0).getBottom() - 1);
        // The banner must take less than half the decor view's height, which leaves room for the
        // columns below it.
        assertTrue(banner.getHeight() < home.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void theMagazineHomeLeadsToAnIssueWithItsBackIssues() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Nav id 200 must route to MagazineActivity; the cast in open() depends on that.
        MagazineActivity home = open(MagazineActivity.class, home(host, 200));
        CategoryView categories = home.findViewById(R.id.category_view);
        assertTrue(ReadSdkStart.await(() -> categories.getChildCount() > 0));
        // Each category child is a ViewGroup whose first child is its label TextView. The first
        // category's label must be the digest entry.
        TextView digest = (TextView) ((ViewGroup) categories.getChildAt(0)).getChildAt(0);
        assertEquals("文摘", digest.getText().toString());

        // The click starts MagazineBrandActivity from home. Its intent is taken from home's
        // started record, so the next screen receives exactly the extras the SDK put on it.
        digest.performClick();
        Activity brands = open(MagazineBrandActivity.class, shadowOf(home).getNextStartedActivity());
        RecyclerView brandList = brands.findViewById(R.id.rv_mag_list);
        // findViewHolderForAdapterPosition returns null until the list has loaded and laid out row
        // 0. The wait keeps the click below from hitting a null holder.
        assertTrue(ReadSdkStart.await(() -> brandList.findViewHolderForAdapterPosition(0) != null));
        brandList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity issues = open(MagazineBrandListActivity.class, shadowOf(brands).getNextStartedActivity());
        RecyclerView issueList = issues.findViewById(R.id.rv_mag_list);
        assertTrue(ReadSdkStart.await(() -> issueList.findViewHolderForAdapterPosition(0) != null));
        // Tapping row 0 of the brand's issue list opens the newest issue.
        issueList.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the newest issue's detail lays out its back issues in the grid, each cover in its card
        DetailsActivity detail = open(DetailsActivity.class, shadowOf(issues).getNextStartedActivity());
        RecyclerView backIssues = detail.findViewById(R.id.rv_mag_previous);
        // Row 0 must be both bound and measured (height above 0) before its card and text are
        // read.
        assertTrue(ReadSdkStart.await(() -> backIssues.findViewHolderForAdapterPosition(0) != null
                && backIssues.findViewHolderForAdapterPosition(0).itemView.getHeight() > 0));
        // The grid must hold exactly one back issue, whose name follows.
        assertEquals(1, backIssues.getAdapter().getItemCount());
        TextView name = backIssues.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_book_name);
        assertEquals("示例文摘 2026年第1期", name.getText().toString());
    }

    /** An issue's detail as the SDK's detail route opens it. */
    private static Intent issue(Activity host, long resId) {
        // Only the extras resId and assetsType 2 are passed through the same helper the SDK uses.
        // The intent it started from host is returned, or null if none was started.
        IntentUtil.gotoDetailsAct(host, new Intent().putExtra("resId", resId).putExtra("assetsType", 2));
        return shadowOf(host).getNextStartedActivity();
    }

    /** A logged-in reader's tap on an issue's second article in its contents opens the reader on that article. */
    @Test
    public void aLoggedInReaderOpensAnArticleFromTheIssuesContents() throws Exception {
        ReadSdkStart.start();
        // Login must succeed, as shown by the returned text, before the detail opens; the article
        // tap depends on the reader being logged in.
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the reader opens only with a card
        DetailsActivity detail = open(DetailsActivity.class, issue(Robolectric.buildActivity(Activity.class).setup().get(), 602));
        TextView contents = detail.findViewById(R.id.tv_book_chapter);
        // Both conditions must hold before the click: the contents entry is visible and
        // ReadSdkStart.answered() reports true.
        assertTrue(ReadSdkStart.await(() -> contents.getVisibility() == View.VISIBLE && ReadSdkStart.answered()));
        contents.performClick();
        ChapterActivity articles = open(ChapterActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView rows = articles.findViewById(R.id.rv_chapter);
        // Position 1 is the second article in the contents.
        assertTrue(ReadSdkStart.await(() -> rows.findViewHolderForAdapterPosition(1) != null));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The reader intent started from the article list must carry chapterId 60202. If the extra
        // is missing, the default 0 fails the test.
        assertEquals(60202L, shadowOf(articles).getNextStartedActivity().getLongExtra("chapterId", 0));
    }

    /** An issue's detail on top, handed another issue, shows that issue. */
    @Test
    public void anIssuesDetailOnTopShowsTheIssueOfANewIntent() throws Exception {
        ReadSdkStart.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The controller is built here instead of through open() because newIntent is called on it
        // later. It is still added to opened so close() destroys it.
        ActivityController<DetailsActivity> detail = Robolectric.buildActivity(DetailsActivity.class, issue(host, 602)).setup();
        opened.add(detail);
        TextView name = detail.get().findViewById(R.id.tv_book_name);
        // contentEquals compares against the CharSequence from getText without converting it. The
        // name shows the magazine title with the issue title in brackets.
        assertTrue(ReadSdkStart.await(() -> "示例文摘(示例文摘 2026年第2期)".contentEquals(name.getText())));
        // newIntent hands issue 601 to the same activity rather than building a new one. The same
        // TextView must then switch to issue 1, which shows the screen reloads for the new intent.
        detail.newIntent(issue(host, 601));
        assertTrue(ReadSdkStart.await(() -> "示例文摘(示例文摘 2026年第1期)".contentEquals(name.getText())));
    }

    /** A video category that has sub-categories opens the video sub-category page with them. */
    @Test
    public void aVideoCategoryWithSubCategoriesOpensTheVideoSubCategoryPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Nav id 103 must route to VideoActivity.
        VideoActivity home = open(VideoActivity.class, home(host, 103));
        CategoryView categories = home.findViewById(R.id.category_view);
        // The wait lets the home's own category load and pending requests finish, so they cannot
        // overwrite the list set next.
        assertTrue(ReadSdkStart.await(() -> categories.getChildCount() > 0 && ReadSdkStart.answered()));
        // The categories are replaced with JSON parsed by Gson into List<CategoryInfoEty>:
        // category 5 has child 151, which has child 1511. The TypeToken subclass carries the
        // generic list type that Gson needs.
        home.loadCategory(new Gson().fromJson("[{\"categoryId\":5,\"categoryName\":\"公开课\",\"children\":[{\"categoryId\":151,"
                + "\"categoryName\":\"计算机\",\"children\":[{\"categoryId\":1511,\"categoryName\":\"数据结构\"}]}]}]",
                new TypeToken<List<CategoryInfoEty>>() { }.getType()));
        ((ViewGroup) categories.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first label of a category that has children must start
        // VideoCategoryActivity.
        Intent sub = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoCategoryActivity.class.getName(), sub.getComponent().getClassName());
        CategoryView subCategories = open(VideoCategoryActivity.class, sub).findViewById(R.id.category_view);
        // The first label on the sub-category page must be the name of 1511, the grandchild in the
        // JSON above, not the child 151.
        assertEquals("数据结构", ((TextView) ((ViewGroup) subCategories.getChildAt(0)).getChildAt(0)).getText().toString());
    }
}

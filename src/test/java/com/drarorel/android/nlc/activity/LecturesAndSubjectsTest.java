/*
 * Exercises the lecture trailer list and detail screens and the subject screens under Robolectric,
 * against the server StandInServer runs for the class. Screens load their data asynchronously, so
 * each test polls with Await.until before reading views. Rows are read by calling the adapter's
 * getView rather than from the laid-out list. Signed-in steps get a token from
 * NewsAndNoticesTest.login and store it in the static CountryLibraryApplication.token, which every
 * screen in the process reads; the @After method resets it after each test. One test drives
 * Adapter_LecturePreview directly to check which row a praise reply marks.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_LecturePreview;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LecturePreviewInfo;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Lecture trailers and subjects, opened as the home tab and the lecture list open them. */
@RunWith(RobolectricTestRunner.class)
public class LecturesAndSubjectsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @After
    public void logOut() {
        CountryLibraryApplication.token = "";
    }

    @Test
    public void aReaderOpensALectureFromTheListAndIsReminded() throws Exception {
        LecturePreviewActivity list = Robolectric.buildActivity(LecturePreviewActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv_lecturepreview);
        // The list fills only after its request returns, so the test waits for a first row.
        assertTrue(Await.until(() -> listView.getAdapter().getCount() > 0));
        // getView with no convert view builds a fresh row bound to the adapter's current data. The
        // row's click listeners work even though it is not attached to the list.
        View row = listView.getAdapter().getView(0, null, listView);
        row.findViewById(R.id.ll_detail).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LecturePreviewDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the first listed lecture's id, l301, as the trailerid extra.
        assertEquals("l301", next.getStringExtra("trailerid"));

        // Sign-in comes after the list opened, so the token is first sent by the detail screen.
        CountryLibraryApplication.token = NewsAndNoticesTest.login("guest02", "secret02").token;
        LecturePreviewDetailActivity detail = Robolectric.buildActivity(LecturePreviewDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.tv_tittle_content);
        assertTrue(Await.until(() -> title.length() > 0));
        assertEquals("讲座：宋版书的鉴定", title.getText().toString());
        ImageView remind = detail.findViewById(R.id.iv_remind);
        detail.findViewById(R.id.ll_remind).performClick();
        // Reminding sends a request, so the test waits for the icon to switch to the reminded
        // drawable.
        assertTrue(Await.until(() -> shadowOf(remind.getBackground()).getCreatedFromResId() == R.drawable.reminded));

        // the list opened again by the reader asks the server for each lecture's marks
        LecturePreviewActivity again = Robolectric.buildActivity(LecturePreviewActivity.class).setup().get();
        ListView rows = again.findViewById(R.id.lv_lecturepreview);
        // Row 0's icon must read reminded only once both the list and the per-lecture marks have
        // arrived, so both wait in one condition.
        assertTrue(Await.until(() -> rows.getAdapter().getCount() > 0 && shadowOf(rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.iv_remind).getBackground()).getCreatedFromResId() == R.drawable.reminded));
    }

    /** 点赞 on a list row: the row shows the lecture's count from the list, and one more once praised. */
    @Test
    public void aReaderPraisesALectureOnTheList() throws Exception {
        CountryLibraryApplication.token = NewsAndNoticesTest.login("guest02", "secret02").token;
        LecturePreviewActivity list = Robolectric.buildActivity(LecturePreviewActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_lecturepreview);
        assertTrue(Await.until(() -> rows.getAdapter().getCount() > 0));
        View row = rows.getAdapter().getView(0, null, rows);
        // The count starts at 0, the value the list reply gives the first lecture.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_praise)).getText().toString());
        row.findViewById(R.id.ll_praise).performClick();
        // Waiting on the success toast ensures the praise reply was handled before the count is
        // read.
        assertTrue(Await.until(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        // A freshly built row shows 1, so the praise changed the adapter's data, not just the
        // clicked view.
        assertEquals("1", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_praise)).getText().toString());
    }

    /** The praise reply marks the row that was clicked, also when other rows were bound in between. */
    @Test
    public void aPraiseReplyMarksTheClickedRow() {
        List<LecturePreviewInfo.LecturePreviewListBean> lectures = new ArrayList<>();
        for (String id : new String[]{"l301", "l302"}) {
            // LecturePreviewListBean is an inner class, so each bean is created through an
            // instance of LecturePreviewInfo.
            LecturePreviewInfo.LecturePreviewListBean lecture = new LecturePreviewInfo().new LecturePreviewListBean();
            lecture.trailerid = id;
            lecture.speaker = "";
            lecture.praisecount = "0";
            lectures.add(lecture);
        }
        Context context = ApplicationProvider.getApplicationContext();
        Adapter_LecturePreview adapter = new Adapter_LecturePreview(context, lectures, v -> { });
        ListView rows = new ListView(context);
        // Row 0's praise is clicked, then row 1 is bound before the reply comes in. Binding
        // another row must not change which lecture the reply marks.
        adapter.getView(0, null, rows).findViewById(R.id.ll_praise).performClick();
        adapter.getView(1, null, rows);
        adapter.parsePraiseData("{\"result\":true}");
        // Only the clicked row 0 shows the pressed drawable, and row 1 keeps the plain praise
        // drawable.
        assertEquals(R.drawable.praise_pressed, shadowOf(adapter.getView(0, null, rows).findViewById(R.id.iv_praise).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.praise, shadowOf(adapter.getView(1, null, rows).findViewById(R.id.iv_praise).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSubjectShowsItsFirstEntryAndItsCatalogue() throws Exception {
        // The intent names subject s501 and entry index 0. That entry's body reaches the WebView
        // through loadDataWithBaseURL, which the test waits for.
        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class,
                new Intent().putExtra("subjectid", "s501").putExtra("index", 0)).setup().get();
        WebView web = detail.findViewById(R.id.web);
        assertTrue(Await.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("古籍保护是对古代典籍的修复与保存"));

        detail.findViewById(R.id.catalog).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubjectCatalogActivity.class.getName(), next.getComponent().getClassName());
        SubjectCatalogActivity catalog = Robolectric.buildActivity(SubjectCatalogActivity.class, next).setup().get();
        ListView entries = catalog.findViewById(R.id.listview);
        // The catalogue lists two entries, and the one at position 1 is a directory.
        assertTrue(Await.until(() -> entries.getAdapter().getCount() == 2));

        // a directory entry opens as a catalogue of its own entries
        shadowOf(entries).performItemClick(1);
        // A directory opens another SubjectCatalogActivity, which loads that directory's single
        // entry.
        Intent directory = shadowOf(catalog).getNextStartedActivity();
        assertEquals(SubjectCatalogActivity.class.getName(), directory.getComponent().getClassName());
        SubjectCatalogActivity inner = Robolectric.buildActivity(SubjectCatalogActivity.class, directory).setup().get();
        ListView innerEntries = inner.findViewById(R.id.listview);
        assertTrue(Await.until(() -> innerEntries.getAdapter().getCount() == 1));
        assertEquals("修复案例", ((TextView) innerEntries.getAdapter().getView(0, null, innerEntries)
                .findViewById(R.id.title)).getText().toString());
    }

    /** A web-page subject (type 3 on the home tab): the page loads, and a resource link in it opens that resource. */
    @Test
    public void aWebSubjectLoadsAndItsResourceLinkOpensTheResource() {
        String page = "https://app.library.example/share/showResourcePreview?ssotoken=t";
        SubjectWebViewActivity subject = Robolectric.buildActivity(SubjectWebViewActivity.class,
                new Intent().putExtra("url", page)).setup().get();
        // Idling the main looper lets work posted during setup run before the WebView's loaded URL
        // is read.
        ShadowLooper.idleMainLooper();
        WebView web = subject.findViewById(R.id.webview_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The link goes to the activity's WebViewClient. Its id parameter, 42, must come out as
        // the long resId extra of the DetailsActivity intent. getLongExtra's default of 0 makes a
        // missing extra fail the assert.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://app.library.example/longqianShare?fn=r&id=42&name=%E5%8F%A4%E7%B1%8D&type=1");
        Intent next = shadowOf(subject).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("resId", 0));
    }
}

/*
 * Runs the EPUB catalogue screen, the reader and the book detail page under Robolectric. Chapter
 * files are written to the paths BookFileStore.chapterFile gives, as small zip archives built by
 * epub(). EpubChapterSession carries the catalogue JSON and the current chapter from one screen to
 * the next, so tests fill it before opening the catalogue or the reader. StandInServer runs for
 * the whole class and answers the network calls of the detail-page and refetch tests, whose
 * activity starts arrive later and are polled for with ReaderTestSupport.await. Each opened reader
 * is checked through the EPUB_PATH extra of its started intent.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.utils.BookFileStore;

import org.fenriro.catalog_bookmark.EpubChapterSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EpubCatalogActivityTest {

    /**
     * The server starts once before the first test and stops after the last, so every test shares
     * it.
     */
    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * Builds a zip in memory with a mimetype entry, a container.xml naming c.opf, and one xhtml
     * page holding the text in a paragraph.
     */
    private static byte[] epub(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Try-with-resources closes the zip before toByteArray runs. Closing writes the central
        // directory, and without it the bytes would not read as a complete archive.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write("<container><rootfiles><rootfile full-path=\"c.opf\"/></rootfiles></container>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("c0.xhtml"));
            zip.write(("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the chapter where BookFileStore expects chapter cid of book cbid, and returns that
     * file so later asserts can compare opened paths with it.
     */
    private static File chapterOnDevice(String cbid, String cid, String text) throws Exception {
        File chapter = BookFileStore.chapterFile(cbid, cid);
        // Files.write does not create missing directories, so the parent is made first.
        chapter.getParentFile().mkdirs();
        Files.write(chapter.toPath(), epub(text));
        return chapter;
    }

    /**
     * Lays the list out at 1080 by 1920 so RecyclerView binds its rows, because
     * findViewHolderForAdapterPosition returns null for rows never bound. measure(0, 0) passes
     * UNSPECIFIED specs of size 0.
     */
    private static RecyclerView laidOut(EpubCatalogActivity catalogue) {
        RecyclerView list = catalogue.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * A local EPUB chapter: the catalogue screen lists the book's chapters from the session, marks
     * the current one, and a click on a chapter whose file is on the device opens it in the reader.
     */
    @Test
    public void catalogueListsTheChaptersAndOpensALocalOne() throws Exception {
        // Only p2 has a file on the device. p1 and p3 exist only in the catalogue JSON.
        File chapter = chapterOnDevice("local1", "p2", "第二章");
        android.content.Context app = ApplicationProvider.getApplicationContext();
        EpubChapterSession.setChapterCatalogJson(app, "{\"result\":true,\"data\":["
                + "{\"cbid\":\"local1\",\"cid\":\"p1\",\"name\":\"第一章\"},"
                + "{\"cbid\":\"local1\",\"cid\":\"p2\",\"name\":\"第二章\"},"
                + "{\"cbid\":\"local1\",\"cid\":\"p3\",\"name\":\"第三章\"}]}");
        // With p1 current, the final assert that the session reads p2 shows the click moved the
        // current chapter.
        EpubChapterSession.setCurrentChapter(app, "local1", "p1");

        EpubCatalogActivity catalogue = Robolectric.buildActivity(EpubCatalogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(catalogue);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 is the second catalogue entry, p2, so its row must show the name the JSON
        // gives p2.
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("第二章", ((TextView) second.itemView.findViewById(R.id.tv_directory_name)).getText().toString());

        second.itemView.performClick();
        // The click must start the reader with the device file's absolute path as EPUB_PATH.
        Intent opened = shadowOf(catalogue).getNextStartedActivity();
        assertEquals(EpubReaderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(chapter.getAbsolutePath(), opened.getStringExtra("EPUB_PATH"));
        assertEquals("p2", EpubChapterSession.getChapterCid(app));
    }

    /**
     * A chapter-wise EPUB from its detail page: the catalogue comes from the server, the chapter's
     * EPUB is downloaded through the chapter opener the detail page registers, and the reader opens
     * it; the reader's catalogue then lists the book's chapters.
     */
    @Test
    public void detailPageDownloadsTheFirstChapterAndOpensIt() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        // The detail page's read action goes through the server, so the test signs in first and
        // signs out at its end.
        ReaderTestSupport.signIn(app);
        MediaSourceBean bean = new MediaSourceBean();
        bean.setCbid("e4001");
        bean.setTitle("诗经选读");
        bean.setMediaType(0);
        bean.setProvideType(11);
        bean.setFiletype("EPUB");
        Intent intent = new Intent(app, ElectronicResourcesDetailsBookActivity.class).putExtra("MediaSourceBean", bean);
        ActivityController<ElectronicResourcesDetailsBookActivity> detail =
                Robolectric.buildActivity(ElectronicResourcesDetailsBookActivity.class, intent).setup();
        // The bean reaches the detail page as its MediaSourceBean extra. Clicking tv_read starts
        // fetching the first chapter.
        detail.get().findViewById(R.id.tv_read).performClick();

        ShadowApplication shadowApp = shadowOf((android.app.Application) app);
        Intent[] opened = new Intent[1];
        // The reader starts only after a download, so await polls for it. getNextStartedActivity
        // removes the intent it returns, so the lambda keeps it in the array cell. A lambda can
        // only capture effectively final locals, so the cell is how it hands the intent out.
        ReaderTestSupport.await(() -> (opened[0] = shadowApp.getNextStartedActivity()) != null);
        assertNotNull(opened[0]);
        assertEquals(EpubReaderActivity.class.getName(), opened[0].getComponent().getClassName());
        File chapter = new File(opened[0].getStringExtra("EPUB_PATH"));
        // The opened file must be the c1 chapter of e4001 and must pass checkChapter, so the
        // download left a readable EPUB at the path the reader was given.
        assertEquals(BookFileStore.chapterFile("e4001", "c1"), chapter);
        assertTrue(BookFileStore.checkChapter(chapter).isReadable());
        assertTrue(EpubReaderActivity.noPrevId);
        Robolectric.buildActivity(EpubReaderActivity.class, opened[0]).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The catalogue opened afterwards reads the session that the detail page and reader
        // filled, and must list three chapters.
        EpubCatalogActivity catalogue = Robolectric.buildActivity(EpubCatalogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((RecyclerView) catalogue.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        ReaderTestSupport.signOut();
    }

    /**
     * A chapter file that arrived broken is not shown: the reader deletes it, closes, and the chapter
     * is fetched again and opened.
     */
    @Test
    public void readerFetchesABrokenChapterAgain() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        ReaderTestSupport.signIn(app);
        MediaSourceBean bean = new MediaSourceBean();
        bean.setCbid("e4001");
        // Building the detail page with only the book's cbid registers the chapter opener the
        // reader later uses to fetch c2 again.
        Robolectric.buildActivity(ElectronicResourcesDetailsBookActivity.class,
                new Intent(app, ElectronicResourcesDetailsBookActivity.class).putExtra("MediaSourceBean", bean)).setup();
        EpubChapterSession.setChapterCatalogJson(app, "{\"result\":true,\"data\":["
                + "{\"cbid\":\"e4001\",\"cid\":\"c1\",\"name\":\"关雎\"},{\"cbid\":\"e4001\",\"cid\":\"c2\",\"name\":\"蒹葭\"}]}");
        // c2 is the last of the two catalogue entries and is made current, so the refetched
        // chapter must have no next one.
        EpubChapterSession.setCurrentChapter(app, "e4001", "c2");
        File broken = BookFileStore.chapterFile("e4001", "c2");
        broken.getParentFile().mkdirs();
        // The file holds HTML text, not a zip, so it cannot be read as an EPUB.
        Files.write(broken.toPath(), "<html>error page</html>".getBytes(StandardCharsets.UTF_8));

        // Only create() runs. The reader already finishes during creation, before start or resume.
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class,
                new Intent(app, EpubReaderActivity.class).putExtra("EPUB_PATH", broken.getAbsolutePath())).create().get();
        assertTrue(reader.isFinishing());

        ShadowApplication shadowApp = shadowOf((android.app.Application) app);
        Intent[] opened = new Intent[1];
        // The refetch completes off the main thread. The reader reopened on the same path must
        // find a readable file there, with the static noNextId set.
        ReaderTestSupport.await(() -> (opened[0] = shadowApp.getNextStartedActivity()) != null);
        assertEquals(broken.getAbsolutePath(), opened[0].getStringExtra("EPUB_PATH"));
        assertTrue(BookFileStore.checkChapter(broken).isReadable());
        assertTrue(EpubReaderActivity.noNextId);
        ReaderTestSupport.signOut();
    }

    /** A file the reader's page asks for through its file chooser is handed back to the page once picked. */
    @Test
    public void aFileThePageAsksForIsHandedToIt() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        File chapter = chapterOnDevice("e4001", "c1", "关关雎鸠");
        EpubReaderActivity reader = Robolectric.buildActivity(EpubReaderActivity.class,
                new Intent(app, EpubReaderActivity.class).putExtra("EPUB_PATH", chapter.getAbsolutePath())).setup().get();
        android.webkit.WebView page = reader.findViewById(R.id.webview);
        android.net.Uri[][] picked = new android.net.Uri[1][];
        // The page asks through the WebChromeClient the reader installed, with null
        // FileChooserParams. The callback keeps whatever Uri array it receives.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked[0] = uris, null);
        // The reader must answer by starting a GET_CONTENT activity for a result.
        Intent chooser = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        android.net.Uri file = android.net.Uri.parse("content://files/notes.txt");
        // receiveResult delivers a RESULT_OK reply carrying the picked Uri. The reader must pass
        // that Uri to the page's callback as the first array element.
        shadowOf(reader).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);
    }

    /**
     * A catalogue node with children expands on a click and opens nothing; a node whose first child
     * is the same file is shown as a chapter and opens.
     */
    @Test
    public void parentRowsExpandAndSameFileParentsOpen() throws Exception {
        android.content.Context app = ApplicationProvider.getApplicationContext();
        File chapter = chapterOnDevice("local2", "v1", "卷一");
        // v1 and its only child share a.xhtml, while v2 points at b.xhtml and its child at
        // c.xhtml. That difference decides which row opens and which one expands.
        EpubChapterSession.setChapterCatalogJson(app, "{\"result\":true,\"data\":["
                + "{\"cbid\":\"local2\",\"cid\":\"v1\",\"name\":\"卷一\",\"href\":\"a.xhtml\",\"hasChildren\":1,"
                + "\"children\":[{\"cbid\":\"local2\",\"cid\":\"v1s\",\"name\":\"序\",\"href\":\"a.xhtml\"}]},"
                + "{\"cbid\":\"local2\",\"cid\":\"v2\",\"name\":\"卷二\",\"href\":\"b.xhtml\",\"hasChildren\":1,"
                + "\"children\":[{\"cbid\":\"local2\",\"cid\":\"v2a\",\"name\":\"第一篇\",\"href\":\"c.xhtml\"}]}]}");
        EpubChapterSession.setCurrentChapter(app, "local2", "v1");
        EpubCatalogActivity catalogue = Robolectric.buildActivity(EpubCatalogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = laidOut(catalogue);

        // Row 1 is v2. Its click must start nothing, and after a fresh layout the row at position
        // 1 shows the child's name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(null, shadowOf(catalogue).getNextStartedActivity());
        // The adapter changed, so the list is laid out again to rebind its rows before they are
        // read.
        laidOut(catalogue);
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_directory_name))
                .getText().toString().contains("第一篇"));

        // Row 0 is v1, whose child points at the same file. It opens like a chapter, with the v1
        // file written on the device.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(chapter.getAbsolutePath(), shadowOf(catalogue).getNextStartedActivity().getStringExtra("EPUB_PATH"));
    }
}

/*
 * Robolectric tests for the electronic resource detail screen, run against StandInServer, which is
 * started once before the class's tests and stopped after them. The bean helper builds a resource.
 * The open helper starts the screen with that resource and idles the main looper. The read helper
 * clicks the read button and returns the intent the screen started, or null when it started none.
 * Every test signs a reader in through ReaderTestSupport before opening the screen, because the
 * sign-in token is static state that the read button checks.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.bean.MediaSourceBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ElectronicResourcesDetailsBookActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * Uses the id as the title too, so a resource needs only its id and three type numbers. The
     * tests pair (1,11,0) with audio, (2,2,0) with video, (0,0,1) with the online e-book reader
     * and (0,0,2) with a whole EPUB download.
     */
    private static MediaSourceBean bean(String cbid, int mediaType, int provideType, int supportFormat) {
        MediaSourceBean bean = new MediaSourceBean();
        bean.setCbid(cbid);
        bean.setTitle(cbid);
        bean.setMediaType(mediaType);
        bean.setProvideType(provideType);
        bean.setSupportFormat(supportFormat);
        return bean;
    }

    private static ElectronicResourcesDetailsBookActivity open(MediaSourceBean bean) {
        Context app = ApplicationProvider.getApplicationContext();
        // The bean goes in as an extra under the key MediaSourceBean, next to itemType 1, so
        // MediaSourceBean is Serializable or Parcelable for putExtra to accept it.
        Intent intent = new Intent(app, ElectronicResourcesDetailsBookActivity.class).putExtra("MediaSourceBean", bean).putExtra("itemType", 1);
        // setup() drives the activity through create, start and resume, so its views exist when
        // the helper returns.
        ElectronicResourcesDetailsBookActivity detail = Robolectric.buildActivity(ElectronicResourcesDetailsBookActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // lays out and draws its window
        return detail;
    }

    private static Intent read(MediaSourceBean bean) {
        ElectronicResourcesDetailsBookActivity detail = open(bean);
        detail.findViewById(R.id.tv_read).performClick();
        // getNextStartedActivity returns and removes the oldest intent this activity started. Each
        // read call opens a fresh activity, so an intent from an earlier call never answers a
        // later one.
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * The detail page shows the resource and its read button opens the reader of its type: audio,
     * video, or the online e-book reader, with the resource's id, title and type.
     */
    @Test
    public void readOpensTheReaderOfTheResourcesType() throws Exception {
        ReaderTestSupport.signIn(ApplicationProvider.getApplicationContext());
        MediaSourceBean audio = bean("a4004", 1, 11, 0);
        audio.setAuthorName("国图讲师");
        // The author name set on the bean is what tv_author shows.
        assertEquals("国图讲师", ((TextView) open(audio).findViewById(R.id.tv_author)).getText().toString());

        Intent listen = read(audio);
        assertEquals(DetaiElectronResourcesAudioActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals("a4004", listen.getStringExtra("id"));
        assertEquals(1, listen.getIntExtra("mediatype", -1));
        // Video and e-book resources are checked only for the screen they open, not for their
        // extras.
        assertEquals(DetaiElectronResourcesVideoActivity.class.getName(), read(bean("v3001", 2, 2, 0)).getComponent().getClassName());
        assertEquals(DetaiElectronResourcesEbookActivityV2.class.getName(), read(bean("e4002", 0, 0, 1)).getComponent().getClassName());
        // Resets the static token so later code in the same process does not run signed in.
        ReaderTestSupport.signOut();
    }

    /** An expired resource, or a reader who is not signed in, opens no reader and is told why. */
    @Test
    public void expiredOrSignedOutOpensNothing() throws Exception {
        ReaderTestSupport.signIn(ApplicationProvider.getApplicationContext());
        MediaSourceBean expired = bean("b1001", 0, 0, 1);
        // An end time in the past marks the book as expired even for a signed-in reader.
        expired.setEndTime("2001-01-01 00:00:00");
        assertNull(read(expired));
        assertEquals("图书已过期！", ShadowToast.getTextOfLatestToast());

        ReaderTestSupport.signOut();
        // After signOut, the same audio resource that opened a reader in the first test opens
        // nothing.
        assertNull(read(bean("a4004", 1, 11, 0)));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /** Adding to and removing from the bookshelf asks the server, and the button follows its answer. */
    @Test
    public void bookshelfButtonAddsAndRemoves() throws Exception {
        ReaderTestSupport.signIn(ApplicationProvider.getApplicationContext());
        MediaSourceBean book = bean("b1002", 0, 1, 0);
        book.setFiletype("EPUB");
        ElectronicResourcesDetailsBookActivity detail = open(book);
        TextView shelf = detail.findViewById(R.id.tv_addbook);
        // The shelf state comes from the server, so the test waits until the button has a click
        // listener before reading its label or clicking it.
        ReaderTestSupport.await(shelf::hasOnClickListeners);
        assertEquals("加入书架", shelf.getText().toString());

        shelf.performClick();
        // Each click is answered off the main thread, so waiting on the new label keeps the
        // assertion after the server's answer.
        ReaderTestSupport.await(() -> "移出书架".contentEquals(shelf.getText()));
        assertEquals("移出书架", shelf.getText().toString());

        shelf.performClick();
        ReaderTestSupport.await(() -> "加入书架".contentEquals(shelf.getText()));
        assertEquals("加入书架", shelf.getText().toString());
        ReaderTestSupport.signOut();
    }

    /** A book offered as a whole EPUB file is downloaded once into the download folder and opened. */
    @Test
    public void wholeEpubIsDownloadedAndOpened() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        ReaderTestSupport.signIn(app);
        ElectronicResourcesDetailsBookActivity detail = open(bean("e4003", 0, 0, 2));
        detail.findViewById(R.id.tv_read).performClick();
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        // Polls until an activity is started, because the EPUB is downloaded first. If none starts
        // within await's limit, opened[0] stays null and the next line fails.
        ReaderTestSupport.await(() -> (opened[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(EpubReaderActivity.class.getName(), opened[0].getComponent().getClassName());
        java.io.File book = com.drarorel.android.nlc.utils.BookFileStore.bookFile("e4003", "epub");
        // The reader gets the absolute path that BookFileStore.bookFile gives for the id and the
        // epub extension.
        assertEquals(book.getAbsolutePath(), opened[0].getStringExtra("EPUB_PATH"));
        // checkChapter on the stored file must find it readable, which shows the download reached
        // that path.
        assertEquals(true, com.drarorel.android.nlc.utils.BookFileStore.checkChapter(book).isReadable());
        ReaderTestSupport.signOut();
    }
}

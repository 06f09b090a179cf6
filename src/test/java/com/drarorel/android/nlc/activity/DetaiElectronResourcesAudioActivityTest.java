/*
 * Opens DetaiElectronResourcesAudioActivity for two resource ids, once signed in and once signed
 * out, against StandInServer. The server is started once for the class and stopped after it. The
 * listen helper builds the intent, sets the activity up and blocks until the chapter-count view's
 * text starts with the prefix the screen writes once its chapter list has loaded, so every
 * assertion reads loaded values. The signed-in test signs out at its end and the other signs out
 * first, so neither depends on the order they run in.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetaiElectronResourcesAudioActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    private static DetaiElectronResourcesAudioActivity listen(String cbid) throws InterruptedException {
        // The id and the title extras both carry the cbid; mediatype and itemType are both 1.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DetaiElectronResourcesAudioActivity.class)
                .putExtra("id", cbid).putExtra("title", cbid).putExtra("mediatype", 1).putExtra("itemType", 1);
        DetaiElectronResourcesAudioActivity audio = Robolectric.buildActivity(DetaiElectronResourcesAudioActivity.class, intent).setup().get();
        TextView chapters = audio.findViewById(R.id.tv_menu_chaters);
        // The layout's initial text lacks the prefix, so this wait only ends once the loaded count
        // has been written.
        ReaderTestSupport.await(() -> chapters.getText().toString().startsWith("共"));
        return audio;
    }

    /**
     * An audio resource read chapter by chapter (provide type 11) lists its chapters from the
     * catalogue, and one with files lists those; the first chapter is the one that plays.
     */
    @Test
    public void audioListsItsChaptersAndPlaysTheFirst() throws Exception {
        // Signed in before the activity is built, so its loading requests are made with the
        // session in place.
        ReaderTestSupport.signIn(ApplicationProvider.getApplicationContext());
        DetaiElectronResourcesAudioActivity chapterWise = listen("a4004");
        assertEquals("共2章", ((TextView) chapterWise.findViewById(R.id.tv_menu_chaters)).getText().toString());
        assertEquals("第一讲", ((TextView) chapterWise.findViewById(R.id.charpter)).getText().toString());

        DetaiElectronResourcesAudioActivity withFiles = listen("a2001");
        assertEquals("共2章", ((TextView) withFiles.findViewById(R.id.tv_menu_chaters)).getText().toString());
        // Leaves no session behind for other tests in this process.
        ReaderTestSupport.signOut();
    }

    /** A reader who is not logged in opens an audio resource: it lists its chapters all the same. */
    @Test
    public void audioListsItsChaptersWhenNotLoggedIn() throws Exception {
        ReaderTestSupport.signOut();
        DetaiElectronResourcesAudioActivity withFiles = listen("a2001");
        assertEquals("共2章", ((TextView) withFiles.findViewById(R.id.tv_menu_chaters)).getText().toString());

        // Here the resource with files is opened before the chapter-wise one, the reverse of the
        // signed-in test's order.
        DetaiElectronResourcesAudioActivity chapterWise = listen("a4004");
        assertEquals("共2章", ((TextView) chapterWise.findViewById(R.id.tv_menu_chaters)).getText().toString());
        assertEquals("第一讲", ((TextView) chapterWise.findViewById(R.id.charpter)).getText().toString());
    }
}

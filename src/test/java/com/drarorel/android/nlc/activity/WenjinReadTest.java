/*
 * Drives the daily-reading screens against the StandInServer, which is started once for the class.
 * It covers a day's text and recitation, a date picked in the DoubleDatePickerDialog, and two
 * search routes that each end on a reading. dayOfArticle turns an article index into a date by
 * taking the day's epoch number modulo 3, so every expected text is tied to a residue rather than
 * to a fixed date. Each test gets a fresh AudioPlayBackService bound in @Before. Views filled by
 * requests are read only after Await.until reports that the awaited condition holds.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.service.AudioPlayBackService;
import com.drarorel.android.nlc.view.DoubleDatePickerDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;

import server.StandInServer;

/** The daily reading of a date, its recitation, another date picked in the dialog, and a search of the readings. */
@RunWith(RobolectricTestRunner.class)
public class WenjinReadTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The latest day up to today whose reading is the data file's first (the one with a recording). */
    private static LocalDate dayOfFirstArticle() {
        return dayOfArticle(0);
    }

    /** The latest day up to today whose reading is the data file's article of that index. */
    private static LocalDate dayOfArticle(int index) {
        // Walks back from today at most two days, because residues repeat every three days. index
        // must be 0, 1 or 2, since floorMod never yields any other value. Example: epoch day 20000
        // has residue 2, so index 0 steps back twice to 19998, while index 2 returns today.
        LocalDate day = LocalDate.now();
        while (Math.floorMod(day.toEpochDay(), 3) != index) {
            day = day.minusDays(1);
        }
        return day;
    }

    /**
     * Set anew before each test; the first test watches its isPlaying to see the recitation start.
     */
    private AudioPlayBackService service;

    /** The screen binds the playback service, as the manifest's service answers it. */
    @Before
    public void playbackService() {
        Application app = ApplicationProvider.getApplicationContext();
        service = Robolectric.setupService(AudioPlayBackService.class);
        // Robolectric answers the screen's bindService for this component with this binder, so the
        // screen drives the same service instance the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioPlayBackService.class),
                service.onBind(null));
    }

    @Test
    public void theReadingOfADayPlaysItsRecitation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String url = "https://app.library.example/wenjin/audio/w1.mp3";
        // ShadowMediaPlayer refuses a data source that has no registered info. This gives the
        // recording a length of 60000 ms and no preparation delay, and the URL must equal the one
        // the screen plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        WenjinReadActivity read = Robolectric.buildActivity(WenjinReadActivity.class,
                new Intent().putExtra("date", dayOfFirstArticle().toString())).setup().get();
        TextView poem = read.findViewById(R.id.famous_content);
        // The text arrives from a request, so it is awaited before the exact content is compared.
        assertTrue(Await.until(() -> poem.length() > 0));
        assertEquals("书山有路勤为径", poem.getText().toString());
        assertEquals(View.VISIBLE, read.findViewById(R.id.rl_audio).getVisibility());

        ImageView play = read.findViewById(R.id.mBtnPlay);
        play.performClick();
        assertTrue(Await.until(service::isPlaying));
        // The button's drawable switches to the pause image once playback runs.
        assertEquals(R.drawable.poem_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anotherDatePickedInTheDialogLoadsThatDaysReading() throws Exception {
        LocalDate first = dayOfFirstArticle();
        WenjinReadActivity read = Robolectric.buildActivity(WenjinReadActivity.class,
                new Intent().putExtra("date", first.toString())).setup().get();
        TextView poem = read.findViewById(R.id.famous_content);
        assertTrue(Await.until(() -> poem.length() > 0));

        read.findViewById(R.id.rl_review).performClick();
        DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
        // The day before an index-0 day has residue 2, so the dialog loads the article at index 2.
        LocalDate before = first.minusDays(1);
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        firstDatePicker(dialog.getWindow().getDecorView()).updateDate(before.getYear(), before.getMonthValue() - 1,
                before.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TextView day = read.findViewById(R.id.poem_time);
        // The day label shows the ISO form that LocalDate.toString gives, so the picked date is
        // compared in that form.
        assertTrue(Await.until(() -> day.getText().toString().equals(before.toString())));
        assertTrue(Await.until(() -> poem.getText().toString().equals("少壮不努力，老大徒伤悲")));
    }

    /** A search of the readings (as the search screen opens it) lists the hits; a hit opens the reading of its day. */
    @Test
    public void aSearchFindsAReadingAndOpensItsDay() throws Exception {
        WenJinResultActivity result = Robolectric.buildActivity(WenJinResultActivity.class,
                new Intent().putExtra("keyword", "杜甫")).setup().get();
        ListView hits = result.findViewById(R.id.lv_station);
        assertTrue(Await.until(() -> hits.getAdapter().getCount() > 0));
        // Exactly one reading matches the keyword.
        assertEquals(1, hits.getAdapter().getCount());

        shadowOf(hits).performItemClick(0);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(WenjinReadActivity.class.getName(), next.getComponent().getClassName());
        // The hit hands on its day as the date extra, here the residue-1 day.
        assertEquals(dayOfArticle(1).toString(), next.getStringExtra("date"));
    }

    /** A reading found by the station search (its hit gives the day with a time) opens with its text and day; 往期回顾 opens on that day. */
    @Test
    public void aStationSearchHitOpensItsReading() throws Exception {
        // With flag "4", the search button starts StationResultActivity, which is then built by
        // hand from the started intent.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("flag", "4")).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("杜甫");
        search.findViewById(R.id.tv_search).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        assertEquals(StationResultActivity.class.getName(), found.getComponent().getClassName());
        StationResultActivity result = Robolectric.buildActivity(StationResultActivity.class, found).setup().get();
        ListView hits = result.findViewById(R.id.lv_station);
        assertTrue(Await.until(() -> hits.getAdapter().getCount() == 1));

        shadowOf(hits).performItemClick(0);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(WenjinReadActivity.class.getName(), next.getComponent().getClassName());
        WenjinReadActivity read = Robolectric.buildActivity(WenjinReadActivity.class, next).setup().get();
        TextView poem = read.findViewById(R.id.famous_content);
        assertTrue(Await.until(() -> poem.length() > 0));
        assertEquals("读书破万卷，下笔如有神", poem.getText().toString());
        LocalDate day = dayOfArticle(1);
        // The time part of the hit's day is dropped, and the label shows the bare day.
        assertEquals(day.toString(), ((TextView) read.findViewById(R.id.poem_time)).getText().toString());

        read.findViewById(R.id.rl_review).performClick();
        DoubleDatePickerDialog dialog = (DoubleDatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first date picker starts on the reading's day.
        assertEquals(day.getDayOfMonth(), firstDatePicker(dialog.getWindow().getDecorView()).getDayOfMonth());
    }

    /** A reading left at once, before the playback service has connected, closes without an error and unbinds it. */
    @Test
    public void aReadingLeftBeforeThePlayerConnectsCloses() {
        Application app = ApplicationProvider.getApplicationContext();
        // create() and then destroy(), with no start or resume, so the screen is torn down before
        // any service connection is delivered.
        WenjinReadActivity read = Robolectric.buildActivity(WenjinReadActivity.class,
                new Intent().putExtra("date", dayOfFirstArticle().toString())).create().destroy().get();
        assertTrue(read.isDestroyed());
        // No connection stays bound after destroy.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Depth-first search of the view tree in child order. It returns the first DatePicker found,
     * or null when there is none under the view.
     */
    private static DatePicker firstDatePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = firstDatePicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

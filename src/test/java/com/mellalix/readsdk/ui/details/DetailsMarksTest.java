/*
 * Logs reader01 in through UserClient with role 0000, then calls the detail screen's presenters
 * against StandInServer. Each answer goes into one results list, and the test awaits its size step
 * by step; the login answer is always at index 0. One test sets a like on resource 501 and reads
 * back the count. The other lists chapters, adds a comment and reads the comment list, then opens
 * DetailsActivity, posts a second comment through its dialog and checks the first row's text and
 * time.
 */
package com.mellalix.readsdk.ui.details;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mellalix.readsdk.R;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommendEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ui.comment.presenter.CommentAddPresenter;
import com.mellalix.readsdk.ui.comment.presenter.CommentPresenter;
import com.mellalix.readsdk.ui.common.presenter.ChapterPresenter;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;
import com.mellalix.readsdk.ui.details.presenter.CommendPresenter;
import com.mellalix.readsdk.ui.details.presenter.CommendSetPresenter;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A resource's detail screen: chapters, comments, and the like's detail screen: that a logged-in reader sets. */
@RunWith(RobolectricTestRunner.class)
public class DetailsMarksTest {

    /**
     * Indexes follow the order in which answers arrive, so each await confirms the size before the
     * next call is made.
     */
    private final List<Object> results = new ArrayList<>();

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * The await passes on either login outcome, because success and failure each add exactly one
     * entry.
     */
    private Activity loggedIn() throws Exception {
        ReadSdkStart.start();
        UserClient.login("reader01", "secret01", "", "0000", new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFailed(int code, String message) {
                results.add(code + ":" + message);
            }
        });
        assertTrue(ReadSdkStart.await(() -> results.size() == 1));
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aLikeIsCountedForTheReader() throws Exception {
        Activity activity = loggedIn();
        new CommendSetPresenter(activity, (ok, info) -> results.add(ok)).setCommendFlag(1, 501, 1, 1);
        assertTrue(ReadSdkStart.await(() -> results.size() == 2));
        assertEquals(true, results.get(1));

        new CommendPresenter(activity, results::add).qryCommendNum(1, 501);
        assertTrue(ReadSdkStart.await(() -> results.size() == 3));
        CommendEty commend = (CommendEty) results.get(2);
        // A count of 1 with the flag 1 shows that the like set above is counted, and counted for
        // this reader.
        assertEquals(1, commend.getCommendNum());
        assertEquals(Integer.valueOf(1), commend.getIsCommend());
    }

    @Test
    public void chaptersAndANewCommentAreListed() throws Exception {
        Activity activity = loggedIn();
        // as DetailsActivity asks for the chapter list: all in one page
        new ChapterPresenter(activity, results::add).qryChapterList(501, 1000, 1);
        assertTrue(ReadSdkStart.await(() -> results.size() == 2));
        assertEquals(3, ((List<?>) results.get(1)).size());

        new CommentAddPresenter(activity, (ok, id) -> results.add(ok)).addComment(1, 501, 0, "好书");
        assertTrue(ReadSdkStart.await(() -> results.size() == 3));
        assertEquals(true, results.get(2));

        new CommentPresenter(activity, results::add).qryCommentList(1, 501, 10, 1);
        assertTrue(ReadSdkStart.await(() -> results.size() == 4));
        CommonResultEty comments = (CommonResultEty) results.get(3);
        assertEquals(1, comments.getTotalCount());
        assertEquals("好书", comments.getList().get(0).getContent());

        // the detail screen's 写评论 posts another; its comment list shows it first, with the date and time it was posted
        long before = System.currentTimeMillis();
        // The detail screen gets a resource carrying only its id and type, parsed from JSON. The
        // intent it starts is recorded by Robolectric and then used to build the activity.
        IntentClient.gotoDetailsAct(activity, new Gson().fromJson("{\"resourceInfo\":{\"resId\":501,\"type\":1}}", ColumnResEty.class));
        ActivityController<DetailsActivity> detail = Robolectric.buildActivity(DetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // the screen's own comment query is answered first: its late answer would drop the new comment
        assertTrue(ReadSdkStart.await(ReadSdkStart::answered));
        detail.get().findViewById(R.id.tv_write_comment).performClick();
        // The write control opens a dialog, and getLatestDialog takes it from Robolectric's record
        // of shown dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment_content)).setText("值得一读");
        dialog.findViewById(R.id.tv_commend_send).performClick();
        RecyclerView rows = detail.get().findViewById(R.id.rv_comment);
        // The test waits for a view holder at position 0 as well as a count of two, so the row is
        // laid out before its text views are read.
        assertTrue(ReadSdkStart.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null));
        android.view.View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("值得一读", ((TextView) first.findViewById(R.id.tv_comment_content)).getText().toString());
        String posted = ((TextView) first.findViewById(R.id.tv_comment_date)).getText() + " " + ((TextView) first.findViewById(R.id.tv_comment_time)).getText();
        // The date and time texts are joined and parsed at minute precision, which drops the
        // seconds. A comment posted at 10:15:42, for example, reads back as 10:15, so the lower
        // bound allows sixty seconds before the test began.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(posted).getTime();
        assertTrue(posted, at > before - 60_000 && at <= System.currentTimeMillis());
        // The screen is taken through pause, stop and destroy, so its lifecycle ends within this
        // test.
        detail.pause().stop().destroy();
    }
}

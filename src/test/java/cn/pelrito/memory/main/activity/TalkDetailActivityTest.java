/*
 * Opens talk 101 in TalkDetailActivity the way the router does and waits for its title and its one
 * existing comment, then praises it and posts a comment. Both actions are checked on the server's
 * tables: a praise row for talk 101 by user 1, and a comment row with exactly the typed text,
 * which also grows the comment list to two.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TalkDetailActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    /**
     * Scans every praise row and is true only when a row matches both this talk and user 1, the
     * first user logged in by the Session rule.
     */
    private boolean praised(int talk) {
        for (JSONObject row : session.server.store().table("memoryPraises")) {
            if (row.optInt("talk") == talk && row.optInt("user") == 1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTalkShowsItsDetailAndCommentsAndIsPraisedAndCommented() throws Exception {
        // as Router.gotoTalkDetail starts it
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TalkDetailActivity.class).putExtra("ik-takid", 101);
        TalkDetailActivity activity = Robolectric.buildActivity(TalkDetailActivity.class, intent).setup().get();
        RecyclerView comments = activity.findViewById(R.id.comment_rv);
        MemoryTestSupport.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        TextView title = activity.findViewById(R.id.talk_title_tv);
        MemoryTestSupport.await(() -> "外婆的老照片".equals(title.getText().toString()));

        activity.findViewById(R.id.fl_star).performClick();
        MemoryTestSupport.await(() -> praised(101));

        ((TextView) activity.findViewById(R.id.comment_edt)).setText("好照片 & 好故事");
        activity.findViewById(R.id.send_tv).performClick();
        MemoryTestSupport.await(() -> comments.getAdapter().getItemCount() == 2);
        // The text holds an ampersand and is matched exactly, so a comment altered on its way to
        // the server would not be found.
        assertTrue(session.server.store().find("memoryComments", "comment", "好照片 & 好故事") != null);
    }
}

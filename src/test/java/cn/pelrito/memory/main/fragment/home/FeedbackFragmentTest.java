package cn.pelrito.memory.main.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.activity.MainActivity;

import com.calvemex.widget.view.CommonTitleBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void feedbackIsSentWithItsContactAndNameButNotEmpty() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup().get();
        activity.findViewById(R.id.item_feedback).performClick();
        // The feedback page is created after the click, so the test waits until its content field
        // exists before it reads it.
        MemoryTestSupport.await(() -> activity.findViewById(R.id.content_edit) != null);
        EditText content = activity.findViewById(R.id.content_edit);
        // the feedback page's own title bar, beside its fields (the home page has one too)
        CommonTitleBar titleBar = ((View) content.getParent()).findViewById(R.id.title_bar);

        // Submitting before anything is typed is the empty case.
        titleBar.getRightTextView().performClick();
        MemoryTestSupport.await(() -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit must not reach the server.
        assertTrue(session.server.store().table("memoryFeedback").isEmpty());

        content.setText("希望增加更多分类");
        ((EditText) activity.findViewById(R.id.contact_edit)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.name_edit)).setText("王小书");
        titleBar.getRightTextView().performClick();
        // The send is asynchronous, so the test polls the table instead of checking right after
        // the click.
        MemoryTestSupport.await(() -> !session.server.store().table("memoryFeedback").isEmpty());
        // Row 0 is the only row, since the table was still empty before this submit.
        JSONObject sent = session.server.store().table("memoryFeedback").get(0);
        assertEquals("希望增加更多分类", sent.optString("content"));
        assertEquals("13800000001", sent.optString("contact"));
        assertEquals("王小书", sent.optString("name"));
    }
}

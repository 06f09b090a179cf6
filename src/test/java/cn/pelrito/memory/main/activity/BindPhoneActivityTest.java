/*
 * Checks binding a phone number by SMS code in BindPhoneActivity, with the first user logged in by
 * the Session rule. A malformed number only raises a format toast and no code is stored; a valid
 * one stores a code on the server and disables the send button. A wrong code raises a failure
 * toast and keeps the screen open, while the right code finishes it with RESULT_OK and sets the
 * user's mobile on the server.
 */
package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.widget.EditText;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void theSmsCodeBindsTheNewNumberAndABadNumberOrWrongCodeDoesNot() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // a number that is no phone number asks for no code
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("1390000");
        activity.findViewById(R.id.send_tv).performClick();
        MemoryTestSupport.await(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The number has only 7 digits, so it must be turned down before any code is sent and the
        // server's code table stays empty.
        assertTrue(session.server.store().table("memorySmsCodes").isEmpty());

        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000009");
        activity.findViewById(R.id.send_tv).performClick();
        // the send button waits for the count down
        MemoryTestSupport.await(() -> !activity.findViewById(R.id.send_tv).isEnabled());
        // The real code is read from the server's memorySmsCodes table, in place of the SMS a user
        // would receive.
        String code = session.server.store().find("memorySmsCodes", "mobile", "13900000009").optString("code");
        CommonTitleBar titleBar = activity.findViewById(R.id.title_bar);
        EditText codeEdit = activity.findViewById(R.id.code_edit);

        // Chooses a code that cannot be the real one: if the real code is 123456 the test types
        // 654321, otherwise 123456.
        codeEdit.setText(code.equals("123456") ? "654321" : "123456");
        titleBar.getRightTextView().performClick();
        MemoryTestSupport.await(() -> "绑定手机失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        codeEdit.setText(code);
        titleBar.getRightTextView().performClick();
        MemoryTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject user = session.server.store().table("users").get(0);
        assertEquals("13900000009", user.optString("mobile"));
    }
}

package cn.pelrito.memory.main.activity;

import android.app.Activity;
import android.widget.EditText;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private StandInServer server;

    @Before
    public void up() throws Exception {
        server = MemoryTestSupport.startLoggedIn();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    @Test
    public void theSmsCodeBindsTheNewNumberAndAWrongCodeDoesNot() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000009");
        activity.findViewById(R.id.send_tv).performClick();
        // the send button waits for the count down
        MemoryTestSupport.await(() -> !activity.findViewById(R.id.send_tv).isEnabled());
        String code = server.store().find("memorySmsCodes", "mobile", "13900000009").optString("code");
        CommonTitleBar titleBar = activity.findViewById(R.id.title_bar);
        EditText codeEdit = activity.findViewById(R.id.code_edit);

        codeEdit.setText(code.equals("123456") ? "654321" : "123456");
        titleBar.getRightTextView().performClick();
        MemoryTestSupport.await(() -> "绑定手机失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        codeEdit.setText(code);
        titleBar.getRightTextView().performClick();
        MemoryTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject user = server.store().table("users").get(0);
        assertEquals("13900000009", user.optString("mobile"));
    }
}

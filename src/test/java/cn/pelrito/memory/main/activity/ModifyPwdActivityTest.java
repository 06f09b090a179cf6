/*
 * Checks that ModifyPwdActivity turns down a new password whose confirmation differs and accepts
 * one that matches, which changes the password stored for the first user on the server.
 */
package cn.pelrito.memory.main.activity;

import android.widget.EditText;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;

import com.calvemex.widget.view.CommonTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    /**
     * Fills all three fields and then submits with the title bar's right text, which serves as the
     * screen's save action.
     */
    private static void fill(ModifyPwdActivity activity, String old, String fresh, String confirm) {
        ((EditText) activity.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) activity.findViewById(R.id.new_pwd_edit)).setText(fresh);
        ((EditText) activity.findViewById(R.id.confirm_pwd_edit)).setText(confirm);
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
    }

    @Test
    public void thePasswordChangesOnlyWithAMatchingConfirmation() throws Exception {
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        // newsecreX differs from newsecret only in its last letter; the mismatch must raise a
        // toast and leave the screen open.
        fill(activity, "secret01", "newsecret", "newsecreX");
        MemoryTestSupport.await(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());

        fill(activity, "secret01", "newsecret", "newsecret");
        MemoryTestSupport.await(activity::isFinishing);
        // The old password is the first user's login password; after a matching confirmation the
        // server row must hold the new one.
        assertEquals("newsecret", session.server.store().table("users").get(0).optString("password"));
    }
}

/*
 * Types a new nickname into EditNickNameActivity, saves it with the title bar's right text and
 * waits for the screen to finish. The new name must then be both in the server's user row and in
 * the SDK's cached user, so a save that updates only one of them fails.
 */
package cn.pelrito.memory.main.activity;

import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.main.model.UserModel;

import com.calvemex.widget.view.CommonTitleBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditNickNameActivityTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void theNewNicknameIsSavedOnTheServerAndInTheCachedUser() throws Exception {
        EditNickNameActivity activity = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nickname_edit)).setText("书友小王");
        ((CommonTitleBar) activity.findViewById(R.id.title_bar)).getRightTextView().performClick();
        MemoryTestSupport.await(activity::isFinishing);
        assertEquals("书友小王", session.server.store().table("users").get(0).optString("nickname"));
        // The cached UserInfo keeps the nickname in its name field.
        assertEquals("书友小王", UserModel.getUserInfo(ApplicationProvider.getApplicationContext()).name);
    }
}

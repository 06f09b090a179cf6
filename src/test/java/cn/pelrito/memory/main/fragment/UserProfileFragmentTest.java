/*
 * Tests unbinding the account from the profile page of MainActivity, with a
 * MemoryTestSupport.Session rule whose server store is checked at the end. The test waits for the
 * user to load, opens the profile item, clicks the clear-login text and confirms. It then checks
 * that the server, the local user record and the logout button all show the session as ended.
 */
package cn.pelrito.memory.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.main.activity.MainActivity;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Rule
    public final MemoryTestSupport.Session session = new MemoryTestSupport.Session();

    @Test
    public void unbindingTheAccountEndsItsSession() throws Exception {
        // The token is captured before the unbind so that the server store can later be asked
        // whether it still maps to a user.
        String token = Memory.getInstance().getLoginToken();
        // MainActivity reloads the user on create; that reload lands before the unbind
        ObjUtils.removeObj(ApplicationProvider.getApplicationContext(), UserInfo.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup().get();
        // Waiting until the reload has stored the user keeps the profile click from racing that
        // reload.
        MemoryTestSupport.await(() -> UserModel.getUserInfo(activity) != null);
        activity.findViewById(R.id.item_profile).performClick();
        MemoryTestSupport.await(() -> activity.findViewById(R.id.user_clear_logined_tv) != null);
        // The logout button shows while a user is logged in, and the last assertion expects it
        // hidden, so this check proves the state actually changes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_btn).getVisibility());

        activity.findViewById(R.id.user_clear_logined_tv).performClick();
        // The unbind needs a confirmation step, which MemoryTestSupport.confirm accepts.
        MemoryTestSupport.confirm();
        // Once the token is gone, the user must be removed from the server and from the local
        // model, and the logout button must no longer be visible.
        MemoryTestSupport.await(() -> !Memory.getInstance().hasToken());
        assertNull(session.server.store().userForToken(token));
        assertNull(UserModel.getUserInfo(activity));
        assertFalse(activity.findViewById(R.id.logout_btn).getVisibility() == View.VISIBLE);
    }
}

package cn.pelrito.memory.main.fragment;

import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import cn.pelrito.memory.MemoryTestSupport;
import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.main.activity.MainActivity;
import cn.pelrito.memory.main.model.UserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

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
    public void unbindingTheAccountEndsItsSession() throws Exception {
        String token = Memory.getInstance().getLoginToken();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)).setup().get();
        activity.findViewById(R.id.item_profile).performClick();
        MemoryTestSupport.await(() -> activity.findViewById(R.id.user_clear_logined_tv) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout_btn).getVisibility());

        activity.findViewById(R.id.user_clear_logined_tv).performClick();
        MemoryTestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        MemoryTestSupport.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).hasOnClickListeners());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        MemoryTestSupport.await(() -> !Memory.getInstance().hasToken());
        assertNull(server.store().userForToken(token));
        assertNull(UserModel.getUserInfo(activity));
        assertFalse(activity.findViewById(R.id.logout_btn).getVisibility() == View.VISIBLE);
    }
}

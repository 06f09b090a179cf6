/*
 * Tests ChangePasswordActivity and the logout on PersonMessageActivity under Robolectric against
 * StandInServer. logIn starts the app as LogInActivityTest does and clears sticky EventBus events.
 * It then submits the login form for the given account and waits for the screen to finish. change
 * opens a fresh ChangePasswordActivity and fills the old password and both new-password fields
 * before pressing the button. Results are checked both in the app's session state and in the
 * server's store through server.store().
 */
package com.drarorel.android.nlc.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.setting.PersonMessageActivity;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import cn.pelrito.memory.app.Memory;
import de.greenrobot.event.EventBus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** A logged-in reader changes the password (a wrong old one is refused), then logs out on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    /**
     * Kept so tests can read the stored users directly.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each 20 ms sleep, up to 300 rounds (about 6 s). On
        // timeout the method returns silently, and the assertion after it reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void logIn(String user, String password) throws InterruptedException {
        LogInActivityTest.startApp();
        // Sticky events left by earlier tests would otherwise be delivered to the login screen
        // when it is built.
        EventBus.getDefault().removeAllStickyEvents();
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.cb_sure)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        // The login screen finishes only after a successful login, so this waits for the session
        // to exist.
        await(login::isFinishing);
    }

    private static ChangePasswordActivity change(String old, String now) {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_old_password, old);
        type(a, R.id.et_new_password, now);
        // Both new fields get the same value, so the local repeat check passes and the request is
        // sent.
        type(a, R.id.et_new_password_again, now);
        a.findViewById(R.id.btn_change).performClick();
        return a;
    }

    @Test
    public void changePasswordThenLogOut() throws Exception {
        logIn("guest02", "secret02");
        ChangePasswordActivity wrong = change("not-it", "newpass22");
        // The refusal comes from the server asynchronously, so the test waits for that toast text
        // before asserting it.
        await(() -> "原密码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!wrong.isFinishing());
        // A second screen, because the refused one stays open with its fields already used.
        ChangePasswordActivity a = change("secret02", "newpass22");
        await(a::isFinishing);
        // Reads the server's stored password to show that the change reached it, not just the app.
        assertEquals("newpass22", server.store().find("users", "account", "guest02").getString("password"));
        // After a change, the screen starts LogInActivity and passes the new password in the "Pwd"
        // extra.
        Intent relogin = shadowOf(a).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), relogin.getComponent().getClassName());
        assertEquals("newpass22", relogin.getStringExtra("Pwd"));

        // Logout must clear every copy of the session: the Memory token, the static token, the
        // cached LoginBean and the saved password record.
        PersonMessageActivity account = Robolectric.buildActivity(PersonMessageActivity.class).setup().get();
        account.findViewById(R.id.tv_logout_person_message).performClick();
        assertTrue(account.isFinishing());
        assertFalse(Memory.getInstance().hasToken());
        assertEquals("", CountryLibraryApplication.token);
        assertNull(LoginDataUtils.getLoginBeanFromCache(a));
        assertEquals("", LoginDataUtils.getRecord(a, "password"));
    }

    @Test
    public void mismatchedRepeatIsRefusedBeforeAnyRequest() throws Exception {
        // No login is done here, because the mismatch is caught before any request.
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(a, R.id.et_old_password, "secret01");
        type(a, R.id.et_new_password, "newpass11");
        type(a, R.id.et_new_password_again, "newpass12");
        a.findViewById(R.id.btn_change).performClick();
        // Asserted right after the click with no wait, so the toast is shown synchronously and no
        // request is needed.
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        // reader01 is untouched by the other test, which changes guest02, so the check holds in
        // either test order.
        assertEquals("secret01", server.store().find("users", "account", "reader01").getString("password"));
    }
}

/*
 * Drives LogInActivity and the screens around it under Robolectric against StandInServer, which
 * runs for the whole class. Before each test, loggedOut boots the app (SDK setup, then
 * MainActivity), clears sticky EventBus events and empties the static token, so every test starts
 * logged out. Tests act through view clicks, then wait with await, which polls a condition while
 * idling the main looper. Outcomes are checked both in the app's state (CountryLibraryApplication,
 * LoginDataUtils, Memory) and in the server's store. The two QR tests follow a desktop code from
 * the scan to its confirmation on ScanActivity and read the code's status in the store.
 */
package com.drarorel.android.nlc.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.ScanActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.event.ScanEvent;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.mellalix.readsdk.ReadSdkStart;

import cn.pelrito.memory.app.Memory;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Logging in on LogInActivity against the stand-in server: password, SMS code, and the QR login after a scan. */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {
    /**
     * Held so tests can look up users, codes and tokens in the server's store.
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

    /**
     * Rebuilt before every test, and used by tests that go through MainActivity's tabs or its scan
     * button.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void loggedOut() throws InterruptedException {
        main = startApp();
        EventBus.getDefault().removeAllStickyEvents();
        // The token is static and so outlives the previous test's login; it is emptied here so
        // tests can assert that it stays "".
        CountryLibraryApplication.token = "";
    }

    /** As the program does before any login: the guide's consent starts the reader and memory SDKs, then MainActivity with its tabs. */
    static ActivityController<MainActivity> startApp() throws InterruptedException {
        // The SDK setup runs before MainActivity is built, as the app itself does.
        MemoryUtils.Memoryinit(ReadSdkStart.start());
        // setup() takes the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Polls before each 20 ms sleep for up to 300 rounds (about 6 s), then returns silently on
     * timeout. ChangePasswordActivityTest has its own copy of this loop.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void type(LogInActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static LogInActivity passwordLogin(String user, String password) throws InterruptedException {
        return passwordLogin(new Intent(), user, password);
    }

    private static LogInActivity passwordLogin(Intent start, String user, String password) throws InterruptedException {
        // Gives the intent an explicit component, so extras such as isFromMemoryActivity reach
        // LogInActivity.
        start.setClassName("com.drarorel.android.nlc", LogInActivity.class.getName());
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class, start).setup().get();
        type(a, R.id.username, user);
        type(a, R.id.password, password);
        ((CheckBox) a.findViewById(R.id.cb_sure)).setChecked(true);
        a.findViewById(R.id.login).performClick();
        // Ends on either outcome: finishing on success, or any toast on a refusal. When neither
        // happens, as with an empty password, the full wait runs out before the test checks the
        // unchanged state.
        await(() -> a.isFinishing() || ShadowToast.getLatestToast() != null);
        return a;
    }

    @Test
    public void passwordLoginStoresTheSessionAndCloses() throws Exception {
        LogInActivity a = passwordLogin("reader01", "secret01");
        assertTrue(a.isFinishing());
        // userForToken maps the app's token back to an account, so a token the server never issued
        // would give no user.
        JSONObject user = server.store().userForToken(CountryLibraryApplication.token);
        assertEquals("reader01", user.getString("account"));
        assertEquals("JS0002", CountryLibraryApplication.role);
        assertEquals("reader01", LoginDataUtils.getLoginBeanFromCache(a).account);
        // The password record is saved on a successful login, and logout later clears it.
        assertEquals("secret01", LoginDataUtils.getRecord(a, "password"));
        // The Memory module holds the same session as the app: its login token also resolves to
        // reader01.
        assertEquals("reader01", server.store().userForToken(Memory.getInstance().getLoginToken()).getString("account"));
    }

    /** Opened by the memory module: the login hands the reader and the SSO token to it in files and answers OK. */
    @Test
    public void loginForTheMemoryModuleWritesTheUserFiles() throws Exception {
        LogInActivity a = passwordLogin(new Intent().putExtra("isFromMemoryActivity", true), "reader01", "secret01");
        assertTrue(a.isFinishing());
        // With isFromMemoryActivity set, the screen finishes with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Both hand-over files are read from the "memory" folder under the app's files dir:
        // "userinfo" as JSON, "token" as plain text.
        File dir = new File(a.getFilesDir(), "memory");
        String userInfo = new String(Files.readAllBytes(new File(dir, "userinfo").toPath()), StandardCharsets.UTF_8);
        assertEquals("reader01", new JSONObject(userInfo).getString("account"));
        String token = new String(Files.readAllBytes(new File(dir, "token").toPath()), StandardCharsets.UTF_8);
        assertEquals("reader01", server.store().userForToken(token).getString("account"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LogInActivity a = passwordLogin("reader01", "wrong-one");
        assertFalse(a.isFinishing());
        // The toast shows the text the server returned for the refused login.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", CountryLibraryApplication.token);
    }

    @Test
    public void anEmptyPasswordSendsNoRequest() throws Exception {
        LogInActivity a = passwordLogin("reader01", "");
        assertFalse(a.isFinishing());
        // No toast at all shows that the empty password was stopped before any request, since a
        // reply would have brought one.
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals("", CountryLibraryApplication.token);
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // msg_bar is clicked first to use the SMS-code form.
        a.findViewById(R.id.msg_bar).performClick();
        type(a, R.id.phone_num, "13800000002");
        a.findViewById(R.id.getcode).performClick();
        // No SMS is delivered here, so the test waits until the server has stored a code for the
        // number.
        await(() -> server.store().find("codes", "mobile", "13800000002") != null);
        // The code is copied from the store into the form. optString gives "" if the field is
        // absent.
        type(a, R.id.phone_code, server.store().find("codes", "mobile", "13800000002").optString("code"));
        ((CheckBox) a.findViewById(R.id.cb_sure)).setChecked(true);
        a.findViewById(R.id.login).performClick();
        await(a::isFinishing);
        // The number 13800000002 belongs to guest02 in the store, so the SMS login yields
        // guest02's token.
        assertEquals("guest02", server.store().userForToken(CountryLibraryApplication.token).getString("account"));
    }

    /** The login's SMS code goes to a registered phone only: another is offered the registration. */
    @Test
    public void smsCodeForAnUnregisteredPhoneOffersTheRegistration() throws Exception {
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        a.findViewById(R.id.msg_bar).performClick();
        type(a, R.id.phone_num, "13900000077");
        a.findViewById(R.id.getcode).performClick();
        String offer = "该手机号码未注册，请先注册";
        // Matches on the message, not just on any dialog, because a dialog from earlier steps
        // could be the latest one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && offer.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(offer, shadowOf(dialog).getMessage().toString());
        // The server stored no code for the unregistered number.
        assertNull(server.store().find("codes", "mobile", "13900000077"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler run before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** WeChat sign-in goes through ShareSDK, which can't authorise here: the screen says so and stays. */
    @Test
    public void weChatSignInThatIsNotAuthorised() throws Exception {
        LogInActivity a = Robolectric.buildActivity(LogInActivity.class).setup().get();
        a.findViewById(R.id.rl_wechat).performClick();
        // Waits for any toast, then asserts its exact text below.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("", CountryLibraryApplication.token);
    }

    /** A reader signed in through a third party binds a reader card from the person tab's loans entry. */
    @Test
    public void aThirdPartyReaderBindsAReaderCardFromThePersonTab() throws Exception {
        // Logs in guest02 so a LoginBean is in the cache to reuse.
        passwordLogin("guest02", "secret02");
        LoginBean reader = LoginDataUtils.getLoginBeanFromCache(main.get());
        reader.type = "1"; // as a WeChat sign-in leaves it
        // Posted sticky, so subscribers that register after the post still receive the event with
        // the changed type.
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, reader));
        main.get().findViewById(R.id.rl_person).performClick();
        // Idled so the person tab's views exist before rl_my_library is looked up.
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.rl_my_library).performClick();
        // Accepting the dialog starts the next activity, whose intent is then used to build
        // BindReaderCardActivity with its extras.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        BindReaderCardActivity bind = Robolectric.buildActivity(BindReaderCardActivity.class, next).setup().get();
        assertEquals("读者卡绑定", ((TextView) bind.findViewById(R.id.tv_left_common_title_person)).getText().toString());
        ((EditText) bind.findViewById(R.id.et_number_bind_readercard)).setText("8888888500000001");
        ((EditText) bind.findViewById(R.id.et_password_bind_readercard)).setText("secret01");
        bind.findViewById(R.id.tv_ok_readercard).performClick();
        await(bind::isFinishing);
        // Binding stores the card number on guest02's record in the server.
        assertEquals("8888888500000001", server.store().find("users", "account", "guest02").getString("cardno"));
    }

    /** The home tab's scan of a desktop login code, as the scanner returns it: the logged-in reader confirms it on ScanActivity. */
    @Test
    public void qrLoginFromTheHomeScan() throws Exception {
        // The code value placed in the scanned URL's code parameter. The store keys the QR record
        // by this value.
        String qrcode = "5f2b8c0e9a7d4e61b3c2f0a1d8e7c6b5";
        passwordLogin("reader01", "secret01");
        // Runs MainActivity's pause and resume after the login, so whatever it reads on resume
        // sees the new session.
        main.pause().resume();
        // Granting CAMERA lets the scan button start the capture screen directly.
        shadowOf(main.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.get().findViewById(R.id.scan_ll).performClick();
        Intent capture = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Delivers the capture result as the scanner would, with the scanned URL in the "result"
        // extra.
        shadowOf(main.get()).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://app.pelrito.cn/nlcapp/nlcdown.html?code=" + qrcode));
        Intent[] scan = new Intent[1];
        // Each getNextStartedActivity call removes one started intent, so the loop keeps taking
        // them until a ScanActivity intent appears.
        await(() -> (scan[0] = shadowOf(main.get()).getNextStartedActivity()) != null
                && ScanActivity.class.getName().equals(scan[0].getComponent().getClassName()));
        assertEquals(qrcode, scan[0].getStringExtra("token"));
        // The scan alone already moves the code to "scanned" on the server, before any
        // confirmation.
        assertEquals("scanned", server.store().find("accountQrCodes", "qrcode", qrcode).getString("status"));
        ScanActivity confirm = Robolectric.buildActivity(ScanActivity.class, scan[0]).setup().get();
        confirm.findViewById(R.id.btn_scan_login).performClick();
        await(confirm::isFinishing);
        JSONObject code = server.store().find("accountQrCodes", "qrcode", qrcode);
        // Confirming sets the code to "confirmed" and ties it to the logged-in account.
        assertEquals("confirmed", code.getString("status"));
        assertEquals("reader01", code.getString("account"));
    }

    /** A scanned desktop code reaches the login screen; after the login the code is confirmed on ScanActivity. */
    @Test
    public void qrLoginAfterAScan() throws Exception {
        // The sticky ScanEvent is posted before the login screen is built, so the screen finds a
        // pending scan when it starts.
        EventBus.getDefault().postSticky(new ScanEvent("QR-DESK-0001", false));
        LogInActivity a = passwordLogin("reader01", "secret01");
        Intent[] scan = new Intent[1];
        await(() -> {
            // Intents for other activities are taken and dropped until ScanActivity's intent shows
            // up.
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && ScanActivity.class.getName().equals(next.getComponent().getClassName())) {
                scan[0] = next;
            }
            return scan[0] != null;
        });
        // Fails clearly here if await ran out without ScanActivity being started.
        assertNotNull(scan[0]);
        assertEquals("QR-DESK-0001", scan[0].getStringExtra("token"));
        ScanActivity confirm = Robolectric.buildActivity(ScanActivity.class, scan[0]).setup().get();
        confirm.findViewById(R.id.btn_scan_login).performClick();
        await(confirm::isFinishing);
        JSONObject code = server.store().find("accountQrCodes", "qrcode", "QR-DESK-0001");
        assertEquals("confirmed", code.getString("status"));
        assertEquals("reader01", code.getString("account"));
    }
}

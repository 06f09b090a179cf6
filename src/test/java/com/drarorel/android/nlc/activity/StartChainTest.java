package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.fragment.BookFragment_V3;
import com.drarorel.android.nlc.fragment.HomeFragment_V3;
import com.drarorel.android.nlc.fragment.PersonFragment_V3;
import com.drarorel.android.nlc.fragment.ZiyuanFragment_v3;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.setting.MyReceiver;
import com.drarorel.android.nlc.utils.SPUtil;
import com.mellalix.readsdk.ReadUIKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: launcher, guide with its consent, the main screen's tabs, push routing. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server.StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
    }

    private static Activity launch() throws Exception {
        // FIRSTCOMEIN false makes this start look like a first one, which is why the tests then
        // wait for a consent dialog.
        SPUtil.getInstance().putBoolean("FIRSTCOMEIN", false);
        // SplashActivity is built with the intent a launcher would send for this package.
        Intent launch = ApplicationProvider.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage("com.drarorel.android.nlc");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Only the guide intent the splash screen started is checked; the guide is then built from
        // it here.
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewGuideActivity_V2.class.getName(), guide.getComponent().getClassName());
        return Robolectric.buildActivity(NewGuideActivity_V2.class, guide).setup().get();
    }

    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, so without this measure and layout at 480
        // by 800, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void consentInitialisesTheSdksAndTheGuideLeadsToTheMainScreen() throws Exception {
        Activity guide = launch();
        // The consent dialog is not there when setup returns, so the test waits for it.
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(SPUtil.getInstance().getBoolean("FIRSTCOMEIN"));
        // The SDK's login class being set shows that consent set up the reader SDK.
        assertEquals(LogInActivity.class, ReadUIKit.getLoginClass());

        RecyclerView list = guide.findViewById(R.id.gridview);
        // At least two rows are needed because rows 1 and 2 are clicked below.
        assertTrue(list.getAdapter().getItemCount() > 1);
        clickRow(list, 1);
        guide.findViewById(R.id.next).performClick();
        guide.findViewById(R.id.next).performClick();
        // The toast shows the guide refuses to go on at this point with no interest counted as
        // chosen.
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        clickRow(list, 2);
        clickRow(list, 1);
        guide.findViewById(R.id.next).performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The guide finishes once it has handed on to the main screen.
        assertTrue(guide.isFinishing());
        assertEquals("历史,古籍", SPUtil.getInstance().getString("SP_TYPE")); // the chosen interests, in the list's order

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        // The main screen opens on the home tab, whose view has already been created.
        Fragment home = shown(screen);
        assertTrue(home instanceof HomeFragment_V3);
        assertNotNull(home.getView());
    }

    @Test
    public void decliningConsentTwiceClosesTheGuide() throws Exception {
        Activity guide = launch();
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog first = ShadowDialog.getLatestDialog();
        // Declining once does not close the guide; a second dialog takes the first one's place and
        // must be showing.
        first.findViewById(R.id.no).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.no).performClick();
        // The second refusal closes the guide and sets neither consent flag.
        assertTrue(guide.isFinishing());
        assertFalse(SPUtil.getInstance().getBoolean("is_launched"));
        assertFalse(SPUtil.getInstance().getBoolean("FIRSTCOMEIN"));
    }

    @Test
    public void consentGivenInTheSecondDialogIsRemembered() throws Exception {
        launch();
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null));
        // Declines in the first dialog and accepts in the second, which must set the same two
        // flags as accepting at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertTrue(SPUtil.getInstance().getBoolean("is_launched"));
        assertTrue(SPUtil.getInstance().getBoolean("FIRSTCOMEIN")); // the next start asks no more
    }

    private static Fragment shown(MainActivity screen) {
        Fragment visible = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only fragments in the middle container count, and at most one of them may be
            // unhidden. The assert fails if two are, and null comes back if none is.
            if (f.getId() == R.id.layout_middle_main && !f.isHidden()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }

    @Test
    public void theTabsSwitchAndTheShelfAsksForALogin() throws Exception {
        // With no token, the shelf tab must refuse to open.
        CountryLibraryApplication.token = "";
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity screen = main.get();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.rl_ziyuan).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(screen) instanceof ZiyuanFragment_v3);

        screen.findViewById(R.id.rl_book).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The refused click leaves the resource tab showing.
        assertTrue(shown(screen) instanceof ZiyuanFragment_v3);

        CountryLibraryApplication.token = "a-token";
        // The finally puts the token back even if the assertion fails, so no later test runs
        // signed in.
        try {
            screen.findViewById(R.id.rl_book).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(shown(screen) instanceof BookFragment_V3);
        } finally {
            CountryLibraryApplication.token = "";
        }
        screen.findViewById(R.id.rl_person).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(screen) instanceof PersonFragment_V3);
        screen.findViewById(R.id.rl_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(screen) instanceof HomeFragment_V3);
        main.destroy(); // frees the shelf's kept pages (one per process) for the next main screen
    }

    @Test
    public void anOpenedPushReachesTheScreenItNames() throws Exception {
        SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true); // a later start, consent given before:
        SPUtil.getInstance().putBoolean("is_launched", true); // the SDKs start, the guide hands on after 3 s
        android.content.Context app = ApplicationProvider.getApplicationContext();
        Bundle push = new Bundle();
        // The push extra is JSON naming the news item n-7.
        push.putString("cn.jpush.android.EXTRA", "{\"news\":\"n-7\"}");
        // Calls the receiver as the push library would for an opened notification; the receiver
        // starts SplashActivity from the application context.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtras(push));
        // The start goes through the Application, so the Application's shadow holds the intent,
        // not any activity's.
        Intent splash = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        Activity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Activity guide = Robolectric.buildActivity(NewGuideActivity_V2.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // With consent already stored, the guide sets up the reader SDK at once, with the
        // application as its context.
        assertEquals(app, ReadUIKit.getContext());
        // Advances the looper's clock by 3 seconds so the guide's delayed hand-over to the main
        // screen runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        // The main screen carries the push on by opening the news detail with the id from the
        // message.
        Intent news = shadowOf(screen).getNextStartedActivity();
        assertEquals(NLCNewsDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("n-7", news.getStringExtra("newsid"));
    }
}

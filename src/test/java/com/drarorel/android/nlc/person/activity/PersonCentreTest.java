package com.drarorel.android.nlc.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The personal centre and the screens it opens: loans, messages, footprints and feedback. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    private static void login() throws InterruptedException {
        final Message[] got = new Message[1];
        GetData.commonLogin(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        }, "reader01", "secret01", "device-1", 0);
        until(() -> got[0] != null);
        CountryLibraryApplication.token = new Gson().fromJson((String) got[0].obj, LoginBean.class).token;
    }

    @Test
    public void thePersonTabOpensTheFootprints() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_person).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_mytrack).performClick();
        assertEquals(MyTrack.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFootprintOpensItsNews() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        LoginDataUtils.putMyTrack(app, "track", "12_._2026-12-01_._新馆开放_._news");
        MyTrack track = Robolectric.buildActivity(MyTrack.class).setup().get();
        ListView list = track.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(track).getNextStartedActivity();
        assertEquals(NLCNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("newsid"));
    }

    @Test
    public void aLoanIsRenewedOnceOnly() throws Exception {
        login();
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class).setup().get();
        assertTrue(until(() -> {
            ListView list = borrow.findViewById(R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        }));
        ListView list = borrow.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.renew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.clear).performClick();
        assertTrue(until(() -> "续借成功".equals(ShadowToast.getTextOfLatestToast())));
        list.getAdapter().getView(0, null, list).findViewById(R.id.renew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick();
        assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("续借失败")));
    }

    @Test
    public void theRemindersTabCountsTheReadersReminders() throws Exception {
        login();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("index", "0")).setup().get();
        assertTrue(until(() -> {
            TextView num = messages.findViewById(R.id.num);
            return num != null && "共1条".equals(num.getText().toString());
        }));
    }

    @Test
    public void theFeedbackScreenListsTheCommonQuestions() throws Exception {
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        assertTrue(until(() -> {
            ListView list = suggestion.findViewById(R.id.lv_my_suggestion);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        }));
    }
}

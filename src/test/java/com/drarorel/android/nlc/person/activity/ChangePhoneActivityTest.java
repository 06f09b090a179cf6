package com.drarorel.android.nlc.person.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.fragment.ShelfLogin;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Changing the account's phone number: a code for the new number, then the change. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A code sent to the new number leaves the account's stored phone as it was. */
    @Test
    public void aSentCodeLeavesTheStoredPhone() throws Exception {
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        LoginDataUtils.putRecord(a, "phone", "13800000001");
        ((EditText) a.findViewById(R.id.phone_num)).setText("13900000002");
        a.findViewById(R.id.getcode).performClick();
        ShelfLogin.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", LoginDataUtils.getRecord(a, "phone"));
    }
}

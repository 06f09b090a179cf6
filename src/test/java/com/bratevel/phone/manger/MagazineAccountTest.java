/*
 * Runs the magazine module's account, shelf and update calls against the local HTTP server
 * (StandInServer), which is started once for the class and stopped after it. Accounts go through
 * the LoadDataManager singleton with DES-encrypted passwords. Once PreferencesUtil stores the
 * logged-in user, ConstantUtil.needLogin reads false. Issue addresses come back encrypted and are
 * kept that way in the shelf database of DBHanlderDao. The version check and the no-server case
 * run on the main looper and on a stopped server.
 */
package com.bratevel.phone.manger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.OfflineMagBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.version.VersionUtil;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import server.StandInServer;

/** The magazine SDK's account and data layer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MagazineAccountTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void registerLoginAndProfileAreParsedAndKept() {
        Context context = ApplicationProvider.getApplicationContext();
        LoadDataManager manager = LoadDataManager.getInstance(context);
        // Precondition: no user is stored in the preferences yet, so the app asks for a login.
        assertTrue(ConstantUtil.needLogin(context));

        // The password is encrypted here exactly as for the logins below, so only the same
        // plaintext matches later.
        UserBean registered = manager.getRegisterUserBean("reader01", DES.encryptDES("secret1"), "reader01@mail.example");
        assertEquals(1, registered.status);
        // A second registration of the same name is refused with status 0, even with another
        // password and a null mail.
        assertEquals(0, manager.getRegisterUserBean("reader01", DES.encryptDES("other"), null).status);
        // A wrong password gives a bean with status 0, not null; null is kept for no answer at all
        // (see noAnswerLeavesNoUser).
        assertEquals(0, manager.getUserBean("reader01", DES.encryptDES("wrong")).status);

        UserBean user = manager.getUserBean("reader01", DES.encryptDES("secret1"));
        assertEquals(1, user.status);
        assertEquals(registered.id, user.id);
        assertEquals("reader01", user.username);
        PreferencesUtil.saveUserBean(context, user);
        // needLogin turns false only because saveUserBean stored the user just above.
        assertFalse(ConstantUtil.needLogin(context));
        assertEquals(user.id, PreferencesUtil.getUserId(context));

        UserBean profile = manager.getUserBeanByUserId(user.id, user.username);
        assertEquals(1, profile.status);
        assertEquals("reader01", profile.username);
        assertEquals(1, profile.approved);
        // An unknown id also yields status 0 rather than null.
        assertEquals(0, manager.getUserBeanByUserId("404", "nobody").status);
    }

    @Test
    public void downloadAddressGoesToTheShelfDatabase() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The server returned by start() exposes its store; this row marks m42 as bought before
        // the request is made.
        StandInServer.start().store().table("magazineIssues").add(new JSONObject().put("magazineId", "m42").put("purchased", "1")); // nothing pays here
        OfflineMagBean info = LoadDataManager.getInstance(context).getOfflineMagBean("m42");
        assertEquals(1, info.status);
        // The address travels DES-encrypted inside the bean and must be decrypted to compare it.
        assertEquals("http://files.example/magazine/m42.pdf", DES.decryptDES(info.omsbean.getUrl()));

        OfflineMagSubBean issue = info.omsbean;
        // The shelf row needs the id, title, type and creation time set before saving; createDate
        // is the current millis as text.
        issue.setFileId("m42");
        issue.setTitle("Zeitschrift 42");
        issue.setFileType(1);
        issue.setCreateDate("" + System.currentTimeMillis());
        DBHanlderDao.getInstance(context).saveOfflineMagSubBean(issue);
        // A second issue with no address and no date, just to have two titles to sort.
        OfflineMagSubBean other = new OfflineMagSubBean();
        other.setFileId("m7");
        other.setTitle("北京周刊");
        other.setFileType(1);
        DBHanlderDao.getInstance(context).saveOfflineMagSubBean(other);

        // sort 3: by the first letter of the title, the Chinese one by its pinyin (B before Z)
        List<OfflineMagSubBean> shelf = DBHanlderDao.getInstance(context).getAllOffmagzineLists(3);
        assertEquals(2, shelf.size());
        assertEquals("北京周刊", shelf.get(0).getTitle());
        // The stored address is still the encrypted one, equal to the bean's value, not the
        // decrypted text.
        assertEquals(info.omsbean.getUrl(), shelf.get(1).getUrl());
        // The path was never set above, so it is derived from the file id through
        // getMagFileNamePath.
        assertEquals(ConstantUtil.getMagFileNamePath("m42"), shelf.get(1).getPath());
    }

    /** An issue not bought gets no download address, and its file is not served. */
    @Test
    public void anUnboughtIssueIsRefused() throws Exception {
        // m100 has no purchased row, so the server refuses it.
        OfflineMagBean info = LoadDataManager.getInstance(ApplicationProvider.getApplicationContext()).getOfflineMagBean("m100");
        assertEquals(0, info.status);
        assertEquals("请先购买", info.error);
        // Fetching the file directly is refused as well, with HTTP 403.
        assertEquals(403, ((HttpURLConnection) new URL("http://files.example/magazine/m100.pdf").openConnection()).getResponseCode());
    }

    @Test
    public void versionCheckOffersTheNewerRelease() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The check answers asynchronously, so the loop below polls up to 100 times, sleeping 50
        // ms and running the main looper each time (about 5 s), until a dialog appears.
        VersionUtil.checkVersion(activity, false);
        Dialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog's content text comes from the server's newer release.
        assertEquals("新版本 2.0", ((TextView) dialog.findViewById(R.id.version_tv_content)).getText().toString());
    }

    @Test
    public void noAnswerLeavesNoUser() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // With the server down, getUserBean returns null; finally restarts it so the other tests
        // and stopServer still find a running server.
        StandInServer.stop();
        try {
            assertNull(LoadDataManager.getInstance(context).getUserBean("reader01", DES.encryptDES("secret1")));
        } finally {
            StandInServer.start();
        }
    }
}

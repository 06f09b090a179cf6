package com.bratevel.phone.fragment.person;

import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.await;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.find;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.row;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.SdkMainActivity;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.util.PreferencesUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The person tab of SdkMainActivity: registering, and for a logged-in user the orders and recharge records pages. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountRecordsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The person tab's page at the index, chosen by its tab. */
    private static View page(int index) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserBean user = new UserBean();
        user.id = "900";
        user.username = "reader900";
        // The user is saved before the activity is built, so the person tab opens on the person
        // page for user 900 rather than on the login page.
        PreferencesUtil.saveUserBean(ApplicationProvider.getApplicationContext(), user);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.at_main_persontap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonFragment person = find(act.getSupportFragmentManager(), PersonFragment.class);
        ((ViewGroup) ((ViewGroup) person.getView().findViewById(R.id.fr_personcenter_tabs)).getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return person.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** A new reader registers from the person tab's login page (its register link, then submit) and sees the person page. */
    @Test
    public void registerThroughTheSubmitControl() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        act.findViewById(R.id.at_main_persontap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The right-hand title text of the login page opens the register form.
        find(act.getSupportFragmentManager(), LoginFragment.class).getView().findViewById(R.id.fr_title_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = find(act.getSupportFragmentManager(), RegisterFragment.class).getView();
        ((EditText) form.findViewById(R.id.fr_register_email_et)).setText("reader77@mail.example");
        ((EditText) form.findViewById(R.id.fr_register_username_et)).setText("reader77");
        ((EditText) form.findViewById(R.id.fr_register_password_et)).setText("secret77");
        ((EditText) form.findViewById(R.id.fr_register_r_password_et)).setText("secret77");
        // The submit goes to the server, so the test waits for the person page instead of checking
        // at once.
        form.findViewById(R.id.fr_register_submit_tv).performClick();

        await(() -> find(act.getSupportFragmentManager(), PersonFragment.class) != null);
        assertEquals("reader77", PreferencesUtil.getUserBean(act).username);
        // The stored email is checked in the server's magazine_users table, reached through
        // StandInServer.start().
        assertEquals("reader77@mail.example", StandInServer.start().store().find("magazine_users", "username", "reader77").optString("email"));
        View person = find(act.getSupportFragmentManager(), PersonFragment.class).getView();
        // A new account shows a zero balance and no VIP membership.
        assertEquals("余额：0.0", text(person, R.id.fr_person_balance_tv));
        assertEquals("非VIP会员", text(person, R.id.fr_person_validity_tv));
    }

    /**
     * Returns the text of the TextView with the given id inside a row or page.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidOrders() throws Exception {
        View page = page(1);
        ListView orders = page.findViewById(R.id.fr_order_lv);
        // Orders load asynchronously, so the test waits for the three rows the server returns for
        // this user.
        await(() -> rows(orders) == 3);
        assertEquals("o1", text(row(orders, 0), R.id.item_order_num_tv));
        assertEquals("帆船月刊", text(row(orders, 0), R.id.item_title_tv));
        assertEquals("2026-09-03", text(row(orders, 2), R.id.item_order_time_tv));
    }

    @Test
    public void rechargeRecords() throws Exception {
        // The first recharge record is marked successful directly in the server's store, since no
        // step in the test pays; the second keeps its unpaid status.
        StandInServer.start().store().find("magazineRecharges", "id", "r1").put("status", "成功"); // nothing here pays
        ListView records = page(2).findViewById(R.id.recharge_history_lv);
        await(() -> rows(records) == 2);
        // The price is shown as the amount with a yuan suffix, here 50.0.
        assertEquals("50.0元", text(row(records, 0), R.id.item_price_tv));
        assertEquals("成功", text(row(records, 0), R.id.item_status_tv));
        assertEquals("未支付", text(row(records, 1), R.id.item_status_tv));
    }

    /** An order of an issue the store no longer has: its detail request fails with the server's error. */
    @Test
    public void detailOfAWithdrawnIssueShowsTheError() throws Exception {
        ListView orders = page(1).findViewById(R.id.fr_order_lv);
        await(() -> rows(orders) == 3);
        // The third order is for the withdrawn issue, and tapping its image requests the order's
        // detail.
        row(orders, 2).findViewById(R.id.item_iv).performClick();
        // The failure arrives as a toast with the server's error text, which the test polls for.
        await(() -> "期刊不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}

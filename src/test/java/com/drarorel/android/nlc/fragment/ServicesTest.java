/*
 * Drives the reader's service screens end to end in Robolectric against a local HTTP server that
 * is started once per class and held in a static field. Each test builds a screen, acts on its
 * views, and then waits on ShelfLogin.until, because answers come back asynchronously, before it
 * checks the views or the rows the server stored. The helper next follows a started activity into
 * a set-up instance of the expected class, so one flow can go screen to screen. tap delivers raw
 * touch events, and page finds a pager page's view by fragment type. findPage builds the main
 * screen with the find page attached. A test that stops the server restarts it in a finally block
 * so that later tests still have it.
 */
package com.drarorel.android.nlc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.BorrowNoticeActivity;
import com.drarorel.android.nlc.activity.FindBook_GuancangListActivity;
import com.drarorel.android.nlc.activity.FindLibraryActivity;
import com.drarorel.android.nlc.activity.GaoDeMapDetailActivity;
import com.drarorel.android.nlc.activity.LibraryIntroductionActivity;
import com.drarorel.android.nlc.activity.LibraryNoticeActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.Make_BillActivity;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step1;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step2;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step3;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step4;
import com.drarorel.android.nlc.activity.Make_BillActivity_Step6;
import com.drarorel.android.nlc.activity.NewGuideActivity_V2;
import com.drarorel.android.nlc.adapter.FindSearchListAdapter;
import com.drarorel.android.nlc.bean.InvoiceJsonBean;
import com.drarorel.android.nlc.pay.AliPayResultActivity;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.pay.PayGuideActivity;
import com.drarorel.android.nlc.person.activity.BorrowNotesActivity;
import com.drarorel.android.nlc.person.activity.NotesToReaders;
import com.drarorel.android.nlc.person.activity.SouthLibraryActivity;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.view.LoadDataProgress;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The reader's services: invoices of paid fees, paying an overdue fee, finding a library or a book, the library's guides. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Shared by every test for reading server.store(). It is reassigned when the failed-page test
     * restarts the server, so later store lookups go to the running instance.
     */
    private static StandInServer server;

    /**
     * Runs once before any test in the class, so each screen built by the tests has a server to
     * call from its first request.
     */
    @BeforeClass
    public static void up() throws Exception {
        server = StandInServer.start();
    }

    /**
     * Stops the server after the last test so that other test classes can start their own.
     */
    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * Turns "the screen started X" into a live X: it waits for an intent, consumes it, checks that
     * the target class matches, then builds and sets up the activity from that same intent so it
     * sees the real extras. A mismatched class fails the assertion before anything is built.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Peeks rather than takes while waiting, so the intent stays queued until the line below
        // consumes it. A later next call on the same screen then sees only the activity started
        // after this one.
        ShelfLogin.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the main-looper work that setup posted, such as handlers and view posts, before the
        // caller reads the new screen's views.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** A tap (down, up) on the middle of a view, handed to the list that holds it. */
    private static void tap(android.view.ViewGroup list, View row) {
        // Both events share this down time, so the system treats them as a single gesture.
        long now = android.os.SystemClock.uptimeMillis();
        // Targets the row's centre in the list's own coordinates. For example, a row at x 0 with
        // width 1080 and at y 200 with height 100 gives x 540 and y 250.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        // Dispatched through the parent list rather than clicked on the row, so the list's own
        // touch handling sees the gesture. The final 0 is the meta state, meaning no modifier
        // keys.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a short tap rather
        // than a long press or a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pick the paid fees, pick a saved company head, fill the receiver, submit: the invoice is in the history, issued, and is sent again by e-mail; a new head is listed. */
    @Test
    public void makeAnInvoice() throws Exception {
        // Signs the reader in first, because every invoice request below carries the session
        // token.
        ShelfLogin.login();
        // The first screen lists the paid orders. The test waits for two of them, which then give
        // the selected total.
        Make_BillActivity bill = Robolectric.buildActivity(Make_BillActivity.class).setup().get();
        RecyclerView orders = bill.findViewById(R.id.recyclerView);
        // The adapter is filled only after the server answers, so its count is polled before it is
        // asserted.
        ShelfLogin.until(() -> orders.getAdapter().getItemCount() == 2);
        assertEquals(2, orders.getAdapter().getItemCount());
        ((CheckBox) bill.findViewById(R.id.check_all)).setChecked(true);
        // Checking the all box selects both orders, and the total label is expected to read their
        // sum, 2.5, as plain text.
        assertEquals("2.5", ((TextView) bill.findViewById(R.id.total_tv)).getText().toString());

        // the apply button hands on only in service hours (a clock check): the step it starts, with its extras
        InvoiceJsonBean invoice = new InvoiceJsonBean();
        // The extras that the apply button would carry (the total and the comma-joined order
        // numbers) are built by hand, because the screen that follows reads only this bean.
        invoice.setJshj("2.5");
        invoice.setOrdernos("YQ20261101001,YQ20261105002");
        Make_BillActivity_Step1 head = Robolectric.buildActivity(Make_BillActivity_Step1.class,
                new Intent().putExtra("invoiceJsonBean", invoice)).setup().get();
        // Pressing next with no head yet must be refused with a toast, which proves the check runs
        // before anything is sent.
        head.findViewById(R.id.next).performClick();
        assertEquals("请填写抬头", ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.rb_2).performClick(); // a company head, from the reader's saved ones
        // The saved-heads picker appears only once the company option's view is visible, so the
        // test waits for that before clicking it.
        ShelfLogin.until(() -> head.findViewById(R.id.company_image).getVisibility() == View.VISIBLE);
        head.findViewById(R.id.company_image).performClick();
        // The saved heads open in a popup window. The application shadow gives back the latest
        // one, and its list holds the reader's saved heads.
        PopupWindow saved = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        // Picking row 0 fills the head from the first saved head. The next screen's extras then
        // show its name and taxpayer number.
        shadowOf((ListView) saved.getContentView().findViewById(R.id.popup_listview)).performItemClick(0);
        head.findViewById(R.id.next).performClick();
        Make_BillActivity_Step2 receiver = next(head, Make_BillActivity_Step2.class);
        // Reads the bean that step 1 handed on, to prove the picked head was copied into it (type
        // 2, name, taxpayer number) rather than only shown.
        InvoiceJsonBean company = (InvoiceJsonBean) receiver.getIntent().getSerializableExtra("invoiceJsonBean");
        assertEquals(2, company.getTitleType());
        assertEquals("北京文津科技有限公司", company.getGmf_mc());
        assertEquals("91110108MA01WJKJ2X", company.getGmf_nsrsbh());
        // With no address entered the step must refuse with a toast, and a second press after
        // filling it in goes on to the confirm step.
        receiver.findViewById(R.id.next).performClick();
        assertEquals("请输入接收发票的邮箱", ShadowToast.getTextOfLatestToast());
        ((EditText) receiver.findViewById(R.id.email)).setText("reader01@library.example");
        receiver.findViewById(R.id.next).performClick();
        Make_BillActivity_Step3 check = next(receiver, Make_BillActivity_Step3.class);
        ((CheckBox) check.findViewById(R.id.confirm_cb)).setChecked(true);
        check.findViewById(R.id.next).performClick();
        // Submitting ends in a dialog shown after the server answers, so the test waits for any
        // dialog to appear.
        ShelfLogin.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);

        // The rules link on the first screen opens the rules screen, and next checks that the
        // started class is the right one.
        bill.findViewById(R.id.make_bill_rules_tv).performClick();
        next(bill, com.drarorel.android.nlc.activity.Make_BillRulesActivity.class);
        com.drarorel.android.nlc.activity.Add_BillHeadActivity add = Robolectric.buildActivity(
                com.drarorel.android.nlc.activity.Add_BillHeadActivity.class).setup().get();
        // Switches the add-head form to the personal type, which is the form that reads the
        // personal head field.
        add.findViewById(R.id.tv_per_type).performClick();
        ((EditText) add.findViewById(R.id.et_personal_head)).setText("李四");
        add.findViewById(R.id.tv_add).performClick();
        // the head is sent on; the screen closes on the server's answer
        assertTrue(ShelfLogin.until(() -> server.store().find("invoiceTitles", "gmfMc", "李四") != null));
        assertTrue(ShelfLogin.until(add::isFinishing));

        // A fresh bill screen is built so that its pages load after the invoice above was issued.
        Make_BillActivity again = Robolectric.buildActivity(Make_BillActivity.class).setup().get();
        androidx.viewpager2.widget.ViewPager2 pages = again.findViewById(R.id.vp_bill);
        // Page 1 is the history. Switching without smooth scrolling makes the pager create that
        // page's fragment without animation.
        pages.setCurrentItem(1, false);
        // More than one fragment means the page just selected has been created, so it is then safe
        // to look it up by type.
        ShelfLogin.until(() -> again.getSupportFragmentManager().getFragments().size() > 1);
        RecyclerView history = page(again.getSupportFragmentManager(), InvoiceHistoryFragment.class).findViewById(R.id.recyclerView);
        // Waits for the one issued invoice and for its row holder to be laid out, since
        // findViewHolderForAdapterPosition gives null until it is bound.
        ShelfLogin.until(() -> history.getAdapter().getItemCount() == 1 && history.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, history.getAdapter().getItemCount());
        View issued = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("开票成功", ((TextView) issued.findViewById(R.id.status)).getText().toString());
        // The history row is opened by a real tap through the list, so the detail step is started
        // from the list's own handling.
        tap(history, issued);
        Make_BillActivity_Step4 detail = next(again, Make_BillActivity_Step4.class);
        TextView title = detail.findViewById(R.id.title);
        // The detail title is filled from a request, so the test waits for any text before
        // comparing it with the company head used above.
        ShelfLogin.until(() -> title.length() > 0);
        assertEquals("北京文津科技有限公司", title.getText().toString());
        detail.findViewById(R.id.bt_sendemail).performClick();
        // Pressing send e-mail shows a dialog. Its address field and send button are used, and
        // sending leads on to the step 6 screen.
        android.app.Dialog resend = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) resend.findViewById(R.id.edit_text_email)).setText("reader01@library.example");
        resend.findViewById(R.id.button_send).performClick();
        next(detail, Make_BillActivity_Step6.class);
        // Page 2 manages the heads. Waiting for more than two fragments ensures that its fragment
        // exists.
        pages.setCurrentItem(2, false);
        ShelfLogin.until(() -> again.getSupportFragmentManager().getFragments().size() > 2);
        RecyclerView personal = page(again.getSupportFragmentManager(), TitleManagerFragment.class).findViewById(R.id.recycler_personal);
        // The personal list shows two heads, counting the one added by this test.
        ShelfLogin.until(() -> personal.getAdapter().getItemCount() == 2);
        assertEquals(2, personal.getAdapter().getItemCount());
    }

    /** A personal head picked after the company head's special invoice type goes with the ordinary type it shows. */
    @Test
    public void aPersonalHeadTakesTheOrdinaryInvoiceType() throws Exception {
        // Signs in because the new head is sent with the session token.
        ShelfLogin.login();
        com.drarorel.android.nlc.activity.Add_BillHeadActivity add = Robolectric.buildActivity(
                com.drarorel.android.nlc.activity.Add_BillHeadActivity.class).setup().get();
        // Picks the company head and the special invoice type first, then switches to personal, so
        // the personal head must fall back to the electronic type control.
        add.findViewById(R.id.tv_cob_type).performClick();
        add.findViewById(R.id.tv_out_type).performClick();
        add.findViewById(R.id.tv_per_type).performClick();
        assertTrue(add.findViewById(R.id.tv_ele_type).isSelected());
        ((EditText) add.findViewById(R.id.et_personal_head)).setText("王五");
        add.findViewById(R.id.tv_add).performClick();
        assertTrue(ShelfLogin.until(() -> server.store().find("invoiceTitles", "gmfMc", "王五") != null));
        // optString gives an empty string when fplx is missing, so a head stored without a type
        // fails here as a mismatch rather than with an exception.
        assertEquals("32", server.store().find("invoiceTitles", "gmfMc", "王五").optString("fplx"));
    }

    /** Left while its invoice was being applied, the confirm step shows no completion dialog over the closed screen. */
    @Test
    public void aConfirmStepLeftBeforeTheReplyShowsNoDialog() throws Exception {
        ShelfLogin.login();
        // Builds only the bean that the confirm step reads (order number, head name and address),
        // so the test starts directly at step 3.
        InvoiceJsonBean invoice = new InvoiceJsonBean();
        invoice.setOrdernos("YQ20261010003");
        invoice.setGmf_mc("张三");
        invoice.setEmail("reader01@library.example");
        Make_BillActivity_Step3 check = Robolectric.buildActivity(Make_BillActivity_Step3.class,
                new Intent().putExtra("invoiceJsonBean", invoice)).setup().get();
        ((CheckBox) check.findViewById(R.id.confirm_cb)).setChecked(true);
        // Submits the application and then at once presses back, before the server's answer can
        // arrive.
        check.findViewById(R.id.next).performClick();
        check.findViewById(R.id.rl_back).performClick();
        // The progress view going to GONE marks that the reply was handled, even though the screen
        // was already left.
        assertTrue(ShelfLogin.until(() -> check.findViewById(R.id.progress).getVisibility() == View.GONE));
        // The server still marked the order as invoiced, so leaving the screen does not cancel the
        // request. optBoolean is false if the field is absent.
        assertTrue(server.store().find("invoiceOrders", "orderno", "YQ20261010003").optBoolean("invoiced"));
        // No dialog was shown during this test, so the completion dialog was skipped once the
        // screen had been left.
        assertEquals(null, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The overdue fees' sum is paid: the order is made at the server, no payment answers, the unpaid result shows. */
    @Test
    public void payAnOverdueFee() throws Exception {
        // The fee list needs a signed-in reader.
        ShelfLogin.login();
        PayContentActivity fees = Robolectric.buildActivity(PayContentActivity.class).setup().get();
        TextView sum = fees.findViewById(R.id.money_notpay);
        // The sum label is filled after the fee list answers, and it starts with the total prefix
        // only then, so the test waits for that prefix before comparing the whole text.
        ShelfLogin.until(() -> sum.getText().toString().startsWith("合计"));
        assertEquals("合计￥2.5", sum.getText().toString());
        fees.findViewById(R.id.pay_notpay).performClick();
        PayGuideActivity guide = next(fees, PayGuideActivity.class);
        assertEquals("2.5元", ((TextView) guide.findViewById(R.id.tv_money)).getText().toString());
        // The chosen payment gets no answer in the test, so the result screen is expected to show
        // the failure text.
        guide.findViewById(R.id.tv_pay_wx).performClick();
        AliPayResultActivity result = next(guide, AliPayResultActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    /** Signed out, the fee list is refused: the fee notice is still loaded and shown. */
    @Test
    public void aRefusedFeeListStillShowsTheNotice() throws Exception {
        // The application-wide token is saved and cleared to act as signed out, and the finally
        // block puts it back so later tests in the same process stay signed in.
        String token = com.drarorel.android.nlc.base.CountryLibraryApplication.token;
        com.drarorel.android.nlc.base.CountryLibraryApplication.token = "";
        try {
            PayContentActivity fees = Robolectric.buildActivity(PayContentActivity.class).setup().get();
            TextView notice = fees.findViewById(R.id.tv_msg);
            // The notice comes from its own request, so its text shows even though the fee list is
            // refused.
            ShelfLogin.until(() -> notice.length() > 0);
            assertEquals("逾期使用费每册每日0.10元，请及时缴纳。", notice.getText().toString());
        } finally {
            com.drarorel.android.nlc.base.CountryLibraryApplication.token = token;
        }
    }

    /** A library's details, and its place handed to the map. */
    @Test
    public void findALibraryAndShowItsPlace() throws Exception {
        // Granting both location permissions before the screen is built means it does not stop to
        // ask for them.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The id extra selects the library whose details the server returns.
        FindLibraryActivity library = Robolectric.buildActivity(FindLibraryActivity.class,
                new Intent().putExtra("id", "L002")).setup().get();
        TextView title = library.findViewById(R.id.tv_title);
        ShelfLogin.until(() -> title.length() > 0);
        assertEquals("首都图书馆", title.getText().toString());
        // The place row starts the map screen. Its lat extra carries the library's latitude as
        // text.
        library.findViewById(R.id.rl_dom).performClick();
        ShelfLogin.until(() -> shadowOf(library).peekNextStartedActivity() != null);
        Intent map = shadowOf(library).getNextStartedActivity();
        assertEquals(GaoDeMapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("39.8709", map.getStringExtra("lat"));
        // Sets up the map screen with that intent, so its reading of the extras runs without
        // failing, and then runs its posted work.
        Robolectric.buildActivity(GaoDeMapDetailActivity.class, map).setup();
        ShadowLooper.idleMainLooper();
    }

    /** The find page's book search (it opens searching the empty box: the default word), a hit's holdings nearest first, one's place to the map. */
    @Test
    public void findABookAndShowWhereItIsHeld() throws Exception {
        FindFragment find = findPage();
        MainActivity main = (MainActivity) find.getActivity();
        RecyclerView hits = page(find.getChildFragmentManager(), FindBookFragment_2.class).findViewById(R.id.rycle);
        FindSearchListAdapter books = (FindSearchListAdapter) hits.getAdapter();
        // The first page comes from the search that ran with the empty box, so the test waits for
        // its one hit before typing a word.
        ShelfLogin.until(() -> books.getData().size() == 1 && books.getData().get(0).tt.equals("中国文化概论"));
        assertEquals("中国文化概论", books.getData().get(0).tt);
        ((EditText) find.getView().findViewById(R.id.et_search)).setText("曹雪芹");
        // The search button runs the typed word. The adapter's data is replaced with one hit whose
        // tt field is the title.
        find.getView().findViewById(R.id.tv_search).performClick();
        ShelfLogin.until(() -> books.getData().size() == 1 && books.getData().get(0).tt.equals("红楼梦"));
        assertEquals("红楼梦", ((TextView) hits.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Clicking the hit's row opens the holdings screen, which the main activity starts, so
        // next follows it from main.
        hits.findViewHolderForAdapterPosition(0).itemView.performClick();
        FindBook_GuancangListActivity holdings = next(main, FindBook_GuancangListActivity.class);
        RecyclerView libraries = holdings.findViewById(R.id.ry_list);
        ShelfLogin.until(() -> libraries.getAdapter().getItemCount() == 2);
        TextView author = holdings.findViewById(R.id.tv_user);
        assertTrue(ShelfLogin.until(() -> "著者：曹雪芹".equals(author.getText().toString()))); // its own request
        assertEquals(2, libraries.getAdapter().getItemCount()); // the library with no coordinates is left out
        // The first holding is the nearest one. Its holder must be bound before it can be clicked.
        ShelfLogin.until(() -> libraries.findViewHolderForAdapterPosition(0) != null);
        libraries.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Read at once without waiting, so the row's click must start the map before it returns.
        Intent map = shadowOf(holdings).getNextStartedActivity();
        assertEquals(GaoDeMapDetailActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("国家图书馆", map.getStringExtra("title"));
        assertEquals("北京市海淀区", map.getStringExtra("address"));
        Robolectric.buildActivity(GaoDeMapDetailActivity.class, map).setup();
        ShadowLooper.idleMainLooper();
    }

    /** Another tab drops the last hits at once: no row of them is left to tap before the new page comes. */
    @Test
    public void anotherTabLeavesNoOldHitToTap() throws Exception {
        // Starts on the book page as findPage leaves it, with its first result loaded.
        View page = page(findPage().getChildFragmentManager(), FindBookFragment_2.class);
        RecyclerView hits = page.findViewById(R.id.rycle);
        FindSearchListAdapter books = (FindSearchListAdapter) hits.getAdapter();
        ShelfLogin.until(() -> books.getData().size() == 1 && hits.findViewHolderForAdapterPosition(0) != null);
        ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_title)).getTabAt(1).select();
        // A measure and layout at the list's current size make the list rebind to the now-empty
        // adapter, as a frame drawn before the reply would.
        hits.measure(View.MeasureSpec.makeMeasureSpec(hits.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(hits.getHeight(), View.MeasureSpec.EXACTLY));
        hits.layout(hits.getLeft(), hits.getTop(), hits.getRight(), hits.getBottom()); // a frame before the answer
        // Clicking the stale holder of position 0 must find no data behind it, so the data size is
        // still 0 afterwards.
        hits.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, books.getData().size());
    }

    /** A later page of e-books that can't be loaded marks the list's footer failed (tap to retry) and leaves the rows shown uncovered. */
    @Test
    public void aFailedPageOfEBooksKeepsTheRowsAndOffersARetry() throws Exception {
        View page = page(findPage().getChildFragmentManager(), FindBookFragment_2.class);
        RecyclerView hits = page.findViewById(R.id.rycle);
        FindSearchListAdapter books = (FindSearchListAdapter) hits.getAdapter();
        // The default search's single hit marks the page as ready before the tab is switched.
        ShelfLogin.until(() -> books.getData().size() == 1);
        ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_title)).getTabAt(1).select();
        // Tab 1's first page brings three rows, and the footer then sits at position 3.
        ShelfLogin.until(() -> books.getData().size() == 3);
        // Stops the server so that the next page's request fails. The finally block starts it
        // again and stores the new instance in the static field.
        StandInServer.stop();
        try {
            hits.scrollToPosition(books.getData().size()); // the footer comes into view: the next page is asked for
            // The footer holder may not be bound yet, or not yet in its failed state, so both are
            // polled together.
            ShelfLogin.until(() -> {
                RecyclerView.ViewHolder footer = hits.findViewHolderForAdapterPosition(books.getData().size());
                View failed = footer == null ? null : footer.itemView.findViewById(R.id.load_more_load_fail_view);
                return failed != null && failed.getVisibility() == View.VISIBLE;
            });
            // The footer sits just after the data. With three rows at positions 0 to 2, the footer
            // is at position 3.
            View footer = hits.findViewHolderForAdapterPosition(books.getData().size()).itemView;
            assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_load_fail_view).getVisibility());
            // The failed page added no rows and removed none of the three already shown.
            assertEquals(3, books.getData().size());
            android.view.ViewGroup frame = page.findViewById(R.id.frameLayout);
            // The overlay is taken to be the frame's last child, and a class cast error here means
            // some other view was last.
            LoadDataProgress overlay = (LoadDataProgress) frame.getChildAt(frame.getChildCount() - 1);
            assertEquals(View.GONE, overlay.getChildAt(1).getVisibility()); // its no-data view
        } finally {
            server = StandInServer.start();
        }
    }

    /** The find page's library list fills though AMap reports no location here (every distance 0, the server's order): a row's place to the map. */
    @Test
    public void findPageListsLibrariesWithoutALocation() throws Exception {
        // findPage grants location and builds the main screen, so the library list can ask for a
        // location.
        FindFragment find = findPage();
        MainActivity main = (MainActivity) find.getActivity();
        // This control switches the find page to the library list, whose fragment is created only
        // then, so the test waits for it.
        find.getView().findViewById(R.id.tv_book_lib).performClick();
        ShelfLogin.until(() -> page(find.getChildFragmentManager(), FindLibraryFragment_2.class) != null);
        RecyclerView list = page(find.getChildFragmentManager(), FindLibraryFragment_2.class).findViewById(R.id.rycle);
        // Waits for the server's two libraries and for row 0 to be bound. The order is the
        // server's, because every distance is equal.
        ShelfLogin.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("国家图书馆总馆南区", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // 约0.00km while AMap has given no place; its fallback point if it reports its failure first
        assertTrue(((TextView) row.findViewById(R.id.tv_dom)).getText().toString().matches("约\\d+\\.\\d\\dkm"));
        row.performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(GaoDeMapDetailActivity.class.getName(), map.getComponent().getClassName());
        // The map gets the first library's latitude from its row as text.
        assertEquals("39.9433", map.getStringExtra("lat"));
    }

    /** The find page as the program shows it after a start with the consent given (the guide sets up AMap's privacy). */
    private static FindFragment findPage() throws InterruptedException {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Clears any sticky events, such as a login posted by another test, so that the new main
        // screen does not receive them.
        EventBus.getDefault().removeAllStickyEvents();
        // Both flags are written before the guide is built, so the start runs as it would after
        // the first launch has been completed.
        SPUtil.getInstance().putBoolean("FIRSTCOMEIN", true);
        SPUtil.getInstance().putBoolean("is_launched", true);
        // Building the guide screen runs its AMap privacy set-up. The main screen built next
        // relies on it.
        Robolectric.buildActivity(NewGuideActivity_V2.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FindFragment find = new FindFragment();
        // commitNow attaches the find page synchronously, so its child fragment manager exists
        // before the wait below polls it.
        main.getSupportFragmentManager().beginTransaction().add(R.id.layout_middle_main, find).commitNow();
        // The book page is a child fragment created after the find page's view, so the test waits
        // until it exists.
        ShelfLogin.until(() -> page(find.getChildFragmentManager(), FindBookFragment_2.class) != null);
        return find;
    }

    /** The view of a pager's page of that type, or null while there is none. */
    private static android.view.View page(androidx.fragment.app.FragmentManager pages, Class<?> type) {
        // Returns the first fragment of that type in the manager's order. It gives null both when
        // there is none and when that fragment has no view yet.
        for (androidx.fragment.app.Fragment page : pages.getFragments()) {
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        return null;
    }

    /** The guides' rows open their pages: a site's introduction, the reader's and the borrowing notes. */
    @Test
    public void libraryGuidesAndNotes() throws Exception {
        // Each guide screen is built on its own, and next checks which screen its row starts.
        LibraryIntroductionActivity intro = Robolectric.buildActivity(LibraryIntroductionActivity.class).setup().get();
        intro.findViewById(R.id.rl_south_library).performClick();
        next(intro, SouthLibraryActivity.class);
        LibraryNoticeActivity notices = Robolectric.buildActivity(LibraryNoticeActivity.class).setup().get();
        notices.findViewById(R.id.rl_notes_to_readers).performClick();
        NotesToReaders readers = next(notices, NotesToReaders.class);
        // Checks the exact page the readers' notes load, using the WebView shadow's last loaded
        // address.
        assertEquals("http://app.library.example/dzzn/dzrgxz.html",
                shadowOf((WebView) readers.findViewById(R.id.notes_to_readers_web)).getLastLoadedUrl());
        BorrowNoticeActivity borrow = Robolectric.buildActivity(BorrowNoticeActivity.class).setup().get();
        borrow.findViewById(R.id.rl_borrow_notes).performClick();
        BorrowNotesActivity notes = next(borrow, BorrowNotesActivity.class);
        // The borrowing notes' address is only checked to be an http or https one.
        assertTrue(shadowOf((WebView) notes.findViewById(R.id.borrow_notes_web)).getLastLoadedUrl().startsWith("http"));
    }
}

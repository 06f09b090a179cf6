package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.ElectronAdapter;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.fragment.ListFragment;
import com.drarorel.android.nlc.utils.MediaSourceUtils;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ElectronicResourcesBookActivity_V2Test {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * The book catalogue (as the resource tab opens it): a recommended tab with the server's books of
     * that media type, then one tab per channel of the app's configuration (read at its start); a recommended book opens
     * the detail page.
     */
    @Test
    public void bookCatalogueShowsRecommendationsAndChannels() throws Exception {
        ElectronicResourcesBookActivity_V2 catalogue = openBooks();
        TabLayout tabs = catalogue.findViewById(R.id.tab_layout);
        // Three tabs: 推荐 first, then the configuration's two channels in their configured order,
        // because openBooks clears any saved order.
        assertEquals(3, tabs.getTabCount());
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("文学", tabs.getTabAt(1).getText().toString());
        assertEquals("历史", tabs.getTabAt(2).getText().toString());

        RecyclerView list = catalogue.findViewById(R.id.rv_listview);
        ElectronAdapter adapter = (ElectronAdapter) list.getAdapter();
        // The recommended books arrive from the server after setup.
        ReaderTestSupport.await(() -> !adapter.getData().isEmpty());
        assertEquals(6, adapter.getData().size());
        for (MediaSourceBean book : adapter.getData()) {
            // Media type 0 is the type the catalogue was opened with, so only that type is
            // recommended.
            assertEquals(0, book.getMediaType());
        }
        // A spec of 0 is UNSPECIFIED. The layout gives the list a size; without it there is no
        // view holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ElectronicResourcesDetailsBookActivity.class.getName(),
                shadowOf(catalogue).getNextStartedActivity().getComponent().getClassName());
    }

    /** A channel's tab lists the books of that channel's category, also once the channel manager has moved another channel first. */
    @Test
    public void aChannelTabListsItsBooks() throws Exception {
        ElectronicResourcesBookActivity_V2 catalogue = openBooks();
        ((TabLayout) catalogue.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ElectronAdapter adapter = shownChannel(catalogue);
        ReaderTestSupport.await(() -> !adapter.getData().isEmpty());
        assertEquals(2, adapter.getData().size());
        assertEquals("红楼梦", adapter.getData().get(0).getTitle());

        // 频道: 历史 moved first (a long click), then opened
        catalogue.findViewById(R.id.menu).performClick();
        // The channel manager is started for a result, and its intent is reused below to hand the
        // result back.
        Intent manage = shadowOf(catalogue).getNextStartedActivityForResult().intent;
        ChangeChannelActivity channels = Robolectric.buildActivity(ChangeChannelActivity.class, manage).setup().get();
        ListView names = channels.findViewById(R.id.lv_channels);
        // A long click on row 1 (历史) moves it first; the click on row 0 then opens the channel
        // that is now first.
        names.getOnItemLongClickListener().onItemLongClick(names, null, 1, 1);
        shadowOf(names).performItemClick(0);
        // Robolectric passes no results between activities, so the manager's result is handed to
        // the catalogue by hand.
        shadowOf(catalogue).receiveResult(manage, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        TabLayout tabs = catalogue.findViewById(R.id.tab_layout);
        // 推荐 keeps tab 0; only the channel tabs after it are reordered.
        assertEquals("历史", tabs.getTabAt(1).getText().toString());
        assertEquals("文学", tabs.getTabAt(2).getText().toString());
        ElectronAdapter moved = shownChannel(catalogue);
        ReaderTestSupport.await(() -> !moved.getData().isEmpty());
        assertEquals(1, moved.getData().size());
        assertEquals("史记", moved.getData().get(0).getTitle());
    }

    /** 频道管理's 返回 after a long click sends the new order, as system back does. */
    @Test
    public void backAfterAReorderSendsTheNewOrder() throws Exception {
        ElectronicResourcesBookActivity_V2 catalogue = openBooks();
        catalogue.findViewById(R.id.menu).performClick();
        Intent manage = shadowOf(catalogue).getNextStartedActivityForResult().intent;
        ChangeChannelActivity channels = Robolectric.buildActivity(ChangeChannelActivity.class, manage).setup().get();
        ListView names = channels.findViewById(R.id.lv_channels);
        names.getOnItemLongClickListener().onItemLongClick(names, null, 1, 1);
        // Here no row is clicked: the on-screen 返回 alone has to send the reordered channels.
        channels.findViewById(R.id.back).performClick();
        shadowOf(catalogue).receiveResult(manage, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        TabLayout tabs = catalogue.findViewById(R.id.tab_layout);
        assertEquals("历史", tabs.getTabAt(1).getText().toString());
        assertEquals("文学", tabs.getTabAt(2).getText().toString());
    }

    /** The list of the channel tab on show. */
    private static ElectronAdapter shownChannel(ElectronicResourcesBookActivity_V2 catalogue) {
        // Lets the tab change and its fragment transactions run before the fragments are searched.
        ShadowLooper.idleMainLooper();
        ListFragment channel = null;
        for (Fragment f : catalogue.getSupportFragmentManager().getFragments()) {
            // Several ListFragments may be attached at once; only the resumed one is the page on
            // show.
            channel = f instanceof ListFragment && f.isResumed() ? (ListFragment) f : channel; // the shown tab's page
        }
        return (ElectronAdapter) ((RecyclerView) channel.getView().findViewById(R.id.rv_listview)).getAdapter();
    }

    /** The book catalogue as the resource tab opens it, once the app's start has read the channels; no saved order. */
    private static ElectronicResourcesBookActivity_V2 openBooks() throws InterruptedException {
        // The channel tabs come from listConfig, which the application's start reads
        // asynchronously.
        ReaderTestSupport.await(() -> CountryLibraryApplication.listConfig != null);
        // Clears the order a previous test's reordering saved, so each test starts from the
        // configuration's order.
        MediaSourceUtils.putSpString(0, ""); // no channel order saved by the channel manager
        // The catalogue is opened without the main screen, so the loader is inited here, and only
        // if nothing has inited it yet.
        if (!ImageLoader.getInstance().isInited()) { // the main screen's home tab inits it
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ApplicationProvider.getApplicationContext()));
        }
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ElectronicResourcesBookActivity_V2.class)
                .putExtra("type", 0).putExtra("title", "图书");
        return Robolectric.buildActivity(ElectronicResourcesBookActivity_V2.class, intent).setup().get();
    }
}

/*
 * Runs the book home's presenters against StandInServer, with each callback writing its list into
 * a field of the test, and waits on the main looper until the fields are set. Banners, categories
 * and columns are requested together. The first column's code, id and count then feed the resource
 * query, and the second child category feeds a paged category query that reuses the resources
 * field.
 */
package com.mellalix.readsdk.ui.book;

import android.app.Activity;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ui.common.presenter.BannerPresenter;
import com.mellalix.readsdk.ui.common.presenter.CategoryPresenter;
import com.mellalix.readsdk.ui.common.presenter.CategoryResPresenter;
import com.mellalix.readsdk.ui.common.presenter.ColumnResPresenter;
import com.mellalix.readsdk.ui.common.presenter.SiteColumnPresenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the book channel home loads, with the calls BookActivity and its ColumnFormatViews make:
 * banners of the nav id, book categories, the site's columns and the first column's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class BookHomeDataTest {

    /**
     * Each field stays null until its presenter's callback runs, so null means that answer has not
     * arrived yet.
     */
    private List<BannerEty> banners;
    private List<CategoryInfoEty> categories;
    private List<SiteColumnEty> columns;
    private List<ColumnResEty> resources;

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void theBookHomeGetsBannersCategoriesAndColumns() throws Exception {
        ReadSdkStart.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BannerPresenter(activity, list -> banners = list).qryBannerList(3);
        new CategoryPresenter(activity, list -> categories = list).qryCategoryList(1);
        new SiteColumnPresenter(activity, list -> columns = list).qrySiteColumnList(3001, 0, 0);
        assertTrue(ReadSdkStart.await(() -> banners != null && categories != null && columns != null));
        assertEquals(2, banners.size());
        assertEquals("名著导读", banners.get(0).getTitle());
        assertEquals(2, categories.get(0).getChildren().size());
        assertEquals("热门推荐", columns.get(0).getName());

        // The resource query needs values from the column list, so it can only be made after the
        // first await has passed.
        SiteColumnEty column = columns.get(0);
        new ColumnResPresenter(activity, list -> resources = list)
                .qryColumnResList(column.getColumnCode(), column.getColumnId(), column.getShowResNum(), 1, 0L, 0L);
        assertTrue(ReadSdkStart.await(() -> resources != null));
        assertEquals(2, resources.size());
        assertEquals("红楼梦", resources.get(0).getResourceInfo().getName());

        // a sub-category opens the book list, which pages the category's resources
        resources = null;
        // Setting resources back to null above makes this await wait for the category answer,
        // instead of passing at once on the column's list.
        new CategoryResPresenter(activity, list -> resources = list)
                .qryCategoryResList(categories.get(0).getChildren().get(1).getCategoryId(), 10, 1);
        assertTrue(ReadSdkStart.await(() -> resources != null));
        assertEquals(1, resources.size());
        // Page size 10 and page 1 give the child category's single resource, 503.
        assertEquals(503, resources.get(0).getResId());
    }
}

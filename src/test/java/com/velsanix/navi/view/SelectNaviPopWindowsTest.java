package com.velsanix.navi.view;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnezo.location.demo.LiteMapLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Handing a route's outdoor part to a navigation app from the map screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectNaviPopWindowsTest {

    @Test
    public void withNoNavigationAppInstalledItsStorePageOpens() {
        LiteMapLocationActivity activity = Robolectric.buildActivity(LiteMapLocationActivity.class).setup().get();
        SelectNaviPopWindows sheet = SelectNaviPopWindows.getInstance();
        sheet.setActivity(activity);
        final boolean[] opened = {false};
        sheet.setPopupWindowClickListener(() -> opened[0] = true);
        sheet.selectNaviPopWindow(39.9437, 116.3235, 39.9502, 116.3301);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.window.isShowing());

        // the sheet lists the apps under its title and a rule
        TextView amap = (TextView) ((ViewGroup) sheet.window.getContentView()).getChildAt(3);
        assertEquals("高德地图", amap.getText().toString());
        amap.performClick();

        assertTrue(opened[0]);
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !Intent.ACTION_VIEW.equals(started.getAction()));
        assertEquals("market://details?id=com.autonavi.minimap", started.getDataString());
        assertFalse(sheet.window.isShowing());
    }
}

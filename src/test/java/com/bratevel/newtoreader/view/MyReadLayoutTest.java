/*
 * Inflates the scrolling reader content layout once for each value 0, 1 and 3 of the static
 * MyReadLayout.READ_FLAG. Each time it registers a menu listener and checks that clicking the
 * first menu item reaches the listener with that same view.
 */
package com.bratevel.newtoreader.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The article page as ReaderFragment inflates it, in each menu mode; its menu reaches the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyReadLayoutTest {
    @Test
    public void everyMenuModeInflatesAndForwardsTheBackButton() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (int flag : new int[]{0, 1, 3}) {
            // READ_FLAG is static, so it is set before each inflate for that pass to use its mode.
            MyReadLayout.READ_FLAG = flag;
            View v = LayoutInflater.from(a).inflate(R.layout.new_scroll_reader_content, null);
            MyReadLayout r = v.findViewById(R.id.new_scroll_reader_layout);
            // A one-element array lets the anonymous listener record which view was clicked.
            final View[] clicked = {null};
            r.setIReadAllOnClick(new IMenuOnClick() {
                public void menuOnClick(View view) { clicked[0] = view; }
                public void closeActivity() {}
            }, null, null);
            v.findViewById(R.id.menu_linear_one_rl).performClick();
            assertEquals(R.id.menu_linear_one_rl, clicked[0].getId());
        }
        // Resetting to 0 keeps the static value from leaking into other tests.
        MyReadLayout.READ_FLAG = 0;
    }
}

package com.obdenix.pdf.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PDFViewPagerTest {

    @Test
    public void aSwipePastTheFirstOrLastPageIsReportedOnce() {
        PDFViewPager pager = new PDFViewPager(ApplicationProvider.getApplicationContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Gives the pager an 800x600 size. The adapter's three pages are 0, 1 and 2.
        pager.layout(0, 0, 800, 600);
        List<String> sides = new ArrayList<>();
        pager.setOnSideListener(new PDFViewPager.onSideListener() {
            @Override
            public void onLeftSide() {
                sides.add("left");
            }

            @Override
            public void onRightSide() {
                sides.add("right");
            }
        });
        // Positive offsets go back and negative ones forward. Only back from page 0 or forward
        // from page 2, the last, is an edge.
        pager.checkSide(300);   // back from the first page
        pager.checkSide(-300);  // forward from the first page: a page turn, not an edge
        // false jumps without scrolling, so the current item is 2 at once.
        pager.setCurrentItem(2, false);
        pager.checkSide(-300);  // forward from the last page
        pager.checkSide(20);    // too short to count
        // Each edge is reported once, in call order. The page turn and the short drag add nothing.
        assertEquals(List.of("left", "right"), sides);
    }
}

/*
 * Shows the user's loans in three swipeable tabs: current loans, history and reservations.
 * initView builds a title list and a fragment list in the same order and hands both to
 * FrameScrollTab. It then backs the tab's ViewPager with an adapter over the same fragments, so
 * index i of each list must refer to the same tab. The tab's back view closes the screen.
 */
package com.drarorel.android.nlc.person.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.Adapter_Message_VP;
import com.drarorel.android.nlc.fragment.BorrowingFragment;
import com.drarorel.android.nlc.fragment.HistoryFragment;
import com.drarorel.android.nlc.fragment.ReserveFragment;
import com.drarorel.android.nlc.swipeback.SwipeBackActivity;
import com.drarorel.android.nlc.view.FrameScrollTab;

import java.util.ArrayList;

public class BorrowActivity extends SwipeBackActivity {


    private ViewPager pager;
    private ArrayList<Fragment> pagerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow);
        setKindDetailId("13", "3", "我的借阅");
        initView();
    }


    private void initView() {
        FrameScrollTab scrollTab = (FrameScrollTab) findViewById(R.id.scrolltab);
        scrollTab.setTabBackgroundResource(R.drawable.tabitem_bg);
        pager = scrollTab.getViewPager();
        pager.setOffscreenPageLimit(0);

        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("在借");
        titleList.add("历史");
        titleList.add("预约");

        // The fragment order must match titleList: 在借, 历史 and 预约 map to the borrowing, history and
        // reserve fragments.
        pagerList=new ArrayList<>();
        BorrowingFragment borrowingFragment=new BorrowingFragment();
        HistoryFragment historyFragment=new HistoryFragment();
        ReserveFragment reserveFragment=new ReserveFragment();
        pagerList.add(borrowingFragment);
        pagerList.add(historyFragment);
        pagerList.add(reserveFragment);
        // The tab strip gets its titles and pages first, and the adapter set just below then
        // supplies the same fragments to the pager.
        scrollTab.addItemViews(titleList, pagerList);
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        Adapter_Message_VP messageVP = new Adapter_Message_VP(pagerList, fragmentManager);
        pager.setAdapter(messageVP);
        scrollTab.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}

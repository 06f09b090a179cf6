/*
 * Hosts the invoicing screens: three fragments in a ViewPager2 with tabs, a back button, and a
 * link to the invoicing rules page. initView must run before initData, because initData attaches
 * listeners and the adapter to the views it looks up. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy. Between those calls, a CloseMakeInvoiceEvent switches the
 * pager and the tab to the second page.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.BillPageAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.event.CloseMakeInvoiceEvent;
import com.drarorel.android.nlc.fragment.InvoiceHistoryFragment;
import com.drarorel.android.nlc.fragment.InvoicingAplFragment;
import com.drarorel.android.nlc.fragment.TitleManagerFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开票入口Activity
 */
public class Make_BillActivity extends BaseActivity implements View.OnClickListener {

    private List<String> tablist = new ArrayList<>();

    private RelativeLayout rl_back;
    private TabLayout tab_title;
    private ViewPager2 vp_bill;

    private TextView make_bill_rules_tv;

    /**
     * titles and fragments are matched by index: the tab at position i shows titles[i] for
     * fragments[i]. A new page needs an entry in both lists, in the same place.
     */
    List<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makebill);
        EventBus.getDefault().register(this);
        mContext = this;
        initView();
        initData();
    }

    /**
     * Delivered on the main thread, so the pager and tab calls run there. Setting the pager and
     * selecting the tab moves both to index 1; requireNonNull throws if that tab does not exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseMakeInvoiceEvent event) {
        vp_bill.setCurrentItem(1);
        TabLayout.Tab tab = tab_title.getTabAt(1);
        Objects.requireNonNull(tab).select();
    }

    protected void initView() {
        ImmersionBar.with(this).init();
        // With this mode, the window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rl_back = findViewById(R.id.rl_back);
        tab_title = findViewById(R.id.tab_title);
        vp_bill = findViewById(R.id.vp_bill);
        make_bill_rules_tv = findViewById(R.id.make_bill_rules_tv);
    }

    protected void initData() {
        rl_back.setOnClickListener(this);
        titles.add("申请开票");
        titles.add("开票记录");
        titles.add("抬头管理");

        fragments.add(new InvoicingAplFragment());
        fragments.add(new InvoiceHistoryFragment());
        fragments.add(new TitleManagerFragment());
        BillPageAdapter bill = new BillPageAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        vp_bill.setAdapter(bill);
        // attach links the tabs to the pager and calls onConfigureTab once for each page to set
        // its title.
        new TabLayoutMediator(tab_title, vp_bill, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        }).attach();

        make_bill_rules_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Make_BillActivity.this, Make_BillRulesActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this activity as its click listener; the rules link has its own
        // listener.
        if (v.getId() == R.id.rl_back) {
            finish();
        }

    }

}

/*
 * Shows the reader's messages as four swipeable tabs, a ViewPager of fragments joined to a
 * TabLayout, and opens on the tab chosen by the "index" extra. Each tab gets a custom view whose
 * title colour marks the current tab and whose red dot comes from static flags in MainActivity.
 * Tab titles and fragments are paired by their position in two parallel lists. A page-change
 * listener shows a login hint when there is no token, and a tab listener recolours titles and
 * hides the dot as the selection moves.
 */
package com.drarorel.android.nlc.person.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.adapter.BookPagerAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.fragment.BorrowRemindFragment;
import com.drarorel.android.nlc.fragment.BreakPromissFragment;
import com.drarorel.android.nlc.fragment.NLCInformFragment;
import com.drarorel.android.nlc.fragment.TradeInfoFragment;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
	private Context mContext;
	private LinearLayout back;
	private ViewPager pager;
	private TabLayout tablayout;
	BookPagerAdapter bookAdapter;
	private List<String> tabList = new ArrayList<>();
	private List<Fragment> pagerList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pager = (ViewPager) findViewById(R.id.viewpager);
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		// ViewPager treats a limit below 1 as 1, so the pages next to the current one are still
		// kept alive.
		pager.setOffscreenPageLimit(0);

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every page except the first one needs a logged-in token. This only shows a
				// toast; it does not stop the swipe or change the page.
				if (TextUtils.isEmpty(
						CountryLibraryApplication.token) &&
						position != 0) {
					CommonUtils.show(mContext, "请用读者卡登录");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Titles must be added in the same order as the fragments below, because the adapter pairs
		// tabList[i] with pagerList[i].
		tabList.add("国图通知");
		tabList.add("到期提醒");
		tabList.add("交易信息");
		tabList.add("欠费提醒");
		pagerList = new ArrayList<>();
		NLCInformFragment informFragment = new NLCInformFragment();//国图通知
		BorrowRemindFragment remindFragment = new BorrowRemindFragment();//到期提醒
		TradeInfoFragment tradeInfoFragment = new TradeInfoFragment();//交易信息
		BreakPromissFragment breakPromissFragment = new BreakPromissFragment();//欠费提醒
		
		pagerList.add(informFragment);
		pagerList.add(remindFragment);
		pagerList.add(tradeInfoFragment);
		pagerList.add(breakPromissFragment);
		bookAdapter = new BookPagerAdapter(mContext, getSupportFragmentManager(), pagerList, tabList);
		pager.setAdapter(bookAdapter);
		// The TabLayout builds its tabs from the adapter here, so this call must come before the
		// loop that relies on getTabCount and getTabAt.
		tablayout.setupWithViewPager(pager);

		String index = getIntent().getStringExtra("index");

		// The extra is offset by one page: "0" opens page 1, "1" opens page 2 and "2" opens page
		// 3. Null or any other value opens page 0, for example "1" selects the third tab, 交易信息.
		if (index != null && index.equals("0")) {
			pager.setCurrentItem(1);
		} else if (index != null && index.equals("1")) {
			pager.setCurrentItem(2);
		} else if (index != null && index.equals("2")) {
			pager.setCurrentItem(3);
		} else {
			pager.setCurrentItem(0);
		}
		// The loop runs after setCurrentItem so it can read the starting page when it colours the
		// titles and hides the dot on the current tab.
		for (int i = 0; i < tablayout.getTabCount(); i++) {
			View tabView = bookAdapter.getTabView(i);
			ImageView iv_tab_red = (ImageView) tabView.findViewById(R.id.iv_tab_red);
			TextView tv_tab_title = (TextView) tabView.findViewById(R.id.tv_tab_title);
			if (pager.getCurrentItem() == i) {
				tv_tab_title.setTextColor(getResources().getColor(R.color.gray_33));
			} else {
				tv_tab_title.setTextColor(getResources().getColor(R.color.gray_99));
			}

			LogSuperUtil.i("zzhtest","pageItem="+pager.getCurrentItem());
			LogSuperUtil.i("zzhtest","iiiiiiiii="+i);
			//定义 小圆点是否显示
			if ((i == 0 && MainActivity.isType0HasNew) ||
					(i == 1 && MainActivity.isType2HasNew) ||
					(i == 2 && MainActivity.isType1HasNew) ||
					(i == 3 && MainActivity.isType3HasNew)) {
				//小圆点是否显示
				if (pager.getCurrentItem() != i) {
					// The dot shows only when the tab's flag is set and the tab is not the current
					// one. Note that tab 1 reads isType2HasNew and tab 2 reads isType1HasNew.
					iv_tab_red.setVisibility(View.VISIBLE);
				} else {
					iv_tab_red.setVisibility(View.GONE);
				}
			} else {
				iv_tab_red.setVisibility(View.GONE);
			}
			// The listener below calls getCustomView, so every tab needs its custom view before
			// the listener is added on the next step.
			tablayout.getTabAt(i).setCustomView(tabView);
		}
		tablayout.addOnTabSelectedListener(new MyTabSelectedListener());
	}

	/**
	 * Keeps the custom tab views in step with the selection: the selected title turns gray_33 and
	 * the deselected one turns gray_99.
	 */
	class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			LogSuperUtil.i("zzhtest","select==="+tab.getPosition());
			View view = tab.getCustomView();
			// Selecting a tab hides its dot in the view only. The MainActivity flags are not reset
			// here.
			view.findViewById(R.id.iv_tab_red).setVisibility(View.GONE);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_tab_title);
			tv_title.setTextColor(getResources().getColor(R.color.gray_33));
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
			LogSuperUtil.i("zzhtest","unselect==="+tab.getPosition());
			View view = tab.getCustomView();
			TextView tv_title = (TextView) view.findViewById(R.id.tv_tab_title);
			tv_title.setTextColor(getResources().getColor(R.color.gray_99));
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}
	}

	/**
	 * Builds a two-button dialog: "去登录" starts LogInActivity and then dismisses, and "取消" only
	 * dismisses.
	 */
	private void showLoginReaderCardDialog() {
		new AlertDialog.Builder(mContext).setTitle("请用读者卡登录")
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						Intent intent = new Intent(mContext, LogInActivity.class);
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
			}
		}).show();
	}

	private void initData() {
	}

}

/*
 * Hosts a two-page registration screen: a ViewPager with a fast-registration fragment at page 0
 * and a web page fragment at page 1, and two header texts that act as tabs. onCreate must run
 * initView before initData and initListener, because both use the views that initView looks up.
 * The field index records the current page. Tab clicks and page swipes both set it and call
 * changeSelect, so the tab highlight, underline and pager stay in step. The back key reads index
 * so that the web page can step back through its own history before the activity handles the key.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.RegisterViewPagerAdapter;
import com.drarorel.android.nlc.base.BaseActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.fragment.FastRegisterFragment;
import com.drarorel.android.nlc.fragment.RealNameFragment;
import com.drarorel.android.nlc.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout top_bar;
    private TextView fast_text, real_name_text;
    private ViewPager mViewPager;
    private View view_real_name,view_fast;
    private List<Fragment> mFragmentList;
    private RegisterViewPagerAdapter mPagerAdapter;
    private int lastColumnCheckIndex = 0;
    private int columnSelectIndex = 0;
    /**
     * Current page: 0 is the fast form and 1 is the web page. onKeyDown reads it to decide whether
     * back should go to the web history.
     */
    private int index = 0;
    /**
     * Kept as a field because onKeyDown reaches into its WebView.
     */
    private WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Order matters: initData and initListener dereference the views assigned here.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ((LinearLayout) findViewById(R.id.ll_back_reg)).setOnClickListener(this);
        top_bar = findViewById(R.id.top_bar);
        fast_text = findViewById(R.id.fast_text);
        real_name_text = findViewById(R.id.real_name_text);
        mViewPager = findViewById(R.id.viewpager_register);
        view_real_name = findViewById(R.id.view_real_name);
        view_fast = findViewById(R.id.view_fast);
    }

    private void initData() {
        mFragmentList = new ArrayList<>();
        FastRegisterFragment fastRegisterFragment = new FastRegisterFragment();
        // The query flag is "1" when CountryLibraryApplication.token is non-empty and "0" when it
        // is null or empty. It is computed once, when the activity is created, so a later change
        // of token does not update the loaded address.
        webFragment = WebFragment.newInstance("http://app.reader.example/online/#/index?islogin="+(TextUtils.isEmpty(CountryLibraryApplication.token)?"0":"1"), "");
        RealNameFragment realNameFragment = new RealNameFragment();
        // The order of this list fixes the page numbers used everywhere else in this class: 0 is
        // the fast registration form and 1 is the web page.
        mFragmentList.add(fastRegisterFragment);
        mFragmentList.add(webFragment);
        mPagerAdapter = new RegisterViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(index);
        // Called directly so that the tab styling matches the first page from the start, not only
        // after a swipe or a click.
        changeSelect(index);
    }

    /**
     * 监听手机自带返回按钮消息
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on the web page, and only when its WebView has history, does back go to the
        // previous web page; returning true consumes the key. In every other case the key falls
        // through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (index==1)) {
            if (webFragment.mWebView.canGoBack()) {
                webFragment.mWebView.goBack();//返回上一个界面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        fast_text.setOnClickListener(this);
        real_name_text.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The local index shadows the field, so the field is written through
                // RegisterActivity.this. Items other than 0 and 1 leave both the field and the
                // styling untouched.
                int index = mViewPager.getCurrentItem();
                switch (index) {
                    case 0:
                        changeSelect(0);
                        RegisterActivity.this.index = 0;
                        break;
                    case 1:
                        RegisterActivity.this.index = 1;
                        changeSelect(1);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set index and the styling before moving the pager. The page-selected callback
        // that follows sets the same values again.
        switch (v.getId()) {
            case R.id.fast_text:
                index = 0;
                changeSelect(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.real_name_text:
                index = 1;
                changeSelect(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ll_back_reg:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than 0 is treated as the web tab. The selected state drives the tab text
     * styling, and only the chosen tab's underline is visible; INVISIBLE keeps the hidden
     * underline's space in the layout, so the tabs do not shift.
     */
    private void changeSelect(int index) {
        if (index == 0) {
            fast_text.setSelected(true);
            real_name_text.setSelected(false);
            view_fast.setVisibility(View.VISIBLE);
            view_real_name.setVisibility(View.INVISIBLE);
        } else {
            fast_text.setSelected(false);
            real_name_text.setSelected(true);
            view_real_name.setVisibility(View.VISIBLE);
            view_fast.setVisibility(View.INVISIBLE);
        }
        // Hides the soft keyboard on every tab change, so a keyboard opened on the fast form does
        // not stay over the web page. real_name_text only supplies the window token.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(real_name_text.getWindowToken(), 0);
    }

    private void selectTab(int currentIndex) {
        if (currentIndex < 0 || currentIndex > top_bar.getChildCount() - 1) {
            return;
        }
        if (currentIndex == columnSelectIndex) {
            return;
        }
        lastColumnCheckIndex = columnSelectIndex;
        columnSelectIndex = currentIndex;
        RelativeLayout tabLayout = (RelativeLayout) top_bar.getChildAt(currentIndex);
        TextView tabTextView = (TextView) tabLayout.getChildAt(0);
        View tabUnderLine = tabLayout.getChildAt(1);

        tabUnderLine.setVisibility(View.VISIBLE);
        tabTextView.setTextColor(getResources().getColorStateList(R.color.color_tab_selected));
        tabLayout.setSelected(true);

        if (lastColumnCheckIndex > -1 && lastColumnCheckIndex < top_bar.getChildCount()) {
            tabLayout = (RelativeLayout) top_bar.getChildAt(lastColumnCheckIndex);
            tabTextView = (TextView) tabLayout.getChildAt(0);
            tabUnderLine = tabLayout.getChildAt(1);

            tabUnderLine.setVisibility(View.INVISIBLE);
            tabTextView.setTextColor(getResources().getColorStateList(R.color.color_tab_unselected));
            tabLayout.setSelected(false);
        }
    }
}

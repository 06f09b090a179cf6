/*
 * Hosts the search box and a two-page ViewPager2, with the book results in page 0 and the library
 * results in page 1. Two text tabs switch the pages and set index. Every edit posts a sticky
 * SearchEditEvent. The search key, the search button and a page change post a sticky
 * BookSearchEvent with a page index and the keyword. FindBookFragment_2 reloads only for index 0,
 * so the index sent decides which page reacts.
 */
package com.drarorel.android.nlc.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.adapter.FindViewPagerAdapter;
import com.drarorel.android.nlc.base.BaseFragment;
import com.drarorel.android.nlc.event.BookSearchEvent;
import com.drarorel.android.nlc.event.SearchEditEvent;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private AppCompatTextView tv_book, tv_book_lib, tv_search;
    private AppCompatEditText et_search;
    private ViewPager2 mViewPager;
    private List<Fragment> mFragmentList;
    private Context mContext;
    private MainActivity mainActivity;
    private FindViewPagerAdapter mPagerAdapter;
    /**
     * Page of the selected tab, changed only by the tab clicks and sent with searches from the
     * search key or button.
     */
    private int index = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The host activity must be MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) mContext;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        View inflate = View.inflate(mContext, R.layout.fragment_nlc_find, null);
        tv_book = (AppCompatTextView) inflate.findViewById(R.id.tv_book);
        tv_book_lib = (AppCompatTextView) inflate.findViewById(R.id.tv_book_lib);
        tv_search = (AppCompatTextView) inflate.findViewById(R.id.tv_search);

        et_search = (AppCompatEditText) inflate.findViewById(R.id.et_search);

        mViewPager = (ViewPager2) inflate.findViewById(R.id.vp_book);
        return inflate;

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        tv_book.setOnClickListener(this);
        tv_book_lib.setOnClickListener(this);
        tv_search.setOnClickListener(this);

        mFragmentList = new ArrayList<Fragment>();
        FindBookFragment_2 bookFragment = new FindBookFragment_2();
        FindLibraryFragment_2 bookLibFragment = new FindLibraryFragment_2();
        // The list order fixes the page positions, and index and BookSearchEvent rely on 0 being
        // the book page and 1 the library page.
        mFragmentList.add(bookFragment);
        mFragmentList.add(bookLibFragment);

        mPagerAdapter = new FindViewPagerAdapter(getChildFragmentManager(), getLifecycle(), mFragmentList);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // With swiping off, pages change only through the tab clicks, which keeps index and the
        // tab styling in step with the pager.
        mViewPager.setUserInputEnabled(false); // 禁止手势滑动切换页面
        changeSelect(0);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogSuperUtil.i("zzhtest", "select---" + position);
                String keywords = et_search.getText().toString();
                // Switching pages repeats the current search for the new page, so the book page
                // reloads when position 0 is selected.
                EventBus.getDefault().postSticky(new BookSearchEvent(position, keywords));

            }

        });

        //定义输入框输入时的监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted on every edit, so the book page always holds the latest text without
                // reloading until a search or tab change.
                EventBus.getDefault().postSticky(new SearchEditEvent(s.toString()));
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘的搜索键触发检索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = et_search.getText().toString();
                    EventBus.getDefault().postSticky(new BookSearchEvent(index, keywords));
                    closeKeyboard();
                }
                return false;
            }
        });

    }

    private void closeKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book: {
                // index is set before the page changes, so later searches target the page now
                // shown.
                index = 0;
                changeSelect(0);
                mViewPager.setCurrentItem(0);
                closeKeyboard();
                break;
            }
            case R.id.tv_book_lib: {
                index = 1;
                changeSelect(1);
                mViewPager.setCurrentItem(1);
                closeKeyboard();
                break;
            }
            // Same as the keyboard search key: posts the keyword for the current page and hides
            // the keyboard.
            case R.id.tv_search: {
                String keywords = et_search.getText().toString();
                EventBus.getDefault().postSticky(new BookSearchEvent(index, keywords));
                closeKeyboard();
                break;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The selected tab gets 20sp text in white and the other 16sp in a paler tint; any index other
     * than 0 styles the library tab as selected.
     */
    private void changeSelect(int index) {
        if (index == 0) {
            tv_book.setTextSize(20);
            tv_book.setTextColor(Color.parseColor("#FFFFFF"));
            tv_book_lib.setTextSize(16);
            tv_book_lib.setTextColor(Color.parseColor("#ECFBFE"));

        } else {
            tv_book.setTextSize(16);
            tv_book.setTextColor(Color.parseColor("#ECFBFE"));
            tv_book_lib.setTextSize(20);
            tv_book_lib.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }
}

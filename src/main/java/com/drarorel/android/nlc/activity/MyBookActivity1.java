/*
 * Shows the user's recommended resources from the reading SDK in five list pages under tabs, and
 * drives their shared edit bar. initData builds the pages, fetches the whole list once and sorts
 * it into the static lists. loadAll then tells every page with a view to load, and a fragment
 * lifecycle callback does the same for pages whose views come later, so no page misses the data
 * whichever finishes first. The edit, select-all and delete buttons always act on the page
 * currently shown.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.BookPagerAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;
import com.drarorel.android.nlc.fragment.Audio_BookListFragment;
import com.drarorel.android.nlc.fragment.BaseBookListFragment;
import com.drarorel.android.nlc.fragment.Book_BookListFragment;
import com.drarorel.android.nlc.fragment.Journal_BookListFragment;
import com.drarorel.android.nlc.fragment.Pic_BookListFragment;
import com.drarorel.android.nlc.fragment.Video_BookListFragment;
import com.drarorel.android.nlc.sdk.LongQianSdkUtils;
import com.google.android.material.tabs.TabLayout;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.sdk.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的荐购：阅读 SDK 中荐购的资源按类型（期刊、图书、听书、图片、视频）分页列出，可编辑删除。
 */
public class MyBookActivity1 extends BaseCommonActivity implements View.OnClickListener {
    /**
     * Static, so they outlive this activity; a successful query clears and refills the four
     * ColumnResEty lists, while a failed one leaves whatever an earlier query put there.
     */
    public static List<Map<String, Object>> journalList = new ArrayList<>();
    public static List<ColumnResEty> listbook = new ArrayList<>();
    public static List<ColumnResEty> listaudio = new ArrayList<>();
    public static List<ColumnResEty> listpicture = new ArrayList<>();
    public static List<ColumnResEty> listvideo = new ArrayList<>();

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView mEdit, mSelectAll, mDelete;
    private View mEditBar;
    /**
     * True from one tap on edit to the next (or to setNormalstate); it decides what the edit
     * button does next.
     */
    private boolean mEditing = false;
    private final List<Fragment> mFragments = new ArrayList<>();
    /** 数据已到：之后才建好视图的页面在 onActivityCreated 后立即显示数据。 */
    private boolean mLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        setCommonLeftText("我的荐购");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mEditBar = findViewById(R.id.rl_bottom);
        mSelectAll = (TextView) findViewById(R.id.select_all);
        mDelete = (TextView) findViewById(R.id.delete);
        mEdit = (TextView) findViewById(R.id.edit);
    }

    @Override
    protected void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("期刊");
        titles.add("图书");
        titles.add("听书");
        titles.add("图片");
        titles.add("视频");
        // The pages go in the same order as titles, which is passed alongside them to the adapter.
        mFragments.add(Journal_BookListFragment.getInstance(new Bundle()));
        mFragments.add(Book_BookListFragment.getInstance(new Bundle()));
        mFragments.add(Audio_BookListFragment.getInstance(new Bundle()));
        mFragments.add(Pic_BookListFragment.getInstance(new Bundle()));
        mFragments.add(Video_BookListFragment.getInstance(new Bundle()));
        // After the activity is recreated, the fragment manager already holds restored pages;
        // matching by class makes mFragments refer to those instances instead of fresh ones that
        // were never added.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < mFragments.size(); i++) {
                if (mFragments.get(i).getClass() == restored.getClass()) {
                    mFragments.set(i, restored);
                }
            }
        }
        // Not recursive (false): only pages added directly to this activity's manager are watched.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                if (mLoaded && f instanceof BaseBookListFragment) {
                    ((BaseBookListFragment) f).loaddata();
                }
            }
        }, false);
        // A limit equal to the page count keeps all five pages alive, so each keeps its view and
        // loadAll can reach it.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new BookPagerAdapter(this, getSupportFragmentManager(), mFragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);
        LongQianSdkUtils.qryMyCommend(this, Integer.MAX_VALUE, 1, new RequestCallback<CommonResultEty>() {
            @Override
            public void onSuccess(CommonResultEty result) {
                listbook.clear();
                listaudio.clear();
                listpicture.clear();
                listvideo.clear();
                if (result != null && result.getList() != null) {
                    for (ColumnResEty item : result.getList()) {
                        // Types 1, 3, 4 and 5 each go to one list; any other type is added to none
                        // of them.
                        switch (item.getResourceInfo().getType()) {
                            case 1:
                                listbook.add(item);
                                break;
                            case 3:
                                listpicture.add(item);
                                break;
                            case 4:
                                listaudio.add(item);
                                break;
                            case 5:
                                listvideo.add(item);
                                break;
                        }
                    }
                }
                loadAll();
            }

            @Override
            public void onFailed(int code, String errMsg) {
                // Called on failure too, so the pages still load, from whatever the lists already
                // hold.
                loadAll();
            }
        });
    }

    private void loadAll() {
        mLoaded = true;
        for (Fragment fragment : mFragments) {
            // A page that has no view yet is skipped here; the lifecycle callback loads it later,
            // because mLoaded is now true.
            if (fragment.getView() != null) {
                ((BaseBookListFragment) fragment).loaddata();
            }
        }
    }

    @Override
    protected void initListener() {
        setCommonBackListener();
        mEdit.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    private BaseBookListFragment current() {
        return (BaseBookListFragment) mFragments.get(mViewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit) {
            // Leaving edit mode: the current page goes back first, then the header and the bar.
            if (mEditing) {
                current().setNormalState();
                setNormalstate();
            } else {
                mEditing = true;
                mEdit.setText("完成");
                mEditBar.setVisibility(View.VISIBLE);
                current().setEditState();
            }
        } else if (id == R.id.select_all) {
            current().selectAll();
        } else if (id == R.id.delete) {
            current().delect();
        }
    }

    /** 当前页的条目数变化。 */
    public void setAllNum(int num) {
        // Edit is hidden when the page has nothing to edit.
        mEdit.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /** 回到非编辑状态。 */
    public void setNormalstate() {
        mEditing = false;
        mEdit.setText("编辑");
        mEditBar.setVisibility(View.GONE);
        mDelete.setText("删除");
    }

    /** 编辑状态下已选中的数目。 */
    public void setUnmdelece(int num) {
        // Example: 3 selected reads 删除 ( 3 ), and 0 reads 删除.
        mDelete.setText(num > 0 ? "删除 ( " + num + " )" : "删除");
    }
}

/*
 * Lets the user page through a list of picture paths, delete them one at a time and report the
 * deleted paths to the caller. mPaths is the live list that PicEditAdapter shows, and mDeleted
 * collects every path removed from it. Each delete rebuilds the pager through showPages with fresh
 * page views. Every way out goes through onBackPressed: the bar's back button, system back, or
 * deleting the last picture. It always returns RESULT_OK with the deleted list.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.PicEditAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈所附图片的预览：左右翻看（extras pic_paths、path_position），删除当前图片；
 * 返回时把删掉的路径放在 "path_pic_delete" 中。
 */
public class PicEditActivity extends BaseCommonActivity {
    private ViewPager mViewPager;
    private ArrayList<String> mPaths;
    private final ArrayList<String> mDeleted = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnable(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_edit);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        mPaths = getIntent().getStringArrayListExtra("pic_paths");
        // A caller that sends no list gets an empty one, so the pager shows nothing and the
        // counter reads 0/0.
        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }
        showPages(getIntent().getIntExtra("path_position", 0));
    }

    /**
     * Inflates one page view per path, installs a new adapter and jumps to position. It then
     * writes the counter as position+1 over the total. For example, 3 paths at position 1 show
     * 2/3.
     */
    private void showPages(int position) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mPaths.size(); i++) {
            views.add(View.inflate(this, R.layout.item_pic_edit, null));
        }
        mViewPager.setAdapter(new PicEditAdapter(this, mPaths, views));
        mViewPager.setCurrentItem(position);
        setCommonLeftText((mPaths.isEmpty() ? 0 : position + 1) + "/" + mPaths.size());
    }

    @Override
    protected void initListener() {
        setCommonBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setCommonRightText("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPaths.isEmpty()) {
                    return;
                }
                int position = mViewPager.getCurrentItem();
                // remove(int) returns the removed path, so it goes straight into mDeleted.
                mDeleted.add(mPaths.remove(position));
                if (mPaths.isEmpty()) {
                    onBackPressed();
                } else {
                    // Keeps the same index so the next picture takes the deleted one's place.
                    // Deleting the last of 3 (index 2) leaves 2 paths and clamps to index 1.
                    showPages(Math.min(position, mPaths.size() - 1));
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes. showPages also writes the counter
                // directly when it rebuilds the pager.
                setCommonLeftText((position + 1) + "/" + mPaths.size());
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The caller gets every removed path in deletion order. If nothing was deleted it gets an
        // empty list rather than null.
        data.putStringArrayListExtra("path_pic_delete", mDeleted);
        setResult(RESULT_OK, data);
        finish();
    }
}

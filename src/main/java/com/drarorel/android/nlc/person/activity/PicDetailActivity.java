/*
 * Image viewer that pages through images. It reads a list of image URLs and a start index from the
 * launching Intent, builds one tappable PhotoView page per URL, and shows a position counter such
 * as 3/5. onCreate sets the layout and then calls setDefaultInit. initData relies on the views
 * found in initView, and mUrlList must be filled before the adapter and counter read it. The page
 * listener keeps the counter in step as the user swipes.
 */
package com.drarorel.android.nlc.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.adapter.PicDetailAdapter;
import com.drarorel.android.nlc.base.BaseCommonActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicDetailActivity extends BaseCommonActivity{


    private ViewPager mViewPager;
    private TextView mTvPercent;

    private List<View> mViewList;
    private List<String> mUrlList;

    private int mUrlPos=0;

    private PicDetailAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        mTvPercent=(TextView)findViewById(R.id.tv_percent_pic_detail);
        mViewPager=(ViewPager)findViewById(R.id.viewpager_pic_detail);
    }

    @Override
    protected void initData() {

        mUrlList=new ArrayList<String>();
        Intent intent=this.getIntent();
        if(intent!=null){
            Bundle extras=intent.getExtras();
            if(extras!=null){
                // Both extras are optional: a missing list leaves mUrlList empty, and a missing
                // position reads as 0 from the Bundle.
                ArrayList<String> url=extras.getStringArrayList("url_list");
                if(url!=null){
                    mUrlList.addAll(url);
                }
                mUrlPos=extras.getInt("url_position");
            }
        }

        mViewList=new ArrayList<View>();
        // Views are built in the same order as the URLs, so index i in mViewList matches
        // mUrlList.get(i) when both go to the adapter.
        for (int i = 0; i < mUrlList.size(); i++) {

            View view = View.inflate(mContext, R.layout.item_viewpager_pic_detail, null);

            PhotoView pv = (PhotoView) view
                    .findViewById(R.id.iv_item_pic_detail);

            //点屏幕返回
            pv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    PicDetailActivity.this.finish();
                }
            });

            mViewList.add(view);
        }

        mAdapter=new PicDetailAdapter(mContext,mUrlList,mViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mUrlPos);

        // The counter is 1-based, so start index 2 with 5 URLs shows 3/5.
        mTvPercent.setText((mUrlPos+1)+"/"+mUrlList.size());
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same 1-based format as the first counter and is refreshed on every page
                // change.
                mTvPercent.setText((position+1)+"/"+mUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

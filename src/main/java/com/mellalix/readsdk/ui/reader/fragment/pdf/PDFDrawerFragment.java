/*
 * Hosts the reader's side drawer. It shows the book name, two tabs, and a pager with the chapter
 * list at index 0 and the bookmark list at index 1. Tab taps and page swipes both go through
 * changeTop, which keeps the selected tab in step with the visible page. The activity reaches the
 * two lists through this fragment: setChapterId refreshes both, and deleteBookmarkSuccess is
 * forwarded to the bookmark list. Tapping the area to the right of the panel closes the drawer.
 */
package com.mellalix.readsdk.ui.reader.fragment.pdf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.base.BaseFragmentPagerAdapter;
import com.mellalix.readsdk.ui.reader.activity.PDFReadActivity;
import com.mellalix.readsdk.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PDFDrawerFragment extends BaseFragment {
    private TextView tvName;
    private TextView tvCatalog;//目录
    private TextView tvBookmark;//书签
    private MyViewPager viewPager;
    private BaseFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private PDFDrawerBookmarkFragment bookmarkFragment;
    private PDFDrawerChapterFragment chapterFragment;
    private View layoutRight;
    private long resId;
    private String resName;
    private long chapterId;
    public static PDFDrawerFragment newInstance(long resId, String resName,long chapterId) {
        PDFDrawerFragment fragment = new PDFDrawerFragment();
        Bundle bundle =new Bundle();
        bundle.putLong("resId", resId);
        bundle.putString("resName", resName);
        bundle.putLong("chapterId", chapterId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The null checks cover calls made before updateViews has created the child fragments. The
     * chapter list uses the new id to move its highlight, while the bookmark list only redraws and
     * ignores the id.
     */
    public void setChapterId(long chapterId) {
        if (null !=chapterFragment){
            chapterFragment.refreshChapter(chapterId);
        }
        if (null !=bookmarkFragment){
            bookmarkFragment.refreshBookMark();
        }
    }
    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_drawer, container, false);
    }

    @Override
    protected void initViews(View view) {
        tvName = (TextView) view.findViewById(R.id.tv_pdf_name);
        tvCatalog = (TextView) view.findViewById(R.id.tv_pdf_catalog);
        tvBookmark = (TextView) view.findViewById(R.id.tv_pdf_bookmark);
        viewPager = (MyViewPager) view.findViewById(R.id.vp_fragment);
        layoutRight = view.findViewById(R.id.view_drawer_right);
    }

    @Override
    protected void initEvent() {
        //目录
        tvCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTop(0);
                viewPager.setCurrentItem(0);
            }
        });
        //书签
        tvBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTop(1);
                viewPager.setCurrentItem(1);
            }
        });
        //right
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDFReadActivity.instance.closeNavDrawer();
            }
        });
        // A swipe between pages reaches changeTop through onPageSelected, so the tab state follows
        // the page even when no tab was tapped.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTop(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void updateViews() {
        resId=getArguments().getLong("resId");
        resName = getArguments().getString("resName");
        chapterId=getArguments().getLong("chapterId");
        tvName.setText(resName);
        // The catalog tab starts selected to match the pager's default first page.
        tvCatalog.setSelected(true);
        tvBookmark.setSelected(false);
        // The order of the adds sets the pager indices: chapter list at 0, bookmark list at 1.
        // changeTop and the tab listeners depend on these indices.
        chapterFragment = PDFDrawerChapterFragment.newInstance(resId,chapterId);
        fragments.add(chapterFragment);

        bookmarkFragment = PDFDrawerBookmarkFragment.newInstance(resId);
        fragments.add(bookmarkFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * 切换顶部栏目
     */
    private void changeTop(int position) {
        // A position other than 0 or 1 would leave both tabs unselected; only those two pages
        // exist.
        tvCatalog.setSelected(position == 0 ? true : false);//目录
        tvBookmark.setSelected(position == 1 ? true : false);//书签
    }

    /**
     * Must be called only after updateViews has created bookmarkFragment, since it is used here
     * without a null check.
     */
    public void deleteBookmarkSuccess(){
        bookmarkFragment.deleteBookmarkSuccess();
    }
}

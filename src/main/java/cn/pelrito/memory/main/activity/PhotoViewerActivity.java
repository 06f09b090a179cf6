/*
 * Pages through a talk's photos and keeps the title bar counter and the caption below in step with
 * the page shown. The talk and the start index come from the intent. The binding variable is
 * created in fillBindingVariables, before initViews fills it. initViews builds one ImageView per
 * photo, clamps the start index and calls showPhoto directly, so the text is set without relying
 * on a page change. After that, every page change calls showPhoto through the listener.
 */
package cn.pelrito.memory.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.databinding.ActivityMmPicViewerBinding;
import cn.pelrito.memory.main.adapter.BannerPageAdapter;
import cn.pelrito.memory.main.adapter.TalkTagAdapter;
import cn.pelrito.memory.main.adapter.ViewBindingAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TalkDetail;
import cn.pelrito.memory.main.view.variable.PictureViewerVariable;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;

/**
 * Full-screen pager over the photos of a talk (Router.showPhotos: extras ik-takdetail, ik-index);
 * the title bar counts the pages and the text below shows the talk and the current photo.
 */
public class PhotoViewerActivity extends BaseActivity<BasePresenter, ActivityMmPicViewerBinding> {

    private TalkDetail talkDetail;
    private int index;
    private PictureViewerVariable pictureViewerVariable;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_pic_viewer;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initExtraData(Bundle arguments) {
        super.initExtraData(arguments);
        talkDetail = (TalkDetail) getIntent().getSerializableExtra(Constant.IntentKey.TALK_DETAIL);
        // Defaults to the first photo when the extra is absent.
        index = getIntent().getIntExtra(Constant.IntentKey.INDEX, 0);
    }

    @Override
    protected void fillBindingVariables(ActivityMmPicViewerBinding binding) {
        super.fillBindingVariables(binding);
        pictureViewerVariable = new PictureViewerVariable();
        binding.setPicViewer(pictureViewerVariable);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2：左侧返回按钮
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // With no talk or no photos the pager stays empty and showPhoto is never called, so its
        // resources.get cannot go out of range.
        if (talkDetail == null || talkDetail.resources == null || talkDetail.resources.isEmpty()) {
            return;
        }
        // Views are built in list order, so pager position n shows resources.get(n), which
        // showPhoto relies on.
        ArrayList<ImageView> views = new ArrayList<>();
        for (Talk photo : talkDetail.resources) {
            ImageView imageView = new ImageView(this);
            ViewBindingAdapter.displayImageView(imageView, photo.imageUrl, null, false);
            views.add(imageView);
        }
        pictureViewerVariable.tagAdapter.set(new TalkTagAdapter(this, talkDetail.tags));
        mBinding.photoVp.setAdapter(new BannerPageAdapter(this, views));
        mBinding.photoVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPhoto(position);
            }
        });
        // Clamps the start page into 0..size-1: with 4 photos an index of 7 becomes 3, and -2
        // becomes 0.
        index = Math.max(0, Math.min(index, views.size() - 1));
        mBinding.photoVp.setCurrentItem(index, false);
        showPhoto(index);
    }

    private void showPhoto(int position) {
        Talk photo = talkDetail.resources.get(position);
        // The counter is 1-based: position 0 of 5 photos shows 1/5.
        mBinding.titleBar.setCenterText((position + 1) + "/" + talkDetail.resources.size());
        pictureViewerVariable.title.set(talkDetail.title);
        // A photo without its own text falls back to the talk's text.
        pictureViewerVariable.content.set(photo.content == null ? talkDetail.content : photo.content);
    }
}

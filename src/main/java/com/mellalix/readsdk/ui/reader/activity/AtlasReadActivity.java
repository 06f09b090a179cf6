package com.mellalix.readsdk.ui.reader.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.base.NoPlayBarBaseActivity;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.reader.adapter.AtlasAdapter;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture atlas viewer (IntentUtil.gotoReadAct, resType 3): the atlas's pictures are the files of
 * its chapters (qryAllChapter, as in the PDF reader), shown by AtlasAdapter in a pager; it opens
 * at the page of the "pageNum" extra and records the page read.
 */
public class AtlasReadActivity extends NoPlayBarBaseActivity {
    private long resId;
    private long chapterId;
    private String resName;
    private int pageNum;
    private final List<DownloadPDFEty> atlasList = new ArrayList<>();
    private ViewPager viewPager;
    private TextView tvPage;
    private TextView tvTitle;
    private AtlasAdapter adapter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_atlas_read;
    }

    @Override
    protected void onParseIntent() {
        resId = getIntent().getLongExtra("resId", 0);
        chapterId = getIntent().getLongExtra("chapterId", 0);
        resName = getIntent().getStringExtra("resName");
        // pageNum is 1-based. 0 or a missing extra opens the first picture.
        pageNum = getIntent().getIntExtra("pageNum", 0);
    }

    @Override
    protected void initViews() {
        viewPager = findViewById(R.id.vp_atlas);
        tvPage = findViewById(R.id.tv_atlas_page);
        tvTitle = findViewById(R.id.tv_atlas_title);
        tvTitle.setText(resName);
        adapter = new AtlasAdapter(this, atlasList);
        // Title and page counter are toggled together, both keyed on the title's current
        // visibility.
        adapter.setTapListener(() -> {
            int visibility = tvTitle.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            tvTitle.setVisibility(visibility);
            tvPage.setVisibility(visibility);
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    @Override
    protected void updateViews() {
        ResourceAction.qryAllChapter(this, resId, new ObjectCallback<List<DownLoadPDFColumn>>() {
            @Override
            public void onSuccess(List<DownLoadPDFColumn> data) {
                // With no chapters the activity stays open on an empty pager.
                if (DataUtil.isEmpty(data)) {
                    ToastUtil.showToast(activity, "暂无图片");
                    return;
                }
                for (DownLoadPDFColumn column : data) {
                    if (!DataUtil.isEmpty(column.getFileUrls())) {
                        // Pictures are appended in chapter order, so page numbers run across
                        // chapters.
                        atlasList.addAll(column.getFileUrls());
                    }
                }
                // The count is set before setCurrentItem, since the pager cannot move past its
                // known page count.
                adapter.setCount(atlasList.size());
                // Out-of-range pages fall back to the first picture. For example, pageNum 5 with 3
                // pictures opens page index 0.
                int page = pageNum > 0 && pageNum <= atlasList.size() ? pageNum - 1 : 0;
                viewPager.setCurrentItem(page);
                // Called directly because onPageSelected does not fire when the pager is already
                // on that page, as with page 0.
                showPage(page);
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtil.showToast(activity, msg);
                // A failed load closes the viewer after the message.
                finish();
            }
        });
    }

    private void showPage(int position) {
        if (atlasList.isEmpty()) return;
        tvPage.setText((position + 1) + "/" + atlasList.size());
        long id = atlasList.get(position).getChapterId();
        // A picture without its own chapter id (0 or less) is recorded under the intent's
        // chapterId. The page is stored 1-based, like the pageNum extra.
        ReadRecordDao.addReadRecord(resId, id > 0 ? id : chapterId, position + 1);
    }
}

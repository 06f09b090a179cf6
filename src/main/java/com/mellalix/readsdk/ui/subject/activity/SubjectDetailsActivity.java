/*
 * Shows one subject's details: banner image, HTML brief, grouped content sections, closing HTML
 * and, depending on a site setting, a comment section. updateViews reads the subject id and name
 * from the launching intent and sets the title. It then asks SubjectDetailsPresenter for the
 * subject info, which comes back through loadSubjectDetails or loadSubjectDetailFail.
 * loadSubjectDetails clears llSubView and rebuilds it from the group list followed by the closing
 * content, then hides the load view.
 */
package com.mellalix.readsdk.ui.subject.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.ety.SubjectGroupEty;
import com.mellalix.readsdk.ety.SubjectInfoEty;
import com.mellalix.readsdk.ui.comment.widget.CommentView;
import com.mellalix.readsdk.ui.subject.presenter.SubjectDetailsPresenter;
import com.mellalix.readsdk.ui.subject.view.ISubjectDetailsView;
import com.mellalix.readsdk.ui.subject.widget.SubjectFormatView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;
import com.mellalix.readsdk.widget.HtmlWebView;
import com.mellalix.readsdk.widget.load.CommonLoadView;

import java.util.List;

public class SubjectDetailsActivity extends PlayBarBaseActivity implements ISubjectDetailsView {

    private ImageView ivHeadLeft;
    private TextView tvHeadTitle;
    private LinearLayout llContent;
    private ImageView ivCover;
    private HtmlWebView tvBreif;
    private View headSpace;
    private LinearLayout llSubView;
    private CommonLoadView commonLoadView;
    private CommentView commentView;

    private SubjectDetailsPresenter detailsPresenter;

    private long subjectId;
    private String subjectName;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_subject_details;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        llContent = (LinearLayout) findViewById(R.id.ll_subject_content);
        ivCover = (ImageView) findViewById(R.id.iv_subject_cover);
        tvBreif = (HtmlWebView) findViewById(R.id.tv_subject_brief);
        headSpace = findViewById(R.id.subject_head_space);
        llSubView = (LinearLayout) findViewById(R.id.ll_subject_sub);
        commonLoadView = (CommonLoadView) findViewById(R.id.common_load_view);
        commentView = (CommentView) findViewById(R.id.comment_view);
    }

    @Override
    protected void initEvent() {
        ivHeadLeft.setOnClickListener(view -> finish());
    }

    @Override
    protected void updateViews() {
        // When the intent carries no subjectId this is 0, and that 0 is passed as is to the
        // presenter and the comment view.
        subjectId = getIntent().getLongExtra("subjectId", 0L);
        subjectName = getIntent().getStringExtra("subjectName");
        tvHeadTitle.setText(subjectName);
        detailsPresenter = new SubjectDetailsPresenter(this, this);
        detailsPresenter.qryTopicInfo(subjectId);

        // A topic comment flag of 2 hides the comment section. Any other value shows it and gives
        // it this activity and the subject id.
        if (ReadCache.getSiteInfo().getTopicCommentFlag() == 2) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
            // 3: 专题评论
            commentView.setParam(this, 3, subjectId);
        }
    }

    @Override
    public void loadSubjectDetails(SubjectInfoEty ety) {
        if (ety == null) {
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
            return;
        }

        // Clearing first keeps a repeated load from stacking sections from an earlier result.
        llSubView.removeAllViews();
        // Only ety is null-checked, so a non-null result must carry topic info.
        SubjectEty subject = ety.getTopicInfo();
        int coverWidth = ScreenUtil.screenWidth;
        // The banner spans the full screen width and is one third as tall. For example, 1080 px
        // gives 360 px, and integer division drops any remainder (1000 px gives 333).
        int coverHeight = coverWidth / 3;
        // 封面
        if (TextUtils.isEmpty(subject.getBannerImgs())) {
            ivCover.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverWidth, coverHeight);
            // The explicit LayoutParams fix the view at the same size that is handed to the image
            // loader.
            ivCover.setLayoutParams(params);
            ImageLoaderUtil.loadSizeImage(ivCover, subject.getBannerImgs(), coverWidth, coverHeight);
            ivCover.setVisibility(View.VISIBLE);
        }

        // 简介
        String content = subject.getTopicContent();
        if (!TextUtils.isEmpty(content)) {
            // The style rule is put before the brief to set paragraph margins inside the web view.
            String style = "<style>p{margin:5 auto}</style>";
            // 增加p部分标签
            if (!content.endsWith("</p>")) {
                // Only the ending is checked, so text already ending in a closing paragraph tag is
                // left as is, while plain text such as abc becomes a single paragraph.
                content = "<p>" + content + "</p>";
            }
            // The style is prepended after wrapping, so it sits outside the paragraph.
            content = style + content;
            tvBreif.loadDataWithBaseURL(content);
            tvBreif.setVisibility(View.VISIBLE);
        } else {
            tvBreif.setVisibility(View.GONE);
        }

        // The spacer is hidden once the details arrive, whether or not a banner or brief is shown.
        headSpace.setVisibility(View.GONE);
        // 数据展示
        setSubjectFormatView(ety.getTopicGroupList());
        // The closing HTML is added after the groups, so it always appears below the last section.
        setContentEndView(subject.getContentEnd());
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    @Override
    public void loadSubjectDetailFail(int code, String msg) {
        // Every failure, whatever its code, shows the no-network state, and the views already on
        // screen are left alone.
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_NET);
    }

    /**
     * 设置分组数据展示
     * @param list
     */
    private void setSubjectFormatView(List<SubjectGroupEty> list) {
        // An empty group list adds nothing, but the caller still appends the closing content
        // afterwards.
        if (DataUtil.isEmpty(list)) {
            return;
        }

        for (SubjectGroupEty ety : list) {
            // One SubjectFormatView is created per group and added in list order.
            SubjectFormatView subjectFormatView = new SubjectFormatView(activity);
            subjectFormatView.setShowContent(ety);
            llSubView.addView(subjectFormatView);
        }
    }

    /**
     * 设置专题内容结尾
     * @param contentEnd
     */
    private void setContentEndView(String contentEnd) {
        if (TextUtils.isEmpty(contentEnd)) {
            return;
        }
        // A new web view is created on each load, and the previous one is dropped by the
        // removeAllViews call in loadSubjectDetails.
        HtmlWebView htmlWebView = new HtmlWebView(context);
        htmlWebView.loadDataWithBaseURL(contentEnd);
        llSubView.addView(htmlWebView);
    }
}

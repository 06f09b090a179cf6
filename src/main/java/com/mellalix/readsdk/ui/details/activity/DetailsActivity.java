/*
 * Shows the detail screen for one item picked by the intent extras resId and assetsType. When
 * assetsType is 1 it loads a resource and its chapter list. Any other value loads a magazine, its
 * first article and its previous issues. The presenters built in updateViews call back into the
 * view-interface methods here. Those methods fill the header, flip the commend, collect and
 * bookrack toggles, and build the recommended columns once the fake nav lookup returns. The
 * download label's text also serves as download state: onClick reads it to choose between starting
 * and cancelling, and each download listener writes both that label and the DownloadDao record
 * that onResume reads back.
 */
package com.mellalix.readsdk.ui.details.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.base.BaseRecyclerAdapter;
import com.mellalix.readsdk.base.PlayBarBaseActivity;
import com.mellalix.readsdk.base.RecyclerFormatTwoDecoration;
import com.mellalix.readsdk.config.AppConfig;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.download.download.DownloadManger;
import com.mellalix.readsdk.download.download.EPubDownloadRequest;
import com.mellalix.readsdk.ety.BookRackEty;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.CollectEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommendEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.ety.MagInfoEty;
import com.mellalix.readsdk.ety.MagPreviousEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ety.SiteFakeNavEty;
import com.mellalix.readsdk.http.action.BaseAction;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.ui.audio.control.ResInfoControl;
import com.mellalix.readsdk.ui.audio.widget.ResDownloadDialog;
import com.mellalix.readsdk.ui.comment.widget.CommentAddDialog;
import com.mellalix.readsdk.ui.comment.widget.CommentView;
import com.mellalix.readsdk.ui.common.presenter.ChapterPresenter;
import com.mellalix.readsdk.ui.common.presenter.FakeSiteNavPresenter;
import com.mellalix.readsdk.ui.common.presenter.MagArticlePresenter;
import com.mellalix.readsdk.ui.common.presenter.SiteColumnPresenter;
import com.mellalix.readsdk.ui.common.view.IChapterView;
import com.mellalix.readsdk.ui.common.view.IFakeSiteNavView;
import com.mellalix.readsdk.ui.common.view.IMagArticleView;
import com.mellalix.readsdk.ui.common.view.ISiteColumnView;
import com.mellalix.readsdk.ui.common.widget.ColumnFormatView;
import com.mellalix.readsdk.ui.details.adapter.MagPreviousAdapter;
import com.mellalix.readsdk.ui.details.presenter.BookRackPresenter;
import com.mellalix.readsdk.ui.details.presenter.BookRackSetPresenter;
import com.mellalix.readsdk.ui.details.presenter.CollectPresenter;
import com.mellalix.readsdk.ui.details.presenter.CollectSetPresenter;
import com.mellalix.readsdk.ui.details.presenter.CommendPresenter;
import com.mellalix.readsdk.ui.details.presenter.CommendSetPresenter;
import com.mellalix.readsdk.ui.details.presenter.DownloadPDFPresenter;
import com.mellalix.readsdk.ui.details.presenter.MagPreviousPresenter;
import com.mellalix.readsdk.ui.details.presenter.MagazinePresenter;
import com.mellalix.readsdk.ui.details.presenter.ResourcePresenter;
import com.mellalix.readsdk.ui.details.view.IBookRackSetView;
import com.mellalix.readsdk.ui.details.view.IBookRackView;
import com.mellalix.readsdk.ui.details.view.ICollectSetView;
import com.mellalix.readsdk.ui.details.view.ICollectView;
import com.mellalix.readsdk.ui.details.view.ICommendSetView;
import com.mellalix.readsdk.ui.details.view.ICommendView;
import com.mellalix.readsdk.ui.details.view.IMagPreviousView;
import com.mellalix.readsdk.ui.details.view.IMagazineView;
import com.mellalix.readsdk.ui.details.view.IResourceView;
import com.mellalix.readsdk.ui.download.activity.DownloadManagerActivity;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.PermissionTipUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ScreenUtil;
import com.mellalix.readsdk.utils.ShareUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.utils.image.ImageLoaderUtil;
import com.mellalix.readsdk.widget.ExpandTextView;
import com.obdenix.epub.lectek.android.sfreader.animation.OpenBookAnimManagement;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends PlayBarBaseActivity implements View.OnClickListener,
        IResourceView, IMagazineView, ICommendView, ICommendSetView, ICollectView, ICollectSetView,
        IMagArticleView, IChapterView, IMagPreviousView, IFakeSiteNavView, ISiteColumnView, IBookRackView, IBookRackSetView, ResInfoControl.IResInfoListener {

    //头部按钮
    private ImageView ivHeadLeft, ivHeadDownload, ivHeadRight, ivCover;
    //实体信息
    private TextView tvName, tvAuthor, tvSource, tvBrowserNum, tvAssetsSort, tvCategory, tvCommend, tvCollect, tvChapter, tvStartRead, tvAddRack, tvMagazinePreviousMore, tvDownload;
    /**
     * Expandable brief text; hidden together with lineBriefAndChapter when the loaded item has no
     * intro.
     */
    private ExpandTextView tvBrief;
    private View lineBriefAndChapter;
    private CommentView commentView;
    private FrameLayout flDownload;
    /**
     * Created lazily by showProgress and shared with hideProgress; it is up only while
     * ResInfoControl fetches chapter data for a media download.
     */
    ProgressDialog progressDialog;
    private LinearLayout layoutPrevious;
    private RecyclerView rvMagPrevious;

    private LinearLayout layoutRecommend;
    private View lineRecommend;

    private ResourcePresenter resourcePresenter;
    private MagazinePresenter magazinePresenter;
    /**
     * resId comes from the intent (0 when missing). chapterId stays 0 until loadChapter or
     * loadMagArticle picks a first entry, and it is the start point handed to the reader.
     */
    private long resId, chapterId;
    /**
     * commendFlag, collectFlag and bookRackFlag hold the value to send on the next tap, which is
     * the opposite of the current state; they are 0 until the first query result arrives. resType
     * is set only by loadResource, so it stays 0 on magazine screens.
     */
    private int assetsType, commendFlag, collectFlag, bookRackFlag, commendNum, resType;
    private CommentAddDialog addDialog;
    private CommendPresenter commendPresenter;
    private CommendSetPresenter commendSetPresenter;
    private CollectPresenter collectPresenter;
    private CollectSetPresenter collectSetPresenter;
    private MagArticlePresenter articlePresenter;
    private ChapterPresenter chapterPresenter;
    private MagPreviousPresenter magPreviousPresenter;
    private FakeSiteNavPresenter fakeSiteNavPresenter;
    private SiteColumnPresenter siteColumnPresenter;
    private BookRackPresenter bookRackPresenter;
    private BookRackSetPresenter bookRackSetPresenter;
    private List<ColumnResEty> commentList = new ArrayList<>();
    /**
     * Filled by whichever of loadResource or loadMagazine ran, then forwarded to the chapter and
     * reader screens.
     */
    private String resName, coverUrl;
    /**
     * Only resource info sets this; magazine screens pass 0 to the reader.
     */
    private int pageNum;
    private ResourceInfoEty resourceInfoEty;
    private MagInfoEty magInfoEty;
    /**
     * Null until getResInfoSuccess stores it; downloadMedia uses null to decide whether chapter
     * data must be fetched first, and a failed fetch resets it to null.
     */
    private ResChaptersBean resChaptersBean;
    private ResInfoControl resInfoControl;
    /**
     * Reused list that loadChapter clears and refills; it is handed to ResDownloadDialog when that
     * dialog is first built.
     */
    private List<ChapterInfoEty> chapters = new ArrayList<>();
    /**
     * Built on the first media download and reused afterwards.
     */
    ResDownloadDialog resDownloadDialog = null;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_details;
    }

    @Override
    protected void initViews() {
        ivHeadLeft = (ImageView) findViewById(R.id.iv_toolbar_back);
        ivHeadDownload = (ImageView) findViewById(R.id.iv_toolbar_download);
        ivHeadRight = (ImageView) findViewById(R.id.iv_toolbar_right);
        ivCover = (ImageView) findViewById(R.id.iv_book_cover);
        tvName = (TextView) findViewById(R.id.tv_book_name);
        tvAuthor = (TextView) findViewById(R.id.tv_book_author);
        tvSource = (TextView) findViewById(R.id.tv_book_source);
        tvBrowserNum = (TextView) findViewById(R.id.tv_book_browsernum);
        tvAssetsSort = (TextView) findViewById(R.id.tv_assets_sort);
        tvCategory = (TextView) findViewById(R.id.tv_category);
        tvCommend = (TextView) findViewById(R.id.tv_book_commend);
        tvCollect = (TextView) findViewById(R.id.tv_book_collect);
        tvBrief = (ExpandTextView) findViewById(R.id.tv_book_brief);
        lineBriefAndChapter = (View) findViewById(R.id.line_brief_chapter);
        tvChapter = (TextView) findViewById(R.id.tv_book_chapter);
        commentView = (CommentView) findViewById(R.id.comment_view);
        // Comments are hidden only when site info exists and reports resCommentFlag 2; with no
        // site info they show. onResume sets the comment view's parameters only while it is
        // visible, so this choice also decides whether comments load at all.
        if (ReadCache.getSiteInfo() != null && ReadCache.getSiteInfo().getResCommentFlag() == 2) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
        }
        layoutPrevious = (LinearLayout) findViewById(R.id.ll_subject_previous);
        tvMagazinePreviousMore = (TextView) findViewById(R.id.tv_magazine_previous_right);
        rvMagPrevious = (RecyclerView) findViewById(R.id.rv_mag_previous);

        layoutRecommend = (LinearLayout) findViewById(R.id.ll_recommend_content);
        lineRecommend = (View) findViewById(R.id.ll_recommend_content_line);
        FrameLayout flAddRack = (FrameLayout) findViewById(R.id.fl_add_rack);
        tvAddRack = (TextView) findViewById(R.id.tv_add_rack);
        tvStartRead = (TextView) findViewById(R.id.tv_start_read);
        flDownload = (FrameLayout) findViewById(R.id.fl_book_download);
        tvDownload = (TextView) findViewById(R.id.tv_book_download);
        // The same AppConfig.isShowAddRack flag decides whether bookRackSetPresenter is created,
        // so a hidden add-to-rack entry also has no presenter behind it.
        flAddRack.setVisibility(AppConfig.isShowAddRack ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initEvent() {
        // Every tap goes to onClick, which picks the action by comparing view identity.
        ivHeadLeft.setOnClickListener(this);
        ivHeadDownload.setOnClickListener(this);
        ivHeadRight.setOnClickListener(this);
        tvCommend.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvChapter.setOnClickListener(this);
        tvStartRead.setOnClickListener(this);
        tvAddRack.setOnClickListener(this);
        flDownload.setOnClickListener(this);
        tvMagazinePreviousMore.setOnClickListener(this);
    }

    @Override
    protected void updateViews() {
        // A missing resId extra gives 0; a missing assetsType defaults to 1, the resource path.
        resId = getIntent().getLongExtra("resId", 0);
        assetsType = getIntent().getIntExtra("assetsType", 1);

        // Each presenter takes this activity both as context and as the view it calls back. They
        // are created again on every updateViews, including the call from onNewIntent.
        resourcePresenter = new ResourcePresenter(this, this);
        magazinePresenter = new MagazinePresenter(this, this);
        commendPresenter = new CommendPresenter(this, this);
        commendSetPresenter = new CommendSetPresenter(this, this);
        collectPresenter = new CollectPresenter(this, this);
        collectSetPresenter = new CollectSetPresenter(this, this);
        articlePresenter = new MagArticlePresenter(this, this);
        chapterPresenter = new ChapterPresenter(this, this);
        magPreviousPresenter = new MagPreviousPresenter(this, this);
        fakeSiteNavPresenter = new FakeSiteNavPresenter(this, this);
        siteColumnPresenter = new SiteColumnPresenter(this, this);
        bookRackPresenter = new BookRackPresenter(this, this);
        // Left null when the flag is off; onClick checks the same flag before calling it.
        if (AppConfig.isShowAddRack) {
            bookRackSetPresenter = new BookRackSetPresenter(this, this);
        }
        resInfoControl = new ResInfoControl(this, resId, this);
        // assetsType 1 hides the previous-issues block and asks for resource info plus the chapter
        // list. Every other value takes the magazine branch, which asks for magazine info,
        // articles and previous issues.
        if (assetsType == 1) {
            layoutPrevious.setVisibility(View.GONE);
            resourcePresenter.qryResourceInfo(resId);
            chapterPresenter.qryChapterList(resId, 1000, 1);
        } else { // 期刊详情
            layoutPrevious.setVisibility(View.VISIBLE);
            magazinePresenter.qryMagInfo(resId);
            articlePresenter.qryMagArticleList(resId, 1, 1);
            magPreviousPresenter.qryPreviousMagList(resId, 6, 1);
        }
        // The fake nav result drives loadFakeSiteNav, which queries recommended columns using
        // whatever resType holds at that moment; that value is 0 until loadResource has run.
        fakeSiteNavPresenter.qryFakeSiteNavInfo("detail.html");
    }

    @Override
    protected void onResume() {
        // Commend, collect and bookrack state are queried again on each resume, so changes made on
        // other screens show up when the user returns.
        super.onResume();
        if (commentView.getVisibility() == View.VISIBLE) {
            commentView.setParam(this, assetsType, resId);
        }
        commendPresenter.qryCommendNum(assetsType, resId);
        collectPresenter.qryCollect(assetsType, resId);
        bookRackPresenter.qryBookrack(assetsType, resId);

        // The second argument 0 matches the one used by updateDownStatus and updateDownProgress,
        // so all three address the same record. With no record, the label keeps its layout text.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(resId, 0);
        if (downloadEty != null) {
            // The status codes are the ones the download listeners store: 0 on start, 1 on
            // progress, 2 on finish, 3 on cancel and 4 on error. The label set here matters,
            // because onClick compares it to decide what a tap on the download frame does.
            switch (downloadEty.getDownStatus()) {
                case 0:
                    tvDownload.setText("等待下载");
                    break;
                // Status 1 (in progress) found on resume restarts the download, unless the queue
                // still runs it (this screen's, or an earlier screen's): then it only shows the
                // progress. The cause may be a process that stopped mid-way. Records without
                // resType 1/2 or categoryType 2 only get the label.
                case 1:
                    if (DownloadManger.getDownloadQueueInstance().isQueued(resId)) {
                        tvDownload.setText(downloadEty.getDownProgress() + "%");
                        break;
                    }
                    tvDownload.setText("开始下载");
                    if (downloadEty.getResType() == 1 || downloadEty.getCategoryType() == 2) {
                        downloadEPub(context, assetsType, resId);
                    } else if (downloadEty.getResType() == 2) {
                        // DownloadPDFPresenter and updateDownStatus both read resourceInfoEty. If
                        // resource info has not arrived yet, a minimal one with only the id and
                        // name from the stored record lets the PDF restart; a later loadResource
                        // replaces it.
                        if (resourceInfoEty == null) {
                            resourceInfoEty = new ResourceInfoEty();
                            resourceInfoEty.setResId(downloadEty.getResId());
                            resourceInfoEty.setName(downloadEty.getResName());
                        }
                        downloadPDF();
                    }
                    break;
                case 2:
                    tvDownload.setText("已下载");
                    break;
                case 3:
                case 4:
                    tvDownload.setText("已暂停");
                    break;
                default:
                    tvDownload.setText("开始下载");
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        updateViews();
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the cover view, which onClick also hands to
        // OpenBookAnimManagement.
        super.onDestroy();
        if (ivCover != null) {
            ivCover = null;
        }
    }

    @Override
    public void loadResource(ResourceInfoEty resourceInfoEty) {
        // A null result shows a toast and closes the screen, so no later step works on a
        // half-filled header.
        if (resourceInfoEty == null) {
            ToastUtil.showToast(activity, "书籍查询失败");
            finish();
            return;
        }
        this.resourceInfoEty = resourceInfoEty;
        // A PDF flag overrides the server type, so resType 2 means PDF here, while getType() 2
        // means 电子文稿 in the label below. startDownloadAsType, the cancel branch and the stored
        // download record go by resType.
        resType = resourceInfoEty.getIsPdf() == 1 ? 2 : resourceInfoEty.getType();
        resName = resourceInfoEty.getName();
        pageNum = resourceInfoEty.getPageNum();
        coverUrl = resourceInfoEty.getCoverUrl();

        tvName.setText(resName);
        tvBrowserNum.setText(getString(R.string.rs_aos_text_read_browsenum, this.resourceInfoEty.getReadNum()));

        // Resource screens hide the header download icon and keep only the download frame. resType
        // 3 hides the frame as well. resType 2 keeps the layout's default start-read text.
        ivHeadDownload.setVisibility(View.GONE);
        if (resType == 3) { // 图集
            flDownload.setVisibility(View.GONE);
            tvStartRead.setText(getString(R.string.rs_aos_text_start_read_atlas));
        } else if (resType == 1) {
            tvStartRead.setText(getString(R.string.rs_aos_text_start_read));
        } else if (resType == 4 || resType == 5) {
            tvStartRead.setText(getString(R.string.rs_aos_text_start_read_play));
        }

        if (TextUtils.isEmpty(resourceInfoEty.getAuthor())) {
            // INVISIBLE keeps the author row's space in the layout, while the source row below
            // uses GONE and collapses.
            tvAuthor.setVisibility(View.INVISIBLE);
        } else {
            tvAuthor.setText("作者：" + resourceInfoEty.getAuthor());
            tvAuthor.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(resourceInfoEty.getSourceCp())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setText("来源cp：" + resourceInfoEty.getSourceCp());
            tvSource.setVisibility(View.VISIBLE);
        }

        // This label goes by the raw getType(), not resType, so a type-1 book flagged as PDF still
        // reads 图书. Any type other than 1 to 4, for example 7, falls through to 视频.
        String assetsSort = resourceInfoEty.getType() == 1 ? "图书" : resourceInfoEty.getType() == 2 ? "电子文稿" : resourceInfoEty.getType() == 3 ? "图集" : resourceInfoEty.getType() == 4 ? "听书" : "视频";
        tvAssetsSort.setText(assetsSort);
        // This only ever makes the category visible; when the name is empty, the layout's default
        // visibility stays.
        if (!TextUtils.isEmpty(resourceInfoEty.getCategoryName())) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(resourceInfoEty.getCategoryName());
        }
        // When there is no short intro, both the brief and the divider under it are hidden.
        if (TextUtils.isEmpty(resourceInfoEty.getShortIntro())) {
            tvBrief.setVisibility(View.GONE);
            lineBriefAndChapter.setVisibility(View.GONE);
        } else {
            tvBrief.setVisibility(View.VISIBLE);
            tvBrief.setText(resourceInfoEty.getLongIntro());
        }

        // The cover view is sized to the common grid cell before loading, and the same width and
        // height are passed to the image loader.
        int imageWidth = ScreenUtil.getCommonGridWidth();
        int imageHeight = ScreenUtil.getCommonGridHeight();
        ivCover.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        ImageLoaderUtil.loadSizeImage(ivCover, resourceInfoEty.getCoverUrl(), imageWidth, imageHeight);
    }

    @Override
    public void loadMagazine(MagInfoEty magInfoEty) {
        // Handled like a failed resource load: toast, then finish. This path never sets resType or
        // pageNum.
        if (magInfoEty == null) {
            ToastUtil.showToast(activity, "书籍查询失败");
            finish();
            return;
        }
        this.magInfoEty = magInfoEty;
        resName = magInfoEty.getMagName();
        coverUrl = magInfoEty.getCoverUrl();
        // The title is the brand followed by the issue in parentheses; brand "A" and issue "B"
        // give "A(B)".
        tvName.setText(magInfoEty.getBrandName() + "(" + magInfoEty.getMagName() + ")");

        if (TextUtils.isEmpty(magInfoEty.getCompany())) {
            tvAuthor.setVisibility(View.INVISIBLE);
        } else {
            tvAuthor.setText("出版社：" + magInfoEty.getCompany());
            tvAuthor.setVisibility(View.VISIBLE);
        }
        tvAssetsSort.setText("期刊");
        if (!TextUtils.isEmpty(magInfoEty.getCategoryName())) {
            tvCategory.setVisibility(View.VISIBLE);
            tvCategory.setText(magInfoEty.getCategoryName());
        }
        if (TextUtils.isEmpty(magInfoEty.getDescription())) {
            tvBrief.setVisibility(View.GONE);
            lineBriefAndChapter.setVisibility(View.GONE);
        } else {
            tvBrief.setVisibility(View.VISIBLE);
            tvBrief.setText(magInfoEty.getDescription());
        }

        int imageWidth = ScreenUtil.getCommonGridWidth();
        int imageHeight = ScreenUtil.getCommonGridHeight();
        ivCover.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        ImageLoaderUtil.loadSizeImage(ivCover, magInfoEty.getCoverUrl(), imageWidth, imageHeight);
    }

    @Override
    public void loadCommend(CommendEty ety) {
        // A null response leaves the current commend label unchanged.
        if (ety == null)
            return;
        onLoadComment(ety);
    }

    @Override
    public void loadCommendSet(boolean hasData, String info) {
        // On success the new state is built locally instead of queried. Example: the count is 5
        // and not commended, so commendFlag is 1. A tap sends 1, and on success an entity with
        // isCommend 1 and count 6 goes to onLoadComment, which sets commendFlag to 2 and shows 6.
        if (!hasData) {
            ToastUtil.showToast(activity, info);
            return;
        }
        CommendEty ety = new CommendEty();
        ety.setIsCommend(commendFlag);
        ety.setCommendNum(commendFlag == 1 ? commendNum + 1 : commendNum - 1);
        onLoadComment(ety);
    }

    /**
     * Stores the count for the next local update and flips the flag to the opposite of the shown
     * state. The icon follows the new flag: 1 gives the unpraised icon, 2 the praised one.
     */
    private void onLoadComment(CommendEty ety) {
        commendNum = ety.getCommendNum();
        if (ety.getIsCommend() == 1) {
            commendFlag = 2;
            tvCommend.setText(getString(R.string.rs_aos_prise_count, String.valueOf(ety.getCommendNum())));
        } else {
            commendFlag = 1;
            tvCommend.setText(getString(R.string.rs_aos_prise_unprise, String.valueOf(ety.getCommendNum())));
        }
        Drawable drawable = ContextCompat.getDrawable(activity, commendFlag == 1 ? R.mipmap.icon_res_unpraise : R.mipmap.icon_res_praise);
        tvCommend.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void loadCollect(CollectEty ety) {
        if (ety == null)
            return;
        onLoadCollect(ety);
    }

    @Override
    public void loadCollectSet(boolean isSuccess, String info) {
        // On success the requested flag becomes the new status, and onLoadCollect flips it again
        // for the following tap.
        if (!isSuccess) {
            ToastUtil.showToast(activity, info);
            return;
        }
        CollectEty ety = new CollectEty();
        ety.setStatus(collectFlag);
        onLoadCollect(ety);
    }

    private void onLoadCollect(CollectEty ety) {
        // Status 1 means already in the list, so the next request sends 2 and the label reads
        // 已加入书单.
        if (ety.getStatus() == 1) {
            collectFlag = 2;
        } else {
            collectFlag = 1;
        }
        tvCollect.setText(collectFlag == 1 ? "加入书单" : "已加入书单");
        Drawable drawable = ContextCompat.getDrawable(activity, collectFlag == 1 ? R.mipmap.icon_res_uncollect : R.mipmap.icon_res_collect);
        tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void loadMagArticle(List<MagArticleEty> articleEtys) {
        // The first article becomes the reading start point, and the count shown comes from that
        // article's articlesCount field.
        if (!DataUtil.isEmpty(articleEtys)) {
            chapterId = articleEtys.get(0).getArticleId();
            tvChapter.setVisibility(View.VISIBLE);
            int articlesCount = articleEtys.get(0).getArticlesCount();
            tvChapter.setText("查看目录：共" + articlesCount + "章");
        } else {
            // With no articles, both the catalogue entry and the divider above it are hidden.
            tvChapter.setVisibility(View.GONE);
            lineBriefAndChapter.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadChapter(List<ChapterInfoEty> chapterEtys) {
        // Cleared first, so an empty or null result leaves no chapters from an earlier load.
        chapters.clear();
        if (!DataUtil.isEmpty(chapterEtys)) {
            chapters.addAll(chapterEtys);

            // When the first chapter has children, the reader starts at its first child; otherwise
            // it starts at the first chapter itself.
            if (chapterEtys.get(0).getChildren() != null && chapterEtys.get(0).getChildren().size() > 0) {
                chapterId = chapterEtys.get(0).getChildren().get(0).getChapterId();
            } else {
                chapterId = chapterEtys.get(0).getChapterId();
            }
            tvChapter.setVisibility(View.VISIBLE);
            int totalChapters = chapterEtys.get(0).getTotalChapters();
            tvChapter.setText("查看目录：共" + totalChapters + "章");

            // Looks up the first chapter's file. When its URL starts with the fixed prefix, the
            // download frame is hidden. onError does nothing, so the frame stays as it was.
            ResourceAction.qryFileInfo(activity, chapterId, new ObjectCallback<ChapterDetailEty>() {
                @Override
                public void onSuccess(ChapterDetailEty detailEty) {
                    String url = detailEty.getUrl();
                    if (url.startsWith("http://open.pelrito.cn/onlineedu/")) {
                        flDownload.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onError(int code, String info) {
                }
            });
        } else {
            tvChapter.setVisibility(View.GONE);
            lineBriefAndChapter.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadMagPrevious(MagPreviousEty previousEty) {
        // A null result or an empty list hides the whole previous-issues block.
        if (previousEty == null || DataUtil.isEmpty(previousEty.getList())) {
            layoutPrevious.setVisibility(View.GONE);
            return;
        }

        final List<MagBrandEty> magList = previousEty.getList();
        rvMagPrevious.addItemDecoration(new RecyclerFormatTwoDecoration());
        // A three-column grid with vertical scrolling turned off, so the list does not scroll on
        // its own.
        rvMagPrevious.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        MagPreviousAdapter mAdapter = new MagPreviousAdapter(this, magList);
        rvMagPrevious.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens a new details screen for the tapped issue as assetsType 2 and finishes
                // this one, so going back skips the current issue.
                MagBrandEty brandEty = magList.get(position);
                Intent intent = new Intent();
                intent.putExtra("resId", brandEty.getResId());
                intent.putExtra("assetsType", 2);
                IntentUtil.gotoDetailsAct(activity, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    public void loadFakeSiteNav(SiteFakeNavEty navEty) {
        // Without nav info no column query is made, and the recommend block keeps its layout
        // visibility.
        if (navEty == null) {
            return;
        }
        siteColumnPresenter.qrySiteColumnList(navEty.getNavRelationId(), assetsType, resType);
    }

    @Override
    public void loadSitColumn(List<SiteColumnEty> columnEtyList) {
        if (DataUtil.isEmpty(columnEtyList)) {
            layoutRecommend.setVisibility(View.GONE);
            lineRecommend.setVisibility(View.GONE);
            return;
        }
        layoutRecommend.setVisibility(View.VISIBLE);
        lineRecommend.setVisibility(View.VISIBLE);
        // Old column views are removed before rebuilding, so repeated results do not stack.
        layoutRecommend.removeAllViews();
        for (final SiteColumnEty ety : columnEtyList) {
            ColumnFormatView columnFormatView = new ColumnFormatView(activity);
            columnFormatView.setShowStyle(ety.getShowStyle());
            columnFormatView.setShowContent(ety);
            layoutRecommend.addView(columnFormatView);

            // Opens the column's list screen with its id, code and name.
            columnFormatView.setOnClickMoreListener(new com.mellalix.readsdk.ui.common.listener.OnClickMoreListener() {
                @Override
                public void onClickMore() {
                    Intent intent = new Intent();
                    intent.putExtra("columnId", ety.getColumnId());
                    intent.putExtra("columnCode", ety.getColumnCode());
                    intent.putExtra("columnName", ety.getName());
                    IntentUtil.gotoColumnMoreAct(activity, intent);
                }
            });
        }
    }

    @Override
    public void loadBookRack(BookRackEty ety) {
        // A null result leaves the rack label unchanged.
        if (ety == null) {
            return;
        }
        onLoadBookRack(ety.getStatus());
    }

    @Override
    public void loadBookRackSet(boolean isOk, String info) {
        if (!isOk) {
            ToastUtil.showToast(context, info);
            return;
        }
        // On success the flag that was just sent becomes the new status, and onLoadBookRack flips
        // it again.
        onLoadBookRack(bookRackFlag);
    }

    /**
     * Status 1 means already on the rack, so bookRackFlag becomes 2, the next request to send, and
     * the label reads 已加入书架.
     */
    private void onLoadBookRack(int Flag) {
        if (Flag == 1) {
            bookRackFlag = 2;
        } else {
            bookRackFlag = 1;
        }
        tvAddRack.setText(bookRackFlag == 2 ? "已加入书架" : "加入书架");
    }

    @Override
    public void onClick(View v) {
        if (ivHeadLeft == v) {
            finish();
        } else if (ivHeadDownload == v) {
            gotoDownloadManager();
        } else if (ivHeadRight == v) {
            showPopWindow();
        } else if (tvCommend == v) {
            // Sends the flag set by the last onLoadComment. Before any result has arrived, that
            // flag is still 0.
            commendSetPresenter.setCommendFlag(assetsType, resId, commendFlag, resType);
        } else if (tvCollect == v) {
            collectSetPresenter.setCollect(assetsType, resId, collectFlag, resType);
        } else if (tvChapter == v) {
            Intent intent = new Intent();
            intent.putExtra("resId", resId);
            intent.putExtra("resType", resType);
            intent.putExtra("resName", resName);
            intent.putExtra("assetsType", assetsType);
            // The must-login flag is forwarded only for magazines whose info has loaded.
            if (assetsType == 2 && magInfoEty != null) {
                intent.putExtra("magazine_must_login", magInfoEty.getMustLogin());
            }
            IntentUtil.gotoChapterAct(activity, intent);
        } else if (tvAddRack == v) {
            if (AppConfig.isShowAddRack) {
                bookRackSetPresenter.setBookrack(assetsType, resId, 0, "", bookRackFlag, true);
            }
        } else if (tvStartRead == v) {
            // Access depends on the stored user id and read permission. A logged-in user with
            // permission 0 can open anything. Permission 1 opens only resType 3, 4 or 5 and shows
            // a real-name tip for everything else. Every other case shows a login tip whose text
            // depends on resType.
            int readPermission = SPUtil.getReadPermission();
            if (SPUtil.getUserId() > 0 && readPermission == 0) {
                // The cover view is registered with the open-book animation before the reader is
                // started.
                OpenBookAnimManagement.getInstance().setOpenBookAnimVIew(ivCover);
                Intent intent1 = new Intent();
                intent1.putExtra("resId", resId);
                intent1.putExtra("resName", resName);
                intent1.putExtra("resType", resType);
                intent1.putExtra("chapterId", chapterId);
                intent1.putExtra("assetsType", assetsType);
                intent1.putExtra("from_page", "开始阅读");
                intent1.putExtra("pageNum", pageNum);
                intent1.putExtra("bookcover", coverUrl);
                IntentUtil.gotoReadAct(activity, intent1);
            } else if (SPUtil.getUserId() > 0 && readPermission == 1) {
                if (resType == 4 || resType == 5 || resType == 3) {
                    OpenBookAnimManagement.getInstance().setOpenBookAnimVIew(ivCover);
                    Intent intent1 = new Intent();
                    intent1.putExtra("resId", resId);
                    intent1.putExtra("resName", resName);
                    intent1.putExtra("resType", resType);
                    intent1.putExtra("chapterId", chapterId);
                    intent1.putExtra("assetsType", assetsType);
                    intent1.putExtra("from_page", "开始阅读");
                    intent1.putExtra("pageNum", pageNum);
                    intent1.putExtra("bookcover", coverUrl);
                    IntentUtil.gotoReadAct(activity, intent1);
                } else {
                    PermissionTipUtil.newInstance(activity).showPermissionTip("此操作需要实名认证");
                }

            } else if (SPUtil.getUserId() == 0 && readPermission == 3) {
                if (resType == 4 || resType == 5 || resType == 3) {
                    LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                } else {
                    LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                }
            } else {
                if (resType == 4 || resType == 5 || resType == 3) {
                    LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                } else {
                    LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                }
            }
        } else if (flDownload == v) {
            int readPermission = SPUtil.getReadPermission();
            if (SPUtil.getUserId() > 0 && readPermission == 0) {

                // The label text is the state here. 下载, 开始下载, 已暂停 and 下载失败 start a download, and
                // 等待下载 does nothing. Any other text, such as a percentage or 已下载, goes to the
                // cancel branch.
                String text = tvDownload.getText().toString();
                if ("下载".equals(text)
                        || "开始下载".equals(tvDownload.getText().toString())
                        || "已暂停".equals(tvDownload.getText().toString())
                        || "下载失败".equals(tvDownload.getText().toString())
                        ) {

                    // Off Wi-Fi, and when the user has not enabled downloads in settings, only
                    // audio and video resources pass. Everything else, magazines included because
                    // resourceInfoEty is null for them, is stopped with a toast: a mobile-data
                    // message when on mobile data, otherwise a no-network message.
                    if (!NetworkUtil.isWiFi(context)) {
                        if (!SPUtil.getEnableDownload()) {
                            if (resourceInfoEty == null || (resourceInfoEty.getType() != 4 && resourceInfoEty.getType() != 5)) {
                                if (NetworkUtil.isMobile(context)) {
                                    String string = context.getResources().getString(R.string.rs_aos_string_disable_download);
                                    ToastUtil.showToast(context, string);
                                } else {
                                    ToastUtil.showToast(context, getString(R.string.rs_aos_rs_aos_string_no_net));
                                }
                                return;
                            }
                        }
                    }
                    startDownloadAsType();
                } else if (!"等待下载".equals(tvDownload.getText().toString())) {
                    // PDF files (resType 2) are registered by cancel id and everything else by
                    // sign, so cancellation must use the matching key or nothing stops.
                    if (resourceInfoEty != null && resType == 2) {
                        DownloadManger.getDownloadQueueInstance().cancelByCancelId(resId);
                    } else {
                        DownloadManger.getDownloadQueueInstance().cancelBySign(resId);
                    }
                }

            } else if (SPUtil.getUserId() > 0 && readPermission == 1) {
                // Permission 1 downloads only resType 3, 4 or 5, using the same start, ignore and
                // cancel rules as above.
                if (resType == 4 || resType == 5 || resType == 3) {

                    String text = tvDownload.getText().toString();
                    if ("下载".equals(text)
                            || "开始下载".equals(tvDownload.getText().toString())
                            || "已暂停".equals(tvDownload.getText().toString())
                            || "下载失败".equals(tvDownload.getText().toString())
                            ) {
                        if (!NetworkUtil.isWiFi(context)) {
                            if (!SPUtil.getEnableDownload()) {
                                if (resourceInfoEty == null || (resourceInfoEty.getType() != 4 && resourceInfoEty.getType() != 5)) {
                                    if (NetworkUtil.isMobile(context)) {
                                        String string = context.getResources().getString(R.string.rs_aos_string_disable_download);
                                        ToastUtil.showToast(context, string);
                                    } else {
                                        ToastUtil.showToast(context, getString(R.string.rs_aos_rs_aos_string_no_net));
                                    }
                                    return;
                                }
                            }
                        }
                        startDownloadAsType();
                    } else if (!"等待下载".equals(tvDownload.getText().toString())) {
                        if (resourceInfoEty != null && resourceInfoEty.getType() == 2) {
                            DownloadManger.getDownloadQueueInstance().cancelByCancelId(resId);
                        } else {
                            DownloadManger.getDownloadQueueInstance().cancelBySign(resId);
                        }
                    }
                } else {
                    PermissionTipUtil.newInstance(activity).showPermissionTip("此操作需要实名认证");
                }
            } else {
                // Users who are not logged in, or who have any other permission value, get the
                // login tip instead of a download.
                if (resType == 4 || resType == 5 || resType == 3) {
                    LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                } else {
                    LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                }
            }
        } else if (tvMagazinePreviousMore == v) {
            // magInfoEty is null on resource screens and until magazine info arrives, so a tap
            // does nothing then.
            if (magInfoEty == null) return;
            Intent intent1 = new Intent();
            intent1.putExtra("brandId", magInfoEty.getBrandId());
            intent1.putExtra("categoryId", magInfoEty.getCategoryId());
            intent1.putExtra("categoryName", magInfoEty.getBrandName());
            IntentUtil.gotoMagazineListAct(activity, intent1);
        }
    }

    /**
     * 跳转下载管理
     **/
    public void gotoDownloadManager() {
        Intent intent1 = new Intent(this, DownloadManagerActivity.class);
        startActivity(intent1);
    }

    /**
     * 开始下载
     **/
    private void startDownloadAsType() {
        // Resource type 1 goes to EPub, 2 to PDF, and 4 or 5 to the media dialog. Type 3, and
        // resType 0 before resource info has loaded, start nothing. Magazines always go to EPub.
        if (assetsType == 1) {
            switch (resType) {
                case 1:
                    downloadEPub(activity, assetsType, resId);
                    break;
                case 2:
                    downloadPDF();
                    break;
                case 4:
                case 5:
                    downloadMedia();
                    break;
            }
        } else if (assetsType == 2) {
            downloadEPub(activity, assetsType, resId);
        }
    }

    /**
     * pdf 下载
     **/
    private void startDownloadPDF() {
        // The label is set at once on the calling thread; the PDF presenter is then built and
        // started on a new thread. Its listener stores the same status codes that onResume reads
        // back.
        tvDownload.setText("等待下载");
        new Thread() {
            @Override
            public void run() {
                DownloadPDFPresenter downloadPDFPresenter = new DownloadPDFPresenter(DetailsActivity.this, resourceInfoEty,
                        new DownloadListener() {
                            @Override
                            public void onStart(long id, boolean isRetry, long contentLength, Headers responseHeaders, long allAlreadyDownloadedLength) {
                                updateDownStatus(resId, 0);
                                tvDownload.setText("等待下载");
                            }

                            @Override
                            public void onProgress(long id, int progress, long downloadedLength, long contentLength) {
                                updateDownStatus(resId, 1);
                                tvDownload.setText(progress + "%");
                                updateDownProgress(resId, progress);
                            }

                            @Override
                            public void onFinish(long id, String path) {
                                updateDownStatus(resId, 2);
                                tvDownload.setText("已下载");
                            }

                            @Override
                            public void onDownloadError(long id, Exception exception) {
                                // An error is stored as 4 but labelled 已暂停, which onClick also
                                // treats as restartable.
                                updateDownStatus(resId, 4);
                                tvDownload.setText("已暂停");
                            }

                            @Override
                            public void onCancel(long id) {
                                updateDownStatus(resId, 3);
                                tvDownload.setText("已暂停");
                            }
                        });
                downloadPDFPresenter.startDownload();
            }
        }.start();
    }

    /**
     * 下载PDF
     **/
    private void downloadPDF() {
        startDownloadPDF();
    }

    /**
     * 下载电子书
     **/
    private void downloadEPub(final Context context, int assetsType, final long resId) {
        // One of the two info objects is needed both for the login check and for the download
        // record, so with neither loaded nothing is queued.
        if (resourceInfoEty == null && magInfoEty == null) return;

        // For a guest, content marked mustLogin 1 shows the login prompt instead of being queued.
        if (SPUtil.getUserId() == 0) {
            if (resourceInfoEty != null && resourceInfoEty.getMustLogin() == 1) {
                LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                return;
            }
            if (magInfoEty != null && magInfoEty.getMustLogin() == 1) {
                LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                return;
            }
        }

        // The request is added under resId and its cancel sign is also resId. That pairs with
        // cancelBySign(resId) in onClick and isQueued(resId) in onResume.
        DownloadManger.getDownloadQueueInstance().add(resId,
                new EPubDownloadRequest(context, assetsType, resId).setCancelSign(resId),
                new DownloadListener() {
                    @Override
                    public void onStart(long id, boolean isRetry, long contentLength, Headers responseHeaders, long allAlreadyDownloadedLength) {
                        // Status 0 makes onResume show 等待下载 if the screen comes back before
                        // progress starts.
                        updateDownStatus(resId, 0);
                        tvDownload.setText("等待下载");
                    }

                    @Override
                    public void onProgress(long id, int progress, long downloadedLength, long contentLength) {
                        // Status 1 is written before the percentage, so the record exists when the
                        // progress update reaches it, and onResume's case 1 has a value to show.
                        updateDownStatus(resId, 1);
                        updateDownProgress(resId, progress);
                        tvDownload.setText(progress + "%");

                    }

                    @Override
                    public void onFinish(long id, String path) {
                        updateDownStatus(resId, 2);
                        tvDownload.setText("已下载");
                    }

                    @Override
                    public void onDownloadError(long id, Exception exception) {
                        if (!isFinishing() && exception.getMessage() != null) {
                            // Only a non-null message is shown. A login-related failure
                            // becomes the login prompt instead of a raw toast, and toasts are
                            // skipped once the screen is finishing.
                            if (exception.getMessage().contains("登录")) {
                                LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                            } else {
                                ToastUtil.showToast(context, exception.getMessage());
                            }
                        }
                        // Stored as 4 and labelled 下载失败, a text that onClick treats as a restart.
                        updateDownStatus(resId, 4);
                        tvDownload.setText("下载失败");
                    }

                    @Override
                    public void onCancel(long id) {
                        // Stored as 3 and labelled 已暂停, which a tap restarts.
                        updateDownStatus(resId, 3);
                        tvDownload.setText("已暂停");
                    }
                });
    }

    /**
     * 下载视频或者听书
     **/
    private void realDownloadMedia() {
        if (resDownloadDialog == null) {
            // The dialog is cached with the chapters and bean from its first creation, so later
            // changes to the list do not reach it. resType 4 (audio) maps to 5, and otherwise 6.
            resDownloadDialog = new ResDownloadDialog(context, resId, resType == 4 ? 5 : 6, resChaptersBean, chapters);
        }
        // Showing only when not already visible keeps a second tap from showing the dialog again
        // on top.
        if (!resDownloadDialog.isShowing()) {
            resDownloadDialog.showDialog();
        }
    }

    /**
     * 下载视频或者听书
     **/
    private void downloadMedia() {
        // The first media download shows the progress dialog and fetches chapter data;
        // getResInfoSuccess then stores the bean and opens the dialog. Later taps reuse the stored
        // bean and skip the fetch.
        if (resChaptersBean == null) {
            showProgress();
            resInfoControl.getResInfo();
        } else {
            realDownloadMedia();
        }
    }

    /**
     * 更新下载状态
     **/
    private void updateDownStatus(long resId, int status) {
        // Updates the (resId, 0) record when it exists; otherwise it creates one with the site and
        // user ids. Resource records get categoryType 1 and resType, while magazine records get
        // categoryType 2 and no resType. onResume relies on this: a categoryType 2 record restarts
        // through downloadEPub, and a resType 2 record through downloadPDF. With neither info
        // object loaded, the record is saved without cover or name.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(resId, 0);
        if (downloadEty != null) {
            DownloadDao.updateStatus(resId, 0, status);
        } else {
            downloadEty = new DownloadEty(BaseAction.getSiteId(), BaseAction.getUserId(), resId, 0, status);
            if (resourceInfoEty != null) {
                downloadEty.setCoverUrl(resourceInfoEty.getCoverUrl());
                downloadEty.setResName(resourceInfoEty.getName());
                downloadEty.setCategoryType(1);
                downloadEty.setResType(resType);
            } else if (magInfoEty != null) {
                downloadEty.setCoverUrl(magInfoEty.getCoverUrl());
                downloadEty.setResName(magInfoEty.getMagName());
                downloadEty.setCategoryType(2);
            }
            downloadEty.save();
        }
    }

    private void updateDownProgress(long resId, int progress) {
        // Only updates an existing record; both listeners call updateDownStatus first, so the
        // record exists by then.
        DownloadDao.updateProgress(resId, 0, progress);
    }

    /**
     * Built once and not dismissed by outside touches. If it is already showing, it is dismissed
     * and shown again, so only one copy is up.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing when the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void getResInfoSuccess(ResChaptersBean resChaptersBean) {
        // The progress dialog is hidden before the download dialog opens.
        hideProgress();
        DetailsActivity.this.resChaptersBean = resChaptersBean;
        realDownloadMedia();
    }

    @Override
    public void getResInfoFail(int code, String message) {
        hideProgress();
        // Clearing the bean makes the next download tap fetch again instead of opening a dialog
        // with no data.
        resChaptersBean = null;
        ToastUtil.showToast(context, "下载地址获取失败");
    }

    /**
     * 弹出分享
     */
    void showPopWindow() {
        // Resource info is checked first. Resources build the share URL from kind 1 and the raw
        // type; magazines use kind 2 with type 0 for the URL and 6 as the item type. With neither
        // loaded, nothing is shared.
        ShareItemType[] itemTypes = ShareConfig.getItemTypes();
        if (resourceInfoEty != null) {
            String shareUrl = ShareUtil.getShareUrl(1, resourceInfoEty.getType(), resourceInfoEty.getResId());
            ShareUtil.shareCustom(this, resourceInfoEty.getResId(), resourceInfoEty.getType(),
                    itemTypes, resName, resourceInfoEty.getShortIntro(), resourceInfoEty.getCoverUrl(), shareUrl);
        } else if (magInfoEty != null) {
            String shareUrl = ShareUtil.getShareUrl(2, 0, magInfoEty.getMagId());
            ShareUtil.shareCustom(this, magInfoEty.getMagId(), 6,
                    itemTypes, resName, magInfoEty.getDescription(), magInfoEty.getCoverUrl(), shareUrl);
        }
    }
}

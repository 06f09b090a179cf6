/*
 * Shows a PDF resource as a swipeable pager, one entry per page file, and keeps the reading
 * position, bookmarks, login gating and downloads in step with it. Startup runs updateViews, which
 * reads the arguments, builds the adapter over the shared dataList and calls qryAllChapter. That
 * call loads the chapter tree from the server, or offline from an encrypted cache file.
 * getAllChapterSuccess then flattens the tree into dataList, sets the adapter count, refreshes the
 * UI and restores the position through jumpReadRecord. A later setNotFreeChapterId call recomputes
 * how many pages are unlocked and restores the position again. Chapter and bookmark lists are read
 * from PDFReadActivity.instance, so that activity must already exist.
 */
package com.mellalix.readsdk.ui.reader.fragment.pdf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.base.BaseFragment;
import com.mellalix.readsdk.config.AppConfig;
import com.mellalix.readsdk.config.animation.AccordionTransformer;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.DownloadPDFEty;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.BaseAction;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.share.ShareConfig;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.ui.details.presenter.DownloadPDFPresenter;
import com.mellalix.readsdk.ui.reader.activity.PDFReadActivity;
import com.mellalix.readsdk.ui.reader.adapter.PdfPagerAdapter;
import com.mellalix.readsdk.ui.reader.presenter.ReadRecordPresenter;
import com.mellalix.readsdk.ui.reader.view.IReadRecordView;
import com.mellalix.readsdk.utils.BroadcastUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.utils.ShareUtil;
import com.mellalix.readsdk.utils.TimeUtil;
import com.mellalix.readsdk.utils.ToastUtil;
import com.mellalix.readsdk.widget.DialogView;
import com.mellalix.readsdk.widget.load.CommonLoadView;
import com.obdenix.epub.lectek.android.sfreader.widgets.ProgressTextView;
import com.obdenix.epub.lectek.android.util.FileUtil;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;
import com.obdenix.pdf.pager.PDFViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PDF阅读主界面
 *
 */
public class PDFReaderFragment extends BaseFragment implements View.OnClickListener, IReadRecordView {
    private LinearLayout layoutHead;
    private ImageView headLeft;
    private TextView headTitle;
    private ImageView headBookmark;
    private ImageView headShare;
    /**
     * Custom pager that reports swipes past either edge through onSideListener, which initEvent
     * uses to show end-of-book toasts or a login prompt.
     */
    private PDFViewPager viewPager;
    private ImageView ivBookmark;
    private LinearLayout layoutBottom;
    private SeekBar seekBar;
    /**
     * Filled from SPUtil.getUserId() in updateViews; the login checks in this class call
     * SPUtil.getUserId() again instead of reading this field.
     */
    public long userId;
    //跳转页数
    private ProgressTextView ptvSeekNum;
    private TextView bottomPage;//当前页码
    private TextView bottomTime;//当前时间
    private CommonLoadView commonLoadView;
    private TextView tvCatalog;//目录
    private TextView tvDownload;//下载
    private TextView tvUpChapter;//上一章
    private TextView tvNextChapter;//下一章
    private PdfPagerAdapter pdfPagerAdapter;
    /**
     * Flattened page list, where pager position i is page i+1. The same list object is handed to
     * PdfPagerAdapter, and getAllChapterSuccess clears and refills it instead of replacing it.
     */
    private List<DownloadPDFEty> dataList = new ArrayList<>();
    private ResourceInfoEty resourceInfoEty;
    /**
     * -1 means not yet known, and updateAdapterCount does nothing while it stays -1. 0 unlocks
     * every page. A positive id cuts the adapter off at the first page of that chapter.
     */
    private long notFreeChapterId = -1;//首个收费章节id
    private ReadRecordPresenter readRecordPresenter;

    /**
     * Set only in updateUI and used as the divisor for the seek percentage, so it is 0 until the
     * first updateUI after data loads.
     */
    private int totalPage = 0;//总页数
    private long resId;//传入参数 资源id
    private String resName;//传入参数 资源名字
    private long readChapterId;//传入参数 阅读的章节id
    /**
     * In the saved-record branch of jumpReadRecord this is read as a 1-based page, while the
     * chapter branches compare it with 0-based pager indexes.
     */
    private int readPageNum = 0;//传入参数 阅读的页码
    private String fromPage;//传入参数 从哪个界面过来的

    /**
     * The bundle keys written here must match the ones updateViews reads back, for example
     * "chapterId" and "from_page".
     */
    public static PDFReaderFragment newInstance(long resId, String resName, long readChapterId, int pageNum, String fromPage) {
        PDFReaderFragment f = new PDFReaderFragment();
        Bundle bundle = new Bundle();
        // 资源id
        bundle.putLong("resId", resId);
        // 资源名字
        bundle.putString("resName", resName);
        // 阅读的章节id
        bundle.putLong("chapterId", readChapterId);
        // 上次页码
        bundle.putInt("pageNum", pageNum);
        // 从哪个界面过来的
        bundle.putString("from_page", fromPage);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every id looked up in initViews, or findViewById
        // returns null and a later call on that view fails.
        return inflater.inflate(R.layout.fragment_pdf_reader2, container, false);
    }

    @Override
    protected void initViews(View view) {
        headTitle = (TextView) view.findViewById(R.id.tv_pdf_name);
        bottomTime = (TextView) view.findViewById(R.id.tv_pdf_time);
        bottomPage = (TextView) view.findViewById(R.id.tv_pdf_page);
        layoutHead = (LinearLayout) view.findViewById(R.id.layout_head);
        headLeft = (ImageView) view.findViewById(R.id.iv_toolbar_back);
        headBookmark = (ImageView) view.findViewById(R.id.iv_toolbar_bookmark);
        headShare = (ImageView) view.findViewById(R.id.iv_toolbar_share);

        viewPager = (PDFViewPager) view.findViewById(R.id.vp_pdf_view);
        ivBookmark = (ImageView) view.findViewById(R.id.iv_pdf_bookmark);

        layoutBottom = (LinearLayout) view.findViewById(R.id.ll_pdf_bottom);
        commonLoadView = (CommonLoadView) view.findViewById(R.id.common_load_view);
        seekBar = (SeekBar) view.findViewById(R.id.sb_pdf_progress);
        ptvSeekNum = (ProgressTextView) view.findViewById(R.id.ptv_pdf_progress);
        tvCatalog = (TextView) view.findViewById(R.id.tv_pdf_catalog);
        tvDownload = (TextView) view.findViewById(R.id.tv_pdf_download);
        tvUpChapter = (TextView) view.findViewById(R.id.tv_up_chapter);
        tvNextChapter = (TextView) view.findViewById(R.id.tv_next_chapter);
    }

    @Override
    protected void initEvent() {
        headLeft.setOnClickListener(this);
        headBookmark.setOnClickListener(this);
        headShare.setOnClickListener(this);
        tvCatalog.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
        tvUpChapter.setOnClickListener(this);
        tvNextChapter.setOnClickListener(this);

        // Edge swipes are the only place where reaching the end of the unlocked pages turns into a
        // login prompt.
        viewPager.setOnSideListener(new PDFViewPager.onSideListener() {
            @Override
            public void onLeftSide() {
                if (viewPager.getCurrentItem() == 0) {
                    ToastUtil.showToast(getActivity(), "已经是第一页");
                }
            }

            @Override
            public void onRightSide() {
                // Example with 10 pages and an adapter count of 4: at item 3, the first test (3 >=
                // 9) fails, the second (3 >= 3) passes, and the login tip appears instead of a
                // last-page toast.
                if (viewPager.getCurrentItem() >= dataList.size() - 1) {
                    ToastUtil.showToast(getActivity(), "已经是最后一页");
                } else {
                    if (viewPager.getCurrentItem() >= pdfPagerAdapter.getCount() - 1) {
                        loginTip();
                    }
                }
            }
        });

        //页面滚动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Fires for user swipes and for every setCurrentItem made in code, so each jump
                // refreshes the seek bar, title, page label and bookmark icon.
                updateUI();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        //滚动条滚动监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Saved when dragging starts, so a jump rejected because of a locked chapter can put
            // the bar back where it was.
            int startProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is 0-based, so +1 turns it into a page; with progress 4 and totalPage
                // 10 the label reads "50%". This relies on updateUI having already set totalPage.
                ptvSeekNum.setProgress(progress, (progress + 1) * 100 / totalPage + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                startProgress = bar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // When the drag ends, the chapter of the target page is looked up. A chapter
                // marked isFree == 2 with no logged-in user (stored id 0) restores the bar and
                // prompts login. An empty or missing chapter list skips the check and jumps
                // directly.
                List<ChapterInfoEty> list = PDFReadActivity.instance.getChapterList();
                if (null != list && list.size() > 0) {
                    if (bar.getProgress() < dataList.size()) {
                        long chapterId = dataList.get(bar.getProgress()).getChapterId();
                        for (ChapterInfoEty chapterInfoEty : list) {
                            if (chapterInfoEty.getChapterId() == chapterId &&
                                    chapterInfoEty.getIsFree() == 2 && 0 == SPUtil.getUserId()) {
                                bar.setProgress(startProgress);
                                loginTip();
                                return;
                            }
                        }
                    }
                }
                viewPager.setCurrentItem(bar.getProgress());
            }
        });

    }

    @Override
    protected void updateViews() {
        userId = SPUtil.getUserId();
        headShare.setImageResource(R.mipmap.ic_pdf_share);
        //获取参数
        resId = getArguments().getLong("resId");
        resName = getArguments().getString("resName");
        readChapterId = getArguments().getLong("chapterId");
        readPageNum = getArguments().getInt("pageNum");
        fromPage = getArguments().getString("from_page");
        // Holds only the id and name at this point; updateDownStatus copies its cover, name and
        // type into a new download record.
        resourceInfoEty = new ResourceInfoEty();
        resourceInfoEty.setResId(resId);
        resourceInfoEty.setName(resName);

        readRecordPresenter = new ReadRecordPresenter(activity, this);
        // The transformer is created reflectively; if that throws, the exception is printed and
        // the pager runs without the accordion effect.
        try {
            viewPager.setPageTransformer(true,
                    AccordionTransformer.class.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is attached while dataList is still empty and shows pages once
        // getAllChapterSuccess fills the list and sets the count.
        pdfPagerAdapter = new PdfPagerAdapter(activity, dataList);
        viewPager.setAdapter(pdfPagerAdapter);
        // A tap on a page shows or hides the header and bottom bars together, based on the
        // header's current visibility.
        pdfPagerAdapter.setIClickListener(new PdfPagerAdapter.IClickListener() {
            @Override
            public void onClick() {
                if (layoutHead.getVisibility() == View.VISIBLE) {
                    layoutHead.setVisibility(View.GONE);
                    layoutBottom.setVisibility(View.GONE);
                } else {
                    layoutHead.setVisibility(View.VISIBLE);
                    layoutBottom.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loading is asynchronous; the pager, labels and position are filled in by
        // getAllChapterSuccess.
        qryAllChapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With no pages loaded, getCurrentChapterId would index an empty list, so nothing is
        // saved.
        if (dataList.size()==0) {
            return;
        }
        //保存阅读记录
        ReadRecordDao.addReadRecord(resId, getCurrentChapterId(), viewPager.getCurrentItem() + 1);
        readRecordPresenter.addReadRecord(1, resId, getCurrentChapterId(),
                dataList.get(viewPager.getCurrentItem()).getChapterName(), 2,
                viewPager.getCurrentItem() + 1, dataList.size());
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view identity against the fields wired in initEvent.
        if (view == headLeft) {
            //关闭当前界面
            getActivity().finish();
        } else if (view == headBookmark) {
            //书签按钮
            BookmarkBean bookmarkBean = currentHasBookmark();
            if (bookmarkBean != null) {
                PDFReadActivity.instance.deleteBookmark(bookmarkBean);
            } else {
                addBookMark();
            }
        } else if (view == headShare) {
            //分享按钮
            showProgress();
            long chapterId = getCurrentChapterId();
            ResourceAction.qryChapterDetails(getActivity(), chapterId, new ObjectCallback<List<ChapterDetailEty>>() {
                //是否已经处理过了
                private boolean isHandleSuccess = false;

                @Override
                public void onSuccess(List<ChapterDetailEty> data) {
                    hideProgress();
                    if (isHandleSuccess) {
                        return;
                    }
                    isHandleSuccess = true;
                    // The share text, intro and cover come from the first chapter detail returned
                    // for the current chapter.
                    ChapterDetailEty chapterDetailEty = data.get(0);
                    ShareItemType[] mShareItemTypes = ShareConfig.getItemTypes();
                    String url = ShareUtil.getShareUrl(1, 2, resId);
                    ShareUtil.shareCustom(getActivity(), resId, 2, mShareItemTypes,
                            chapterDetailEty.getChapterName(), chapterDetailEty.getChapterIntro(),
                            chapterDetailEty.getCoverUrl(),
                            url, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Closing the share dialog puts the activity back into full
                                    // screen.
                                    PDFReadActivity.instance.setFullScreen();
                                }
                            });
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    hideProgress();
                    ToastUtil.showToast(getActivity(), errorMsg);
                }
            });
        } else if (view == tvCatalog) {
            open();
        } else if (view == tvDownload) {
            // The switch uses the status codes that startDownloadPDF's listener writes through
            // updateDownStatus: 0 on start, 1 on progress, 2 on finish, 3 on cancel and 4 on
            // error. Cancelled, failed and in-progress records go through downloadPDF's network
            // check before starting again.
            DownloadEty downloadEty = DownloadDao.getDownloadEty(resId, 0);
            if (downloadEty != null) {
                switch (downloadEty.getDownStatus()) {
                    case 0:
                        ToastUtil.showToast(getActivity(), "已添加到下载队列");
                        break;
                    case 1:
                        ToastUtil.showToast(getActivity(), "该资源正在下载");
                        // Rebuilds the resource info from the stored download record when none
                        // exists, so updateDownStatus has a name to save.
                        if (resourceInfoEty == null) {
                            resourceInfoEty = new ResourceInfoEty();
                            resourceInfoEty.setResId(downloadEty.getResId());
                            resourceInfoEty.setName(downloadEty.getResName());
                        }
                        downloadPDF();
                        break;
                    case 2:
                        ToastUtil.showToast(getActivity(), "该资源已下载");
                        break;
                    case 3:
                    case 4:
                        downloadPDF();
                        break;
                    default:
                        ToastUtil.showToast(getActivity(), "该资源正在下载");
                        break;
                }
            } else {
                // A resource with no download record starts at once, without the Wi-Fi and setting
                // checks that downloadPDF makes.
                startDownloadPDF();
            }
        } else if (view == tvUpChapter) {
            //上一章
            long tempId = 0;//章节id
            long curChapterId = getCurrentChapterId();//当前章节id
            for (int i = dataList.size() - 1; i >= 0; i--) {
                if (dataList.get(i).getChapterId() < curChapterId) {
                    tempId = dataList.get(i).getChapterId();
                    break;
                }
            }

            if (tempId > 0) {
                skipChapter(tempId);
            } else {
                ToastUtil.showToast(getActivity(), "已经是第一章");
            }
        } else if (view == tvNextChapter) {
            //下一章
            long tempId = 0;//章节id
            long curChapterId = getCurrentChapterId();//当前章节id
            for (DownloadPDFEty file : dataList) {
                if (file.getChapterId() > curChapterId) {
                    tempId = file.getChapterId();
                    break;
                }
            }

            if (tempId > 0) {
                skipChapter(tempId);
            } else {
                ToastUtil.showToast(getActivity(), "已经是最后一章");
            }
        }
    }


    /**
     * @Description： 获取所有的章节信息
     */
    private void qryAllChapter() {
        // Offline, the chapter tree is read from the file that the online branch writes under the
        // image directory plus resId; if that file is missing, the screen closes.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            //如果不能联网，直接读取本地数据
            String basePath = SDcardUtil.getImageDir() +
                    resId + "/chapterList";
            if (FileUtil.isFileExists(basePath)) {
                String originalChapterList = FileUtil.readFile(basePath);
                String deChapterList = DESUtil.decrypt(originalChapterList);
                List<DownLoadPDFColumn> dataList = GsonUtil.jsonToArrayList(deChapterList, DownLoadPDFColumn.class);
                getAllChapterSuccess(dataList);
            } else {
                ToastUtil.showToast(activity, "资源获取失败");
                getActivity().finish();
            }
            return;
        }
        //获取章节信息
        ResourceAction.qryAllChapter(activity, resId, new ObjectCallback<List<DownLoadPDFColumn>>() {

            @Override
            public void onSuccess(List<DownLoadPDFColumn> data) {
                // An empty chapter list from the server shows the no-data state and is not cached.
                if (DataUtil.isEmpty(data)) {
                    commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
                    return;
                }
                //保存章节信息
                String cachePath = SDcardUtil.getImageDir() +
                        resId + "/";
                // The directory is created before the write so the offline branch can find the
                // file later; the JSON is stored encrypted and decrypted again on read.
                FileUtil.checkDir(cachePath);
                FileUtil.writeFile(cachePath + "chapterList",
                        DESUtil.encrypt(GsonUtil.objToJson(data)));
                getAllChapterSuccess(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showToast(activity, errorMsg);
                // Any load error closes the hosting activity, because the reader has nothing to
                // show.
                getActivity().finish();
            }
        });
    }

    /**
     * Flattens the chapter tree one level deep. A column with files contributes them directly; a
     * column without files contributes the files of each of its children that has any. Each page
     * gets its own chapter's name for the title bar. Example: column A with 2 files plus column B
     * with children B1 (3 files) and B2 (none) gives 5 pages.
     */
    private void getAllChapterSuccess(List<DownLoadPDFColumn> data) {
        dataList.clear();
        for (DownLoadPDFColumn column : data) {
            if (DataUtil.isEmpty(column.getFileUrls())) {
                if (!DataUtil.isEmpty(column.getChildren())) {
                    for (DownLoadPDFColumn pfc : column.getChildren()) {
                        if (DataUtil.isEmpty(pfc.getFileUrls())) {
                            continue;
                        }
                        for (DownloadPDFEty file : pfc.getFileUrls()) {
                            file.setChapterName(pfc.getChapterName());
                        }
                        dataList.addAll(pfc.getFileUrls());
                    }
                }
            } else {
                for (DownloadPDFEty file : column.getFileUrls()) {
                    file.setChapterName(column.getChapterName());
                }
                dataList.addAll(column.getFileUrls());
            }
        }
        // updateUI reads the current item, so it must not run on an empty list.
        if (dataList.isEmpty()) {
            commonLoadView.setLoadStatus(CommonLoadView.STATUS_NO_DATA);
            return;
        }
        // The lock count is set before the position is restored, so the jump lands inside the
        // adapter's current count.
        updateAdapterCount();
        updateUI();
        //跳转到上次读的页面
        jumpReadRecord();
        commonLoadView.setLoadStatus(CommonLoadView.STATUS_HIDE);
    }

    /**
     * 跳转到上次阅读的位置
     *
     */
    public synchronized void jumpReadRecord() {
        if ("开始阅读".equals(fromPage)) {
            //查询当前页码,查询当页的章节id
            ReadRecordBean readRecordBean = ReadRecordDao.qryPageRecord(resId);
            if (readRecordBean != null && readRecordBean.getChapterId() > 0) {
                readPageNum = readRecordBean.getPageNum();
                List<ChapterInfoEty> list = PDFReadActivity.instance.getChapterList();
                // Returns without moving when the activity's chapter list or the pages are not
                // loaded yet; a later setNotFreeChapterId call runs this again.
                if (null == list || list.size() == 0) {
                    return;
                }
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                // A stored page past the end is clamped to the last page; a record of page 12 with
                // 10 pages opens index 9.
                if (readPageNum >= dataList.size()) {
                    readPageNum = dataList.size();
                }
                long chapterId = dataList.get(readPageNum - 1).getChapterId();
                for (ChapterInfoEty chapterInfoEty : list) {
                    if (chapterInfoEty.getChapterId() == chapterId &&
                            chapterInfoEty.getIsFree() == 2 && 0 == SPUtil.getUserId()) {
                        // A locked chapter with no user shows the prompt that can close the
                        // screen, so the reader never opens on a paid page.
                        loginTipShouldFinish();
                        return;
                    }
                }
                viewPager.setCurrentItem(readPageNum > 0 ? readPageNum - 1 : 0);
            } else if (readChapterId > 0) {
                //收费章节未登录时提示登录
                if (needLogin(readChapterId, true)) {
                    return;
                }
                int recordPage = 0;
                int nextChapterPage = 0;
                // recordPage ends at the first page whose id matches readChapterId, and
                // nextChapterPage at the first page of a later chapter. If no later chapter
                // exists, nextChapterPage stays 0, so the test below fails and recordPage is used.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getChapterId() == readChapterId
                            && (i == 0 || dataList.get(i - 1).getChapterId() != readChapterId)) {
                        recordPage = i;
                    }
                    if (dataList.get(i).getChapterId() > readChapterId) {
                        nextChapterPage = i;
                        break;
                    }
                }
                // Example with pages [5,5,6,6,6,7] and readChapterId 6: recordPage is 2 and
                // nextChapterPage is 5. A readPageNum of 3 stays on item 3, while 0 or 7 moves to
                // item 2, the chapter's first page.
                if (readPageNum >= recordPage && readPageNum < nextChapterPage) {
                    viewPager.setCurrentItem(readPageNum);
                } else {
                    viewPager.setCurrentItem(recordPage);
                }
            }
        } else {
            //收费章节未登录时提示登录
            if (needLogin(readChapterId, true)) {
                return;
            }
            // Same search as the branch above. When no page matches readChapterId, for example
            // when it is 0, recordPage stays 0 and the reader opens on the first page.
            int recordPage = 0;
            int nextChapterPage = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getChapterId() == readChapterId
                        && (i == 0 || dataList.get(i - 1).getChapterId() != readChapterId)) {
                    recordPage = i;
                }
                if (dataList.get(i).getChapterId() > readChapterId) {
                    nextChapterPage = i;
                    break;
                }
            }
            if (readPageNum >= recordPage && readPageNum < nextChapterPage) {
                viewPager.setCurrentItem(readPageNum);
            } else {
                viewPager.setCurrentItem(recordPage);
            }
        }
    }

    /**
     * @param position 章节ID
     * @Description： 阅读指定的章节
     */
    public void skipChapter(long position) {
        //收费章节未登录时提示登录
        if (needLogin(position, false)) {
            return;
        }
        //跳转到该章节第一页
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getChapterId() == position) {
                viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * A chapter needs login when the activity's list marks it isFree == 2 and the stored user id
     * is 0. The result is false whenever that list is null or empty, so gating only works after
     * the activity has loaded it. needFinish chooses which prompt is shown.
     */
    private boolean needLogin(long chapterId, boolean needFinish) {
        List<ChapterInfoEty> list = PDFReadActivity.instance.getChapterList();
        if (null != list && list.size() > 0) {
            for (ChapterInfoEty chapterInfoEty : list) {
                if (chapterInfoEty.getChapterId() == chapterId &&
                        chapterInfoEty.getIsFree() == 2 && 0 == SPUtil.getUserId()) {
                    if (needFinish) {
                        loginTipShouldFinish();
                    } else {
                        loginTip();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @Description：  提示登录
     */
    private void loginTip() {
        // Plain login prompt with no follow-up action, used where the reader can stay open.
        LoginTipUtil tipUtil = LoginTipUtil.newInstance(getActivity());
        tipUtil.showLoginTip("请用实名账号或读者卡登录");
    }

    /**
     * @Description：  提示登录，取消时若没有可读页则关闭界面
     */
    private void loginTipShouldFinish() {
        // OK opens the login screen class supplied by ReadUIKit. Cancel closes the reader only
        // when the adapter count is 0, meaning there is no free page to fall back to. Dismiss
        // restores full screen.
        LoginTipUtil tipUtil = LoginTipUtil.newInstance(getActivity());
        tipUtil.showLoginTip(new DialogView.IDialogListener() {
            @Override
            public void onClickOk() {
                startActivity(new Intent(getActivity(),
                        ReadUIKit.getLoginClass()));
            }

            @Override
            public void onClickCancel() {
                //如果发现是没登录,而且不是免费阅读,直接关闭阅读界面
                if (pdfPagerAdapter.getCount() == 0) {
                    getActivity().finish();
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PDFReadActivity.instance.setFullScreen();
            }
        });
    }

    /**
     * @Description：  更新滚动条,按钮书签
     */
    private void updateUI() {
        // Requires a non-empty dataList because it reads the current item's chapter name. Example
        // at item 2 of 10: the bar is set to 2, the label reads "3/10" and the percentage is 30%.
        totalPage = dataList.size();
        int maxProgress = totalPage;
        int currentPage = viewPager.getCurrentItem() + 1;
        seekBar.setMax(maxProgress);
        ptvSeekNum.setMaxProgress(maxProgress);
        seekBar.setProgress(currentPage - 1);
        ptvSeekNum.setProgress(currentPage, currentPage * 100 / totalPage + "%");
        headTitle.setText(dataList.get(viewPager.getCurrentItem()).getChapterName());
        bottomPage.setText(currentPage + "/" + totalPage);
        // The clock label is refreshed only here, so it changes on page changes and not on a
        // timer.
        bottomTime.setText(TimeUtil.getBeijingNowTime("HH:mm"));
        updateBookmarkIcon();
    }

    /**
     * 判断当前页面数有没有书签
     */
    private BookmarkBean currentHasBookmark() {
        // Matches bookmarks by 1-based page number alone and returns the first match, using the
        // list the activity holds.
        List<BookmarkBean> bookmarkBeanList = PDFReadActivity.instance.getBookmarkList();
        if (null != bookmarkBeanList && bookmarkBeanList.size() > 0) {
            for (BookmarkBean book : bookmarkBeanList) {
                if (book.getPageNum() == viewPager.getCurrentItem() + 1) {
                    return book;
                }
            }
        }
        return null;
    }


    /**
     * 设置书签的显示和隐藏
     */
    public void updateBookmarkIcon() {
        // Public so the bookmark icons can be refreshed from outside after the bookmark list
        // changes; the icons are also refreshed on every updateUI.
        if (currentHasBookmark() != null) {
            ivBookmark.setVisibility(View.VISIBLE);
            headBookmark.setImageResource(R.mipmap.epub_bookmark_delete_icon);
        } else {
            ivBookmark.setVisibility(View.GONE);
            headBookmark.setImageResource(R.mipmap.epub_bookmark_icon);
        }
    }

    /**
     * 跳转到某页
     */
    public void jumpToPage(int page) {
        // Takes a 1-based page number and converts it to the pager's 0-based index.
        viewPager.setCurrentItem(page - 1);
    }


    /**
     * 获取当前章节id
     */
    private long getCurrentChapterId() {
        // Indexes dataList by the current item, so callers need pages loaded; onPause checks this
        // before calling.
        return dataList.get(viewPager.getCurrentItem()).getChapterId();
    }

    /**
     * 打开DrawerLayout
     */
    private void open() {
        // 打开侧边栏
        PDFReadActivity.instance.openNavDrawer(getCurrentChapterId());
    }

    /**
     * 添加书签
     */
    private void addBookMark() {
        // The page is sent 1-based together with the page total, which matches how
        // currentHasBookmark compares pages.
        int pageNum = viewPager.getCurrentItem() + 1;//第N页
        long chapterId = getCurrentChapterId();//当前章节id
        String chapterName = dataList.get(viewPager.getCurrentItem()).getChapterName();

        ResourceAction.setBookmark(getActivity(), resId, 1, chapterId, chapterName,
                "14", 2, pageNum, dataList.size(), new TextCallback() {
                    @Override
                    protected void onSuccess(String data) {
                        // Reloading the list through the activity is what lets updateBookmarkIcon
                        // see the new bookmark.
                        PDFReadActivity.instance.qryBookmark();
                        ToastUtil.showToast(getActivity(), "书签保存成功");
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        // Error code 2012 is handled with the login prompt; every other error
                        // shows the server message.
                        if (errorCode == 2012) {
                            //请登录
                            loginTip();
                            return;
                        }
                        ToastUtil.showToast(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * 设置首个收费章节id
     *
     * @param notFreeChapterId 首个收费章节id
     */
    public void setNotFreeChapterId(long notFreeChapterId) {
        // Called from outside once the first paid chapter is known. It recomputes the lock and
        // restores the position again, because the first jumpReadRecord may have run with the old
        // count.
        this.notFreeChapterId = notFreeChapterId;
        updateAdapterCount();
        jumpReadRecord();
    }

    /**
     * 设置PdfPagerAdapter的页数,决定哪页会锁住
     */
    private void updateAdapterCount() {
        // Example with chapter ids [5,5,6,7] and notFreeChapterId 6: the count becomes 2, so only
        // items 0 and 1 can be shown. An id with no pages leaves the count unchanged.
        if (dataList != null && dataList.size() > 0
                && notFreeChapterId > -1) {
            if (notFreeChapterId > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getChapterId() == notFreeChapterId) {
                        pdfPagerAdapter.setCount(i);
                        break;
                    }
                }
            } else {
                pdfPagerAdapter.setCount(dataList.size());
            }
        }
    }

    /**
     * pdf下载方法，判断网络情况，是否能下载
     */
    void downloadPDF() {
        // Download is allowed on Wi-Fi, when the user setting enables it, or when the resource
        // type is 4 or 5. Otherwise a toast tells mobile data apart from having no network.
        if (NetworkUtil.isWiFi(context) || SPUtil.getEnableDownload() ||
                (resourceInfoEty != null && (resourceInfoEty.getType() == 4 || resourceInfoEty.getType() == 5))
        ) {
            startDownloadPDF();
        } else {
            if (NetworkUtil.isMobile(context)) {
                ToastUtil.showToast(context, context.getResources().getString(R.string.rs_aos_string_disable_download));
            } else {
                ToastUtil.showToast(context, getString(R.string.rs_aos_rs_aos_string_no_net));
            }
        }
    }

    /**
     * 下载pdf，并更新下载数据库
     */
    private void startDownloadPDF() {
        // The presenter is built and started on a new background thread. Each listener event
        // writes its status code for resId, which the download button's switch reads back later.
        new Thread() {
            @Override
            public void run() {
                new DownloadPDFPresenter(getActivity(), resourceInfoEty,
                        new DownloadListener() {
                            @Override
                            public void onDownloadError(long id, Exception exception) {
                                updateDownStatus(resId, 4);
                            }

                            @Override
                            public void onStart(long id, boolean isChunked, long totalSize, Headers responseHeaders, long allCount) {
                                updateDownStatus(resId, 0);
                            }

                            @Override
                            public void onProgress(long id, int progress, long speed, long allCount) {
                                updateDownStatus(resId, 1);
                            }

                            @Override
                            public void onFinish(long id, String path) {
                                updateDownStatus(resId, 2);
                                //配置为true时，自动添加书架
                                if (AppConfig.isShowAddRack) {
                                    ResourceAction.setBookrack(getActivity(), 2, resId,
                                            0, "",
                                            1, new TextCallback() {
                                                @Override
                                                public void onSuccess(String data) {
                                                    //加入书架广播
                                                    BroadcastUtil.sendBookRackStatusBroadcast(getActivity(),
                                                            2, resId,
                                                            0, "", 1);

                                                }

                                                @Override
                                                public void onError(int errorCode, String errorMsg) {

                                                }
                                            });
                                }
                            }

                            @Override
                            public void onCancel(long id) {
                                updateDownStatus(resId, 3);
                            }
                        }).startDownload();
            }
        }.start();

    }

    /**
     * 更新下载数据库，如果在下载列表里面，只需要更新状态，如果不在，表示此资源第一次下载，存储数据库。
     *
     * @param status
     */
    private void updateDownStatus(long resId, int status) {
        // Updates the status when a record with the same resId and 0 exists; otherwise it saves a
        // new record filled from resourceInfoEty with category type 1.
        DownloadEty downloadEty = DownloadDao.getDownloadEty(resId, 0);
        if (downloadEty != null) {
            DownloadDao.updateStatus(resId, 0, status);
        } else {
            downloadEty = new DownloadEty(BaseAction.getSiteId(),
                    BaseAction.getUserId(), resId, 0, status);
            if (resourceInfoEty != null) {
                downloadEty.setCoverUrl(resourceInfoEty.getCoverUrl());
                downloadEty.setResName(resourceInfoEty.getName());
                downloadEty.setCategoryType(1);
                downloadEty.setResType(resourceInfoEty.getType());
            }
            downloadEty.save();
        }
    }

    /**
     * Required by IReadRecordView; the fragment does nothing with the returned record data.
     */
    @Override
    public void loadReadRecord(String data) {

    }
}

/*
 * Reads an online book or periodical one chapter at a time inside the shared reader screen.
 * initRes reads the Intent and any saved reading record; the init runnable's postExecute then
 * loads the catalog and the starting chapter. Each chapter comes from the offline file if one
 * exists, otherwise from the server. Either way showChapter parses the HTML into PageData, hands
 * it to BookReaderView, and brings bookmarks and the catalog selection up to date. Crossing a
 * chapter edge calls gotoNextChapter or gotoPreChapter, which load the neighbour through the same
 * path, and onPause saves the page position.
 */
package com.obdenix.epub.lectek.android.sfreader.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.lectek.android.sfreader.util.ToastUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.AbsBaseReadView;
import com.obdenix.epub.lectek.android.util.FileUtil;
import com.obdenix.epub.lectek.android.sfreader.widgets.BookReaderView;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.tyread.sfreader.htmlparser.HtmlParser;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线图书(type 1)/期刊(type 2)阅读界面：目录来自qryChapterList/qryMagArticleList，章节来自
 * qryChapterDetails/qryMagArticleDetail；已下载的书先读 Constants.BOOKS_ONLINE/resId 下的离线文件
 * (EPubDownloadUtil 写的 DES 加密 JSON)。
 */
public class BookReaderActivity extends BaseReaderActivity {

    /**
     * 下一次装入章节时是否带翻页动画
     */
    public boolean needEffect = false;
    /**
     * 下一次装入章节时要定位的正文位置
     */
    public int wordIndex;

    private BookReaderView mReaderView;
    /**
     * Parsed pages of the chapter on screen. It is null until the first chapter loads, which
     * newUserBookmark and onPause both check.
     */
    private PageData mPageData;
    private String mChapterName;
    // 恢复阅读记录时要跳到的章节进度
    private float mRecordPercent;

    public long getChapterId() {
        return chapterId;
    }

    @Override
    protected View newReaderContentView() {
        mReaderView = new BookReaderView(this);
        mReaderView.setTextSelectHandler(getTextSelectHandler());
        // The view reports chapter edges and page changes back here; every page change rechecks
        // whether the current page carries a bookmark.
        mReaderView.setTurnChapterListener(new AbsBaseReadView.TurnChapterListener() {
            @Override
            public void nextChapter() {
                gotoNextChapter();
            }

            @Override
            public void preChapter() {
                gotoPreChapter();
            }

            @Override
            public void onCurrentPageChange(int pageIndex, int pageNumber) {
                refreshCurrentPageBookmark();
            }
        });
        return mReaderView;
    }

    @Override
    protected void initRes() {
        // type defaults to 1 and the ids to 0 when the extras are missing.
        type = getIntent().getIntExtra("type", 1);
        resId = getIntent().getLongExtra("resId", 0);
        mBook.book_id = resId;
        mBook.assertType = type;
        chapterId = getIntent().getLongExtra("chapterId", 0);
        fromPage = getIntent().getStringExtra("from_page");
        htmlContent = getIntent().getStringExtra("htmlContent");
        // 从封面"开始阅读"进入时接着上次的章节读；从目录进入时只在同一章节恢复页码
        ReadRecordBean record = ReadRecordDao.qryPageRecord(resId);
        // Example: a record at chapter 55, page 3 of 12, restores chapter 55 at percent 0.25 when
        // from_page is the cover's start-reading label or the Intent already asked for chapter 55.
        // Entering another chapter from the catalog ignores the record. A total of 0 pages gives
        // percent 0, so no jump happens.
        if (record != null && record.getChapterId() > 0
                && ("开始阅读".equals(fromPage) || record.getChapterId() == chapterId)) {
            chapterId = record.getChapterId();
            mRecordPercent = record.getTotalPage() > 0 ? record.getPageNum() * 1f / record.getTotalPage() : 0;
        }
    }

    @Override
    protected InitRunnable getInitRunnable() {
        return new InitRunnable() {
            @Override
            public boolean run(BookmarkBean mCurrentSystemBookmark) {
                // No preparation happens here; all loading starts in postExecute.
                return true;
            }

            @Override
            public void postExecute() {
                // Catalog and chapter are requested at the same time. If the chapter arrives
                // first, getCurrentCatalog finds nothing and gives -1.
                qryCatalog();
                qryDetail(chapterId, true);
            }
        };
    }

    /**
     * 目录：离线文件 catalog，否则向服务器查全部
     */
    private void qryCatalog() {
        // When the Intent carries the HTML itself, no catalog is loaded.
        if (!TextUtils.isEmpty(htmlContent)) {
            return;
        }
        String cached = readOffline("catalog");
        if (type == 2) {
            if (cached != null) {
                onMagArticles(GsonUtil.jsonToArrayList(cached, MagArticleEty.class));
                return;
            }
            ResourceAction.qryMagArticleList(this, resId, Integer.MAX_VALUE, 1, new ObjectCallback<List<MagArticleEty>>() {
                @Override
                public void onSuccess(List<MagArticleEty> list) {
                    onMagArticles(list);
                }

                @Override
                public void onError(int code, String message) {
                    showErrorTip(message);
                }
            });
        } else {
            if (cached != null) {
                onChapters(GsonUtil.jsonToArrayList(cached, ChapterInfoEty.class));
                return;
            }
            ResourceAction.qryChapterList(this, resId, Integer.MAX_VALUE, 1, new ObjectCallback<List<ChapterInfoEty>>() {
                @Override
                public void onSuccess(List<ChapterInfoEty> list) {
                    // 卷后接着它的章节，和离线目录的顺序一致
                    List<ChapterInfoEty> all = new ArrayList<>();
                    // Flattens one level, so volume A is followed by A1 and A2, then volume B by
                    // B1. Grandchildren are not added.
                    if (list != null) {
                        for (ChapterInfoEty chapter : list) {
                            all.add(chapter);
                            if (!DataUtil.isEmpty(chapter.getChildren())) {
                                all.addAll(chapter.getChildren());
                            }
                        }
                    }
                    onChapters(all);
                }

                @Override
                public void onError(int code, String message) {
                    showErrorTip(message);
                }
            });
        }
    }

    private void onChapters(List<ChapterInfoEty> list) {
        chapters.clear();
        chapters.addAll(list);
        contentsFragment.initChapterSuccess(chapters);
    }

    private void onMagArticles(List<MagArticleEty> list) {
        magArticles.clear();
        // A null server list leaves the articles empty but still refreshes the fragment.
        if (list != null) {
            magArticles.addAll(list);
        }
        contentsFragment.initMagArticleSuccess(magArticles);
    }

    /**
     * 装入一章(期刊为一篇文章)
     *
     * @param isGotoStart true 从章首(或 wordIndex)读起，false 跳到章末(向前翻章)
     */
    public void qryDetail(final long chapterId, final boolean isGotoStart) {
        if (!TextUtils.isEmpty(htmlContent)) {
            // The Intent's HTML takes precedence over the chapter id, so every load in this mode
            // shows the same content under the Intent's name.
            showChapter(chapterId, getIntent().getStringExtra("name"), htmlContent, isGotoStart);
            return;
        }
        // Records the requested chapter and the request time before any reply arrives.
        lastQryChapterId = chapterId;
        lastQryTime = System.currentTimeMillis();
        String cached = readOffline(String.valueOf(chapterId));
        if (type == 2) {
            if (cached != null) {
                // An offline file holds a single object, so it is wrapped in brackets to parse as
                // a list of one.
                onMagArticleDetail(GsonUtil.jsonToArrayList("[" + cached + "]", MagArticleEty.class).get(0), isGotoStart);
                return;
            }
            ResourceAction.qryMagArticleDetail(this, chapterId, new ObjectCallback<MagArticleEty>() {
                @Override
                public void onSuccess(MagArticleEty article) {
                    onMagArticleDetail(article, isGotoStart);
                }

                @Override
                public void onError(int code, String message) {
                    onDetailError(code, message);
                }
            });
        } else {
            if (cached != null) {
                onChapterDetail(chapterId, GsonUtil.jsonToArrayList("[" + cached + "]", ChapterDetailEty.class).get(0), isGotoStart);
                return;
            }
            ResourceAction.qryChapterDetails(this, chapterId, new ObjectCallback<List<ChapterDetailEty>>() {
                @Override
                public void onSuccess(List<ChapterDetailEty> list) {
                    // An empty reply is treated as error code 0 and reported with a fixed message.
                    if (DataUtil.isEmpty(list)) {
                        onDetailError(0, "资源获取失败");
                        return;
                    }
                    onChapterDetail(chapterId, list.get(0), isGotoStart);
                }

                @Override
                public void onError(int code, String message) {
                    onDetailError(code, message);
                }
            });
        }
    }

    private void onChapterDetail(long id, ChapterDetailEty detail, boolean isGotoStart) {
        chapterDetail = detail;
        showChapter(id, detail.getChapterName(), detail.getChapterIntro(), isGotoStart);
    }

    private void onMagArticleDetail(MagArticleEty article, boolean isGotoStart) {
        magArticleDetail = article;
        showChapter(article.getArticleId(), article.getTitle(), article.getContent(), isGotoStart);
    }

    private void onDetailError(int code, String message) {
        dismissWaitingDialog();
        // Only code 2012 leads to the login prompt; every other code shows the server's message.
        if (code == 2012) {
            LoginTipUtil.newInstance(this).showLoginTip("请用实名账号或读者卡登录");
        } else {
            showErrorTip(message);
        }
    }

    private void showChapter(long id, String name, String html, boolean isGotoStart) {
        // A reply that arrives after the screen is destroyed is dropped here, before any view is
        // touched.
        if (mIsDestroyed) {
            return;
        }
        // chapterId changes only once content is in hand, so a failed load leaves it on the
        // chapter still shown.
        chapterId = id;
        mChapterName = name;
        mPageData = new HtmlParser(mFormatPlugin).getPageData(html);
        mReaderView.setContentID(String.valueOf(resId));
        mReaderView.setChapterName(name);
        // Passes the resource id, the chapter id (cast to int) and the book details to the
        // text-select handler.
        getTextSelectHandler().updateSelectTexts(String.valueOf(resId), (int) id, mBook.name, name, mBook.fromType, mBook.author, mBook.logoUrl);
        // When isGotoStart is false, the view opens at the chapter's end. wordIndex and needEffect
        // apply to this load only and are reset straight after.
        mReaderView.setPageData(mPageData, !isGotoStart, wordIndex, needEffect);
        wordIndex = 0;
        needEffect = false;
        // The restored percent is used once: 0.25 of 12 pages goes to page 3. It is then cleared,
        // so later chapters open normally.
        if (mRecordPercent > 0) {
            gotoPercent(mRecordPercent);
            mRecordPercent = 0;
        }
        canAddUserBookmark = true;
        dismissWaitingDialog();
        showReaderContentView();
        contentsFragment.setCurrentChapterId(id);
        onGotoChapterDone(0, getCurrentCatalog());
        refreshCurrentPageBookmark();
    }

    private String readOffline(String name) {
        // Offline files sit under Constants.BOOKS_ONLINE followed by resId, named catalog or by
        // the chapter id.
        String path = Constants.BOOKS_ONLINE + resId + "/" + name;
        if (!FileUtil.isFileExists(path)) {
            return null;
        }
        String json = DESUtil.decrypt(FileUtil.readFile(path));
        // An empty decryption counts as a missing file, so the caller falls back to the server.
        return TextUtils.isEmpty(json) ? null : json;
    }

    @Override
    protected void gotoNextChapter() {
        if (hasNextChapter()) {
            // needEffect is read by the next showChapter call; the next chapter opens at its
            // start.
            needEffect = true;
            showWaitingDialog();
            qryDetail(getNextChapterId(), true);
        } else {
            ToastUtil.showToast(this, "已经是最后一章了");
        }
    }

    @Override
    protected void gotoPreChapter() {
        if (hasPreChapter()) {
            needEffect = true;
            showWaitingDialog();
            // false makes the previous chapter open on its last page, so reading continues
            // backwards.
            qryDetail(getPreviousChapterId(), false);
        } else {
            ToastUtil.showToast(this, "已经是第一章了");
        }
    }

    /**
     * 按章内进度跳页，如书签的 pageNum/totalPage
     */
    public void gotoPercent(float percent) {
        // Rounds to the nearest page: 0.5 with 9 pages is 4.5, which becomes page 5.
        gotoPage(Math.round(percent * getPageNums()));
    }

    @Override
    protected void initBookmark() {
        contentsFragment.initBookmarks(this);
    }

    @Override
    protected void refreshCurrentPageBookmark() {
        int page = getCurPage();
        int pages = getPageNums();
        // 与删除书签同一规则：书签进度落在本页范围内
        for (BookmarkBean bookmark : contentsFragment.getBookmarkList()) {
            // A bookmark marks this page when its saved fraction lies in [page/pages,
            // (page+1)/pages). Example: page 6 of 20 is 0.3; with 10 pages now, page 3 spans 0.3
            // to 0.4, so the mark still appears after a font change repaginates the chapter.
            float percent = bookmark.getPageNum() * 1f / bookmark.getTotalPage();
            if (bookmark.getChapterId() == chapterId && percent >= page * 1f / pages && percent < (page + 1) * 1f / pages) {
                showBookmark();
                return;
            }
        }
        showAddBookmark();
    }

    @Override
    protected BookmarkBean newUserBookmark() {
        // No bookmark is made before a chapter has loaded. Saving the page together with the page
        // count keeps the position valid after repagination.
        if (mPageData == null) {
            return null;
        }
        BookmarkBean bookmark = new BookmarkBean();
        bookmark.setResId(resId);
        bookmark.setChapterId(chapterId);
        bookmark.setChapterName(mChapterName);
        bookmark.setPageNum(getCurPage());
        bookmark.setTotalPage(getPageNums());
        return bookmark;
    }

    @Override
    protected void onPause() {
        // 保存阅读进度
        if (mPageData != null) {
            // Saves chapter, page and page count before the base class pauses. Nothing is saved
            // until a chapter has been shown.
            ReadRecordDao.addChapter(resId, chapterId, getCurPage(), getPageNums());
        }
        super.onPause();
    }

    @Override
    protected int getCurPage() {
        return mReaderView.getCurrentPage();
    }

    @Override
    protected PageData getPageData() {
        return mPageData;
    }

    @Override
    protected int getCurrentCatalog() {
        // Linear search by id in the list for the current type; it gives -1 when nothing matches,
        // for example before the catalog loads.
        if (type == 2) {
            for (int i = 0; i < magArticles.size(); i++) {
                if (magArticles.get(i).getArticleId() == chapterId) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getChapterId() == chapterId) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected boolean allowPull() {
        return true;
    }

    @Override
    protected boolean isTextSelectHandleEnabled() {
        return true;
    }

    @Override
    protected boolean isShowSettingsViewEnabled() {
        return true;
    }

    @Override
    protected boolean isShowCatalogViewEnabled() {
        return true;
    }

    @Override
    protected boolean isTurnLightnessEnabled() {
        return true;
    }

    @Override
    protected boolean isZoomFontSizeEnabled() {
        return true;
    }

    @Override
    protected void gotoPage(int pageNumber) {
        mReaderView.gotoPage(pageNumber);
    }

    @Override
    protected int getCurrentIndex() {
        return mReaderView.getCurrentPageIndex();
    }

    @Override
    protected int getPageNums() {
        return mReaderView.getPageNums();
    }

    @Override
    protected boolean touchEvent(MotionEvent event) {
        return mReaderView.touchEvent(event);
    }

    @Override
    protected void setFontSize(int fontSize) {
        mReaderView.setFontSize(fontSize);
    }

    @Override
    protected void setFontTypeface(Typeface typeface) {
        mReaderView.setFontTypeface(typeface);
    }

    @Override
    protected void onLineSpacingChange() {
        mReaderView.onLineSpacingChange();
    }

    @Override
    protected void onChangeReadStyle() {
        mReaderView.changeDisplay();
    }

    @Override
    protected void onFillFootView(ViewGroup fillerView) {
    }

    @Override
    public void destroy() {
        // The view is null until newReaderContentView has run; only the view's resources are
        // released here.
        if (mReaderView != null) {
            mReaderView.releaseRes();
        }
    }
}

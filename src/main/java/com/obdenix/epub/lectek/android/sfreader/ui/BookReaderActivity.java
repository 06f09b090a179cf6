// TEMPORARY SKELETON of the lead's cycle trial; replaced by read-p4's real class. Never to reach main.
package com.obdenix.epub.lectek.android.sfreader.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.mellalix.readsdk.dao.bean.BookmarkBean;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;

public class BookReaderActivity extends BaseReaderActivity {
    public boolean needEffect;
    public int wordIndex;
    public long getChapterId() { return 0; }
    public void qryDetail(long chapterId, boolean b) { }
    public void gotoPercent(float p) { }
    protected View newReaderContentView() { return new View(this); }
    protected int getCurPage() { return 0; }
    protected PageData getPageData() { return null; }
    protected int getCurrentCatalog() { return 0; }
    protected boolean allowPull() { return false; }
    protected boolean isTextSelectHandleEnabled() { return false; }
    protected void initRes() { }
    protected boolean isShowSettingsViewEnabled() { return false; }
    protected boolean isShowCatalogViewEnabled() { return false; }
    protected boolean isTurnLightnessEnabled() { return false; }
    protected boolean isZoomFontSizeEnabled() { return false; }
    protected void gotoPage(int pageNumber) { }
    protected int getCurrentIndex() { return 0; }
    protected int getPageNums() { return 0; }
    protected boolean touchEvent(MotionEvent event) { return false; }
    protected BookmarkBean newUserBookmark() { return null; }
    protected void onFillFootView(ViewGroup fillerView) { }
    public void destroy() { }
    protected InitRunnable getInitRunnable() { return null; }
}

/*
 * Drives the chapter-list and download-list dialogs for one resource. A show request uses the
 * cached chapter list when it has one; otherwise it records the wanted dialog in showType and
 * fetches chapters through ChapListControl, and this class, as that listener, caches them and then
 * opens the dialog. It also handles chapter row clicks by telling AudioPlayManager to switch to
 * that chapter.
 */
package com.mellalix.readsdk.ui.audio.control;

import android.content.Context;

import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.ety.ChapterInfoEty;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.interfaces.IChapterListItemClickListener;
import com.mellalix.readsdk.ui.audio.widget.ResChapterDialog;
import com.mellalix.readsdk.ui.audio.widget.ResDownloadDialog;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogControl extends BaseAudioControl implements IChapterListItemClickListener, ChapListControl.IChapListListener {

    /**
     * -1 means no chapter picked yet; getChapterIndex then finds no match and leaves mIndex as it
     * was.
     */
    private long chapterId = -1; //点击后获取的章节id
    private ResChaptersBean resChaptersEty;
    private ResChapterDialog audioChapterListDialog;
    private ResDownloadDialog audioDownloadListDialog;
    private List<ChapterInfoEty> chapters = new ArrayList<>();

    private ChapListControl chapListControl;
    private int showType = 1; //打开弹框是章节弹框（2），还是下载弹框（1）
    /**
     * Position of chapterId in chapters, handed to ResChapterDialog as its selected row; keeps its
     * last value if the id is not in the list.
     */
    private int mIndex = 0;

    public DialogControl(Context context, long resId) {
        super(context, resId);
        this.resId = resId;
        chapListControl = new ChapListControl(context, resId, this);
    }

    /**
     * Only clears the references; a dialog that is showing is not dismissed here.
     */
    public void destroyDialog() {
        if (audioChapterListDialog != null) {
            audioChapterListDialog = null;
        }
        if (audioDownloadListDialog != null) {
            audioDownloadListDialog = null;
        }
    }

    public void setResChaptersEty(ResChaptersBean resChaptersEty) {
        this.resChaptersEty = resChaptersEty;
    }

    public ResChaptersBean getResChaptersEty() {
        return resChaptersEty;
    }

    public ResChapterDialog getAudioChapterListDialog() {
        return audioChapterListDialog;
    }

    public ResDownloadDialog getAudioDownloadListDialog() {
        return audioDownloadListDialog;
    }

    public void showDownloadDialog() {
        // The list is fetched only while empty; once loaded it is reused for every later dialog
        // and never refreshed.
        if (DataUtil.isEmpty(chapters)) {
            showType = 1;
            // The dialog opens later in getChapterSuccess; on failure only a toast appears.
            chapListControl.getChapterList();
        } else {
            showDownloadDialog(true);
        }
    }


    public void showChapterDialog(long chapterId) {
        this.chapterId = chapterId;
        if (DataUtil.isEmpty(chapters)) {
            showType = 2;
            chapListControl.getChapterList();
        } else {
            getChapterIndex();
            showChapterDialog(true);
        }
    }


    /**
     * Linear scan for the first chapter with a matching id, e.g. ids [11, 12, 13] and chapterId 12
     * give mIndex 1.
     */
    private void getChapterIndex() {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getChapterId() == chapterId) {
                mIndex = i;
                break;
            }
        }
    }


    //获取点击章节的id
    public long getChapterId(int index) {
        // Returns -1 with no chapters, and clamps the two edge indexes: -1 becomes 0 and size
        // becomes size - 1, so with 5 chapters index 5 yields the fifth chapter's id.
        if (chapters.size() <= 0) {
            return -1;
        }
        if (index == -1) {
            index = 0;
        }
        if (index == chapters.size()) {
            index = index - 1;
        }
        return chapters.get(index).getChapterId();
    }

    private void getChapSuccess() {
        // Any showType other than 1 opens the chapter dialog, after locating the current chapter.
        if (showType == 1) {
            showDownloadDialog(true);
        } else {
            getChapterIndex();
            showChapterDialog(true);
        }
    }

    private void showChapterDialog(boolean show) {
        if (show) {
            // A fresh ResChapterDialog is built on every show, marked at mIndex and with this
            // class as its click listener.
            if (audioChapterListDialog != null) {
                audioChapterListDialog = null;
            }
            audioChapterListDialog = new ResChapterDialog(mContext, resId, 3, mIndex, false, chapters, this);
            audioChapterListDialog.showDialog();
        } else {
            if (audioChapterListDialog != null && audioChapterListDialog.isShowing()) {
                audioChapterListDialog.dismiss();
                audioChapterListDialog = null;
            }
        }
    }

    public void showDownloadDialog(boolean show) {
        if (show) {
            // Unlike the chapter dialog, a new download dialog is made only when none is showing,
            // so repeated calls do not stack dialogs.
            if (audioDownloadListDialog == null || !audioDownloadListDialog.isShowing()) {
                audioDownloadListDialog = new ResDownloadDialog(mContext, resId, 1, resChaptersEty, false, chapters);
                audioDownloadListDialog.showDialog();
            }
        } else {
            if (audioDownloadListDialog != null && audioDownloadListDialog.isShowing()) {
                audioDownloadListDialog.dismiss();
            }
        }
    }

    @Override
    public void onChapterPlayClick(int pos) {
        // pos indexes chapters directly, so the dialog's rows must be in this list's order.
        chapterId = chapters.get(pos).getChapterId();
        AudioPlayManager.getInstance(mContext).sendSetChapterCommand(resId, chapterId);
    }

    @Override
    public void onChapterDownloadClick(int pos, int chapterType) {

    }

    @Override
    public void getChapterSuccess(List<ChapterInfoEty> chapterInfoEties) {
        // Replaces rather than appends, so a repeat fetch cannot duplicate entries.
        chapters.clear();
        chapters.addAll(chapterInfoEties);
        getChapSuccess();
    }

    @Override
    public void getChapterFail(int errorCode, String msg) {
        ToastUtil.showToast(mContext, "章节列表获取失败，稍后请重试");
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }
}

/*
 * Shows one article in a reading layout. The host passes in the list item through setItemSuBean,
 * and onCreateView inflates the layout and fills its header. loadContentTask then fetches and
 * formats the article body on an AsyncTask, either from offline storage or from the network, as
 * the host decides. setWebContentData pushes the formatted result into the layout and starts a
 * pooled runnable that downloads the listed images and posts page refreshes back through a
 * Handler. Menu, reload and image-click callbacks are inner classes, and a host-owned map receives
 * each article id with the time it became visible.
 */
package com.bratevel.phone.fragment.read;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.common.pw.MorePwController;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.newtoreader.view.IMenuOnClick;
import com.bratevel.newtoreader.view.IOnClickView;
import com.bratevel.newtoreader.view.IReadLayout;
import com.bratevel.newtoreader.view.MyReadLayout;
import com.bratevel.phone.bean.ArticleBean;
import com.bratevel.phone.bean.CommentBean;
import com.bratevel.phone.bean.CommentSubBean;
import com.bratevel.phone.bean.DisposeDataResult;
import com.bratevel.phone.bean.ImageListBean;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.manger.ContentDataMananger;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.ConstantUtil;
import com.bratevel.phone.util.LightnessController;
import com.bratevel.phone.util.OpenTargetActivityUtils;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.phone.util.ProvideData;
import com.bratevel.phone.util.ShareUtil;
import com.bratevel.phone.util.ToastUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReaderFragment extends Fragment {

    /**
     * Id of the article last passed to loadContentTask; reLoadData and setUserVisibleHint do
     * nothing while it is null (or empty, for the latter).
     */
    private String aid = null;

    private MyReadLayout readLayout;
    private MorePwController pwMore = null;

    private MyLoadAllPicRunnable loadPicTask;
    private AsyncTask<Void, Void, DisposeDataResult> loadComentTask;
    private AsyncTask<Void, Void, CommentBean> loadCommentBeanTask;

    /**
     * Load guard, set when a load starts and not cleared when it finishes; only onCreateView and
     * reLoadData reset it, so other loadContentTask calls in between return at once.
     */
    private boolean isLoad = false;
    /**
     * Ids of articles already read, taken from preferences in onCreateView; each finished content
     * task adds subItem.aid and saves the whole map back.
     */
    private Map<String, String> readRecord;
    private ListItemSubBean subItem;
    /**
     * Created with the fragment, so it posts to the thread that built the fragment; the image
     * runnable uses it to run layout refreshes there instead of on the pool thread.
     */
    private Handler myHandler = new Handler();
    /**
     * Millis when the article was last stamped as visible by addIdToMap; setData resets it to 0.
     */
    private long startTime = 0;

    /**
     * Callbacks the host supplies; the methods below call readerFragmentInterface without a null
     * check, so setReaderFragmentInterface must run before views are created or any load or click
     * happens.
     */
    public interface ReaderFragmentInterface {
        ContentDataMananger getContentDataMananger();

        boolean isOffline();

        String getMagId();

        boolean isInfor();

        void notificationSizeChange(int currentFountSize);

        void canBack();

        LoadDataManager getLoadDataManager();

        void showMulu();

        Context getContext();

        Activity getSubActivity();

        Map<String, Object> getMap();


    }
    ReaderFragmentInterface readerFragmentInterface;

    public void setReaderFragmentInterface(ReaderFragmentInterface readerFragmentInterface) {
        this.readerFragmentInterface = readerFragmentInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Clears the guard so a recreated view can load content again.
        isLoad = false;
        readRecord = PreferencesUtil.getActicleReadRecord();
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        View view=inflater.inflate(R.layout.new_scroll_reader_content, null);
        initView(view);
        // Fills the header only if setItemSuBean was called beforehand; otherwise setData returns
        // without touching the layout.
        setData();
        return view;
    }

    private void initView(View view) {
        readLayout = (MyReadLayout) view.findViewById(R.id.new_scroll_reader_layout);

        // The layout routes menu taps, reload requests and content clicks to these three inner
        // handlers.
        readLayout.setIReadAllOnClick(new MyMenuOnClickImpl(), new MyReadLayoutImpl(),
                new MyOnClickImpl());
    }


    class MyMenuOnClickImpl implements IMenuOnClick {

        @Override
        public void menuOnClick(View view) {

            // The first menu item and closeActivity both ask the host to go back, the third
            // scrolls the layout down, the fifth opens the options popup and the jx_mulu icon
            // calls showMulu.
            int id = view.getId();
            if (id == R.id.menu_linear_one_rl) {
                readerFragmentInterface.canBack();
            } else if (id == R.id.menu_linear_three_rl) {
                readLayout.moveToDown();
            } else if (id == R.id.menu_linear_five_rl) {
                showMorePw();
            } else if (id == R.id.menu_linear_jx_mulu_iv) {
                readerFragmentInterface.showMulu();
            }
        }

        @Override
        public void closeActivity() {
            readerFragmentInterface.canBack();
        }

    }

    class MyReadLayoutImpl implements IReadLayout {

        @Override
        public void reLoadData() {
            // Reload needs an id from an earlier load; clearing isLoad lets loadContentTask pass
            // its guard.
            if (aid != null) {
                isLoad = false;
                loadContentTask(aid);
            }
        }

        @Override
        public void loadMoreComment(String lastCid) {

        }

    }

    class MyOnClickImpl implements IOnClickView {

        @Override
        public void onClick(View v, String url) {

            // A WebView click is turned into a media index by matching its URL, and an empty or
            // unmatched URL is ignored; a click from any other view opens the gallery at index 0.
            int index = 0;
            if (v instanceof WebView) {
                int swipePosition;
                if (TextUtils.isEmpty(url)) {
                    swipePosition = -1;
                } else {
                    swipePosition = getIndex(url);
                }
                if (swipePosition == -1)
                    return;
                index = swipePosition;
            } else if (v instanceof ImageView) {

            }
            openNewImageActivity(index);
        }
    }

    /**
     * The gallery data is handed over through static fields of ProvideData, so the image activity
     * sees whatever was set last.
     */
    private void openNewImageActivity(int index) {
        ImageListBean bean = new ImageListBean();
        bean.title = subItem.title;
        bean.itemmedias = subItem.itemmedias;
        bean.index = index;
        ProvideData.imgbean = bean;
        ProvideData.magId = readerFragmentInterface.getMagId();
        OpenTargetActivityUtils.openImageReadActivity(readerFragmentInterface.getSubActivity(), true);
    }

    /**
     * Returns the position of the first media whose expected path appears in url, e.g. a match on
     * the second entry gives 1; -1 when the list is null or nothing matches.
     */
    private int getIndex(String url) {
        boolean isfind = false;
        int mark = 0;
        if (subItem.itemmedias == null)
            return -1;
        for (ListItemSubMediaBean bean : subItem.itemmedias) {
            if (converPath(bean, url)) {
                isfind = true;
                break;
            }
            mark++;
        }
        return isfind ? mark : -1;
    }

    /**
     * Offline images are looked up under a per-magazine folder keyed by the MD5 of mUrl, online
     * ones under ConstantUtil's image path for url. The test is a substring test, so a longer URL
     * that contains the path still matches.
     */
    private boolean converPath(ListItemSubMediaBean bean, String path) {
        String temPath = null;
        if (readerFragmentInterface.isOffline()) {
            temPath = getUrl(bean.mUrl);
        } else {
            temPath = ConstantUtil.getImageFilePath(bean.url);
        }
        return path.contains(temPath) ? true : false;
    }

    private String getUrl(String url) {
        // Folder name is "tw" followed by the host's magazine id; file name is the MD5 of the
        // media URL.
        return ConstantUtil.getArtcleFileMedia("tw" + readerFragmentInterface.getMagId(),
                ConstantUtil.getMD5(url));
    }


    /**
     * The popup is built once and reused, and its listener changes reading state through the
     * host's content manager and the layout.
     */
    public void showMorePw() {
        if (pwMore == null) {
            // The current system brightness is passed to the popup when it is built.
            int nowBrightnessValue = getOldBrightness();
            pwMore = new MorePwController(readerFragmentInterface.getSubActivity(), nowBrightnessValue);
            // The share entry is hidden when the host reports isInfor.
            if (readerFragmentInterface.isInfor()) {
                pwMore.hiddenShareTv();
            }
            pwMore.setISeleteMorePw(new MorePwController.ISeleteMorePw() {

                @Override
                public void changeNigh() {
                    String color = readerFragmentInterface.getContentDataMananger().setFontColor(
                            ReaderFragment.this.getContext());
                    readerFragmentInterface.getContentDataMananger().clearNewHtml();
                    readLayout.changeColor(color);
                }

                @Override
                public void changeLiangdu(int liangdu, float brightness) {
                    LightnessController.setBrightness(readerFragmentInterface.getSubActivity(), liangdu, brightness);
                }

                @Override
                public void changeFontSize(int currentFontSize) {
                    readerFragmentInterface.notificationSizeChange(currentFontSize);
                }

                @Override
                public void share(int shareType) {
                    // The options popup is hidden before the share action runs.
                    pwMore.hidePw();
                    showSharePw(shareType);
                }

            });
        }
        pwMore.showPw();
    }

    /**
     * Stores the size in the content manager and clears its new HTML; readLayout is null before
     * onCreateView, and then only the manager is updated.
     */
    public void chageSize(int size) {
        readerFragmentInterface.getContentDataMananger().setFontSize(size);
        readerFragmentInterface.getContentDataMananger().clearNewHtml();
        if (readLayout != null) {
            readLayout.changeSize(size);
        }
    }

    /**
     * Reads the system "screen_brightness" value, normally in 0..255; if the setting is missing
     * the exception is swallowed and 255 is returned.
     */
    private int getOldBrightness() {
        int Value = 255;
        try {
            int mode = Settings.System.getInt(readerFragmentInterface.getSubActivity().getContentResolver(),
                    "screen_brightness");
            Value = mode;
        } catch (Settings.SettingNotFoundException e) {
        }
        return Value;
    }

    private void showSharePw(final int shareType) {
        ShareUtil.shareArtical(readerFragmentInterface.getSubActivity(), subItem, shareType);
    }

    private boolean forbitComment() {
        return subItem.forbitComment == 1 ? true : false;
    }

    /**
     * Puts the first media URL, source and title into the header, and resets startTime before the
     * null check.
     */
    public void setData() {
        startTime = 0;
        if (subItem == null) {
            return;
        }
        String picUrl = getBitmapUrl(subItem);
        readLayout.setTopData(picUrl, subItem.source, subItem.title);
    }


    public void setItemSuBean(ListItemSubBean item) {
        subItem = item;
    }

    /**
     * A status other than 1 shows the error text as a toast and the error page. When the fetched
     * media list differs, it replaces subItem's list and the header is redrawn, so the top picture
     * and image-click indexes follow the fetched article. Then the body is shown, image downloads
     * start for the map, the magazine footer is set and the view time is stamped.
     */
    public void setWebContentData(DisposeDataResult result) {
        if (result != null) {
            if (result.status != 1) {
                ToastUtil.show(getContext(), result.errer);
                readLayout.setErrorData();
                return;
            }
            if (isNotSameData(subItem, result.abean.itemmedias)) {
                subItem.itemmedias = result.abean.itemmedias;
                setData();
            }
            readLayout.showData(result.data, result.sourceUrl, result.abean.aboutitem, result.abean.recommtitem);
            if (result.map != null && result.map.size() > 0) {
                loadPicTask(result.map);
            }
            if (result.abean != null)
                readLayout.setMagazineBottomData(result.abean.magThumbnail, result.abean.magTitle,
                        result.abean.magIssue);
            addIdToMap(aid);
        } else {
            readLayout.setErrorData();
        }
    }

    /**
     * Compares only nulls and sizes: a null fetched list gives false and keeps the current one; a
     * null current list gives true; three entries against three fetched gives false even if the
     * URLs differ.
     */
    private boolean isNotSameData(ListItemSubBean subBean, List<ListItemSubMediaBean> list) {
        if (list == null) {
            return false;
        } else {
            if (subBean.itemmedias == null) {
                return true;
            } else {
                return subBean.itemmedias.size() != list.size();
            }
        }
    }

    public void offset(float value) {

        if (readLayout != null) {
            readLayout.onScrollChangedLeft(value);
        }

    }

    public void addCommentData(List<CommentSubBean> list) {
        readLayout.addCommentData(list);
    }

    /**
     * Returns the cached file path, downloading into it first when no file exists; null when the
     * download returns an empty result. It is called from the pool runnable, so the download runs
     * off the main thread.
     */
    private String getFilePicPath(String imageUrl) {
        String localPath = ConstantUtil.getImageFilePath(imageUrl);
        File f = new File(localPath);
        if (!f.exists()) {
            if (TextUtils.isEmpty(BitmapLoadUtil.downLoadImagefromUrl(imageUrl, localPath))) {
                return null;
            }
        }
        return localPath;
    }

    /**
     * Map keys are image URLs and values are ids passed to flushPage. The cancel flag is checked
     * between images and again inside each posted refresh, so after cancelTask the loop stops
     * after the current download and pending refreshes are dropped.
     */
    private class MyLoadAllPicRunnable implements Runnable {
        private boolean isCancel = false;
        private Map<String, String> map;

        public MyLoadAllPicRunnable(Map<String, String> map) {
            this.map = map;
        }

        @Override
        public void run() {
            Set<Map.Entry<String, String>> imageSet = map.entrySet();
            Iterator<Map.Entry<String, String>> it = imageSet.iterator();
            while (it.hasNext() && !isCancel) {
                Map.Entry<String, String> entry = it.next();
                final long downStartTime = System.currentTimeMillis();
                final String filePath = getFilePicPath(entry.getKey());
                if (TextUtils.isEmpty(filePath))
                    continue;
                // Delay is download time minus 500 ms, with a floor of 100 ms: an 800 ms download
                // posts after 300 ms, and a 200 ms or cached one posts after 100 ms.
                long downTimeLong = System.currentTimeMillis() - downStartTime - 500L;
                if (downTimeLong <= 0) {
                    downTimeLong = 100L;
                }
                final String id = entry.getValue();

                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isCancel)
                            return;
                        readLayout.flushPage(id, filePath);
                    }
                }, downTimeLong);
            }
        }

        public void cancelTask() {
            isCancel = true;
            Thread.interrupted();
        }
    }

    /**
     * The first media's URL is used as the header picture; a null or empty list gives null.
     */
    private String getBitmapUrl(ListItemSubBean subBean) {
        List<ListItemSubMediaBean> list = subBean.itemmedias;
        if (list == null || list.size() == 0)
            return null;
        return list.get(0).url;
    }

    /**
     * Does nothing while isLoad is set; otherwise it records the id, cancels any earlier content
     * task and starts a new AsyncTask whose result is delivered through onPostExecute.
     */
    public void loadContentTask(String articleId) {
        Log.e("any", "cid" + isLoad);
        if (isLoad) {
            return;
        }
        isLoad = true;
        aid = articleId;
        cancelLoadContentTask();
        loadComentTask = new AsyncTask<Void, Void, DisposeDataResult>() {

            @Override
            protected DisposeDataResult doInBackground(Void... params) {
                Log.e("any", "cid" + articleId);
                DisposeDataResult dresult = null;
                // Offline content is read from the local magazine store and a non-null formatted
                // result is forced to status 1. Online, a bean whose status is not 1 becomes a
                // result carrying that status and error. isInfor picks which content-manager
                // handler formats a successful bean.
                if (readerFragmentInterface.isOffline()) {
                    ArticleBean bean = readerFragmentInterface.getLoadDataManager().getOfflineArticleBean(readerFragmentInterface.getMagId(), articleId);
                    if (isCancelled() || bean == null)
                        return null;
                    bean.magazineId = readerFragmentInterface.getMagId();
                    dresult = readerFragmentInterface.getContentDataMananger().handlerOffLineArticleBeanFromBratevel(
                            bean);
                    if (dresult != null) {
                        dresult.status = 1;
                        dresult.abean = bean;
                    }
                } else {
                    ArticleBean bean = readerFragmentInterface.getLoadDataManager().getArticleBean(articleId);
                    if (isCancelled() || bean == null)
                        return dresult;
                    if (readerFragmentInterface.isInfor()) {
                        if (bean.status != 1) {
                            dresult = new DisposeDataResult();
                            dresult.status = bean.status;
                            dresult.errer = bean.error;
                        } else {
                            dresult = readerFragmentInterface.getContentDataMananger().handlerArticleBeanFromZaker(bean, true);
                            if (dresult != null) {
                                dresult.status = 1;
                                dresult.abean = bean;
                            }
                        }
                    } else {
                        if (bean.status != 1) {
                            dresult = new DisposeDataResult();
                            dresult.status = bean.status;
                            dresult.errer = bean.error;
                        } else {
                            dresult = readerFragmentInterface.getContentDataMananger().handlerArticleBeanFromBratevel(bean,
                                    true);
                            if (dresult != null) {
                                dresult.status = 1;
                                dresult.abean = bean;
                            }
                        }
                    }
                }
                Log.e("any", "cid" + dresult);
                return dresult;
            }

            @Override
            protected void onPostExecute(final DisposeDataResult result) {
                super.onPostExecute(result);
                Log.e("any", "onPostExecute" + result);
                // A cancelled task, for example after onDestroyView, stops here and does not touch
                // the layout or the read record.
                if (isCancelled())
                    return;

                // subBean is the same object as subItem, so the copied rawUrl, forbitComment and
                // forbitShare are what sharing and comment checks later read.
                ListItemSubBean subBean = subItem;
                if (result != null && result.abean != null) {
                    subBean.rawUrl = result.abean.rawUrl;
                    subBean.forbitComment = result.abean.forbitComment;
                    subBean.forbitShare = result.abean.forbitShare;
                }
                Log.e("any", "-->" + readLayout + "==>" + result);
                // The result, null or not, goes to setWebContentData whenever readLayout exists; a
                // null result there shows the error page.
                if (readLayout != null) {
                    setWebContentData(result);
                }

                // The article is marked as read even when the result is null or an error, since
                // this runs for every task that was not cancelled.
                readRecord.put(subItem.aid, subItem.aid);
                PreferencesUtil.saveArticleReadRecord(readRecord);
            }
        }.execute();
    }

    /**
     * cancel(true) also interrupts a running background thread, and a cancelled AsyncTask does not
     * deliver onPostExecute.
     */
    private void cancelLoadContentTask() {
        if (loadComentTask != null) {
            loadComentTask.cancel(true);
        }
        loadComentTask = null;
    }

    private void cancelLoadCommentBeanTask() {
        if (loadCommentBeanTask != null) {
            loadCommentBeanTask.cancel(true);
        }
        loadCommentBeanTask = null;
    }

    /**
     * Only one image runnable is kept at a time; the earlier one is cancelled before the new one
     * goes to the thread pool.
     */
    private void loadPicTask(Map<String, String> data) {
        cancelLoadPicTask();
        loadPicTask = new MyLoadAllPicRunnable(data);
        ThreadPoolExecutorUtil.doTask(loadPicTask);
    }

    private void cancelLoadPicTask() {
        if (loadPicTask != null) {
            loadPicTask.cancelTask();
        }
        loadPicTask = null;
    }

    private void handlerFavUI(boolean isFav) {
        readLayout.handlerFav(isFav);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e("any", "detach....");
    }

    /**
     * All three background jobs are cancelled with the view, so none of them reaches the layout
     * after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelLoadContentTask();
        cancelLoadCommentBeanTask();
        cancelLoadPicTask();
    }

    private void statisticsTimeEvent() {
        long endTime = System.currentTimeMillis();
        long readTime = endTime - startTime;
        if (readTime < 0) {
            readTime = 0;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page with an article id measures the time since startTime; showing it again
        // stamps a new start time in the host map.
        if (!TextUtils.isEmpty(aid) && !isVisibleToUser) {
            statisticsTimeEvent();
        } else if (!TextUtils.isEmpty(aid) && isVisibleToUser) {
            addIdToMap(aid);
        }
    }

    /**
     * The host map keeps one start time per article id, in millis, and a later stamp for the same
     * id overwrites the earlier one.
     */
    private void addIdToMap(String aid) {
        startTime = System.currentTimeMillis();
        readerFragmentInterface.getMap().put(aid, startTime);
    }
}

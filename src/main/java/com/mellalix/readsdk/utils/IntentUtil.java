/*
 * Navigation helpers for the SDK's screens. Most gotoXxx methods build an explicit Intent for one
 * target screen, copy all extras from the caller's Intent when one is given, and start the screen
 * from the passed Activity. gotoDetail and gotoReadAct add routing. gotoDetail picks a destination
 * from whichever part of a ColumnResEty is filled in. gotoReadAct picks a reader from the
 * assetsType and resType extras, in one case only after an asynchronous file lookup. Some paths
 * also record a tracking event through BuryUtil, and the book, atlas and PDF readers pause a
 * running audio service; no state is kept between calls.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.atlas.AtlasActivity;
import com.mellalix.readsdk.ui.atlas.AtlasCategoryActivity;
import com.mellalix.readsdk.ui.atlas.AtlasListActivity;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.activity.AudioActivity;
import com.mellalix.readsdk.ui.audio.activity.AudioCategoryActivity;
import com.mellalix.readsdk.ui.audio.activity.AudioListActivity;
import com.mellalix.readsdk.ui.book.activity.BookActivity;
import com.mellalix.readsdk.ui.book.activity.BookCategoryActivity;
import com.mellalix.readsdk.ui.book.activity.BookListActivity;
import com.mellalix.readsdk.ui.comment.activity.CommentActivity;
import com.mellalix.readsdk.ui.common.activity.ColumnMoreActivity;
import com.mellalix.readsdk.ui.common.activity.RankingActivity;
import com.mellalix.readsdk.ui.common.activity.WebViewActivity;
import com.mellalix.readsdk.ui.details.activity.ChapterActivity;
import com.mellalix.readsdk.ui.details.activity.DetailsActivity;
import com.mellalix.readsdk.ui.download.activity.DownloadDetailActivity;
import com.mellalix.readsdk.ui.download.activity.DownloadManagerActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandListActivity;
import com.mellalix.readsdk.ui.reader.activity.AtlasReadActivity;
import com.mellalix.readsdk.ui.reader.activity.AudioPlayActivity;
import com.mellalix.readsdk.ui.reader.activity.MagArticleReaderActivity;
import com.mellalix.readsdk.ui.reader.activity.PDFReadActivity;
import com.mellalix.readsdk.ui.search.activity.SearchActivity;
import com.mellalix.readsdk.ui.subject.activity.SubjectActivity;
import com.mellalix.readsdk.ui.subject.activity.SubjectDetailsActivity;
import com.mellalix.readsdk.ui.video.activity.VideoActivity;
import com.mellalix.readsdk.ui.video.activity.VideoCategoryActivity;
import com.mellalix.readsdk.ui.video.activity.VideoListActivity;
import com.mellalix.readsdk.utils.bury.BuryUtil;
import com.obdenix.epub.lectek.android.sfreader.ui.BookReaderActivity;
import com.obdenix.epub.tyread.sfreader.utils.GsonUtil;
import com.obdenix.video.VideoPlayerActivity;

import java.util.List;

public class IntentUtil {
    /**
     * A null intent skips copying, so the target starts with no extras; the plain helpers below
     * all follow this same copy-then-start pattern.
     */
    public static void gotoAtlasAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AtlasActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoMagazineAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, MagazineActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoMagazineBrandAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, MagazineBrandActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoMagazineListAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, MagazineBrandListActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoAudioAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AudioActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoAudioListAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AudioListActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    /**
     * Accepts any Context and hands both building and launching the Intent to VideoActivity.start,
     * unlike the Activity-based helpers around it.
     */
    public static void gotoVideoAct(Context context, Intent intent) {
        VideoActivity.start(context, intent);
    }

    public static void gotoVideoListAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, VideoListActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoSubjectAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, SubjectActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoSubjectDetailsAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, SubjectDetailsActivity.class);
        if (intent != null) {
            forwardIntent.putExtras(intent);
            // The tracking id comes from the subjectId extra, defaulting to 0 when absent, paired
            // with a fixed page action string; the event is recorded before the screen starts and
            // only when an intent is given.
            long id = intent.getLongExtra("subjectId", 0);
            String action = "special.html?topicId=";
            BuryUtil.addBuryByType(id, action);
        }
        activity.startActivity(forwardIntent);
    }

    public static void gotoBookAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, BookActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoBookListAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, BookListActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoBookCategoryAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, BookCategoryActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoAtlasCategoryAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AtlasCategoryActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoAudioCategoryAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AudioCategoryActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoVideoCategoryAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, VideoCategoryActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoColumnMoreAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, ColumnMoreActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoDetailsAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, DetailsActivity.class);
        // NEW_TASK with CLEAR_TOP means that if a DetailsActivity is already in the task, the
        // activities above it are cleared rather than a new copy being pushed on top of them.
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoChapterAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, ChapterActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoCommentAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, CommentActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    /**
     * Checks the item's parts in a fixed order: topic, then external link, then magazine article,
     * and otherwise a resource details page. The first non-null part wins, so an item carrying
     * both a topic and a link opens the topic. columnResEty itself is dereferenced at once and
     * must not be null.
     */
    public static void gotoDetail(Activity activity, ColumnResEty columnResEty) {
        Intent intent = new Intent();
        if (columnResEty.getTopicResult() != null) {
            // subjectId is what gotoSubjectDetailsAct reads back for its tracking event.
            intent.putExtra("subjectId", columnResEty.getResId());
            intent.putExtra("subjectName", columnResEty.getTopicResult().getName());
            gotoSubjectDetailsAct(activity, intent);
        } else if (columnResEty.getForeignChainResult() != null) {
            intent.putExtra("chain_title", columnResEty.getForeignChainResult().getName());
            intent.putExtra("chain_url", columnResEty.getForeignChainResult().getUrl());
            IntentUtil.gotoWebViewAct(activity, intent);
        } else if (columnResEty.getMagArticle() != null) {//杂志组专门处理
            // Magazine articles skip the generic helpers and open the article reader directly,
            // with only the article id and title as extras.
            Intent articleIntent = new Intent(activity, MagArticleReaderActivity.class);
            articleIntent.putExtra("resId", columnResEty.getMagArticle().getArticleId());
            articleIntent.putExtra("resName", columnResEty.getMagArticle().getTitle());
            activity.startActivity(articleIntent);
        } else {
            // rid starts at 0, so an item with no usable ids still sends resId 0 to the details
            // page.
            long rid = 0;
            int type;
            // Direct ids are used only when both resId and resType are non-zero; for example resId
            // 42 with resType 0 falls through to the nested infos below.
            if (columnResEty.getResId() != 0 && columnResEty.getResType() != 0) {
                rid = columnResEty.getResId();
                type = columnResEty.getResType();
            } else {
                // This default of 1 is what is sent when neither magazine info nor resource info
                // exists.
                int resType = 1;
                if (columnResEty.getMagInfo() != null) {
                    rid = columnResEty.getMagInfo().getMagId();
                    // Magazine info maps to assetsType 2 with resType 6; every other fallback uses
                    // assetsType 1.
                    type = 2;
                    resType = 6;
                } else {
                    if (columnResEty.getResourceInfo() != null) {
                        rid = columnResEty.getResourceInfo().getResId();
                        resType = columnResEty.getResourceInfo().getType();
                    }
                    type = 1;
                }
                // The resType extra is only put on this fallback path. When direct ids were used,
                // the direct type travels as assetsType and no resType extra is added.
                intent.putExtra("resType", resType);
            }
            intent.putExtra("resId", rid);
            intent.putExtra("assetsType", type);
            gotoDetailsAct(activity, intent);
        }
    }

    /**
     * The intent must be non-null, since its extras are read straight away. For assetsType 1,
     * resType chooses the target: 1 book reader, 2 PDF, 3 atlas, 4 audio player, and 5 a file
     * lookup followed by the web view or the video player; any other resType opens nothing.
     * assetsType 2 always opens the book reader, and other non-zero assetsTypes open nothing.
     */
    public static void gotoReadAct(final Activity activity, Intent intent) {
        final int assetsType = intent.getIntExtra("assetsType", 0);
        final long resId = intent.getLongExtra("resId", 0);
        int resType = intent.getIntExtra("resType", 0);
        final String resName = intent.getStringExtra("resName");
        final long chapterId = intent.getLongExtra("chapterId", 0);;
        // A missing or empty from_page falls back to a fixed label, so every reader receives a
        // non-empty source page.
        final String from_page = TextUtils.isEmpty(intent.getStringExtra("from_page"))?"开始阅读":intent.getStringExtra("from_page");
        final String bookCover  = intent.getStringExtra("bookcover");
        final int pageNum = intent.getIntExtra("pageNum",0);
        // Set only for the book, atlas and PDF cases, so background audio is paused for those
        // readers but not for audio, resType 5 or assetsType 2.
        boolean isStop = false;
        // 0 is also the default for a missing extra, so an intent without assetsType shows a toast
        // and opens nothing.
        if (assetsType == 0) {
            ToastUtil.showToast(activity, "资产类型为空");
            return;
        }

        // One forward intent is shared by all branches. For resType 5 the callback captures it and
        // fills it only when the lookup returns.
        final Intent forwardIntent = new Intent();
        if (assetsType == 1) {
            switch (resType) {
                case 1:
                    isStop = true;
                    // The book reader is opened through its own static launcher with the raw
                    // values rather than forwardIntent.
                    BookReaderActivity.openReader(activity, assetsType, resId, resName, null, chapterId, from_page, bookCover);
                    break;
                case 4:
                    // The audio player gets only the id, chapter and source page, with no resName
                    // or pageNum.
                    forwardIntent.putExtra("resId", resId);
                    forwardIntent.putExtra("chapterId", chapterId);
                    forwardIntent.putExtra("from_page", from_page);
                    gotoAudioReadAct(activity, forwardIntent);
                    break;
                case 3:
                    isStop = true;
                    forwardIntent.putExtra("resId", resId);
                    forwardIntent.putExtra("resName", resName);
                    forwardIntent.putExtra("chapterId", chapterId);
                    forwardIntent.putExtra("pageNum", pageNum);
                    forwardIntent.putExtra("from_page", from_page);
                    gotoAtlasReadAct(activity, forwardIntent);
                    break;
                case 2:
                    isStop = true;
                    forwardIntent.putExtra("resId", resId);
                    forwardIntent.putExtra("resName", resName);
                    forwardIntent.putExtra("chapterId", chapterId);
                    forwardIntent.putExtra("pageNum", pageNum);
                    forwardIntent.putExtra("from_page", from_page);
                    gotoPDFReadAct(activity, forwardIntent);
                    break;
                case 5:
                    // The file is looked up asynchronously by chapterId, so nothing opens until
                    // onSuccess runs; the audio pause check below runs before that and does not
                    // apply here anyway.
                    ResourceAction.qryFileInfo(activity, chapterId, new ObjectCallback<ChapterDetailEty>() {
                        @Override
                        public void onSuccess(ChapterDetailEty model) {
                            String url = model.getUrl();
                            // A missing URL shows a not-found toast and opens nothing.
                            if(TextUtils.isEmpty(url)){
                                ToastUtil.showToast(activity,"找不到该资源");
                                return;
                            }
                            // URLs under one fixed prefix open in the web view with the resource
                            // name as the title; any other URL goes to the video player.
                            if (url.startsWith("http://open.pelrito.cn/onlineedu/")) {
                                forwardIntent.putExtra("chain_url", url);
                                forwardIntent.putExtra("chain_title", resName);
                                IntentUtil.gotoWebViewAct(activity, forwardIntent);
                            } else {
                                // Audio is stopped here rather than paused before the video
                                // starts.
                                AudioPlayManager.getInstance(activity).sendStopCommand();
                                forwardIntent.putExtra("resId", resId);
                                forwardIntent.putExtra("chapterId", chapterId);
                                forwardIntent.putExtra("resName", resName);
                                forwardIntent.putExtra("pageNum", pageNum);
                                forwardIntent.putExtra("from_page", from_page);
                                VideoPlayerActivity.start(activity, forwardIntent);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            // A failed lookup only shows the returned message as a toast.
                            ToastUtil.showToast(activity,message);
                        }
                    });
                    break;
            }
        } else if (assetsType == 2) {
            // resType is ignored for assetsType 2 and isStop stays false.
            BookReaderActivity.openReader(activity,assetsType,resId,resName,null,chapterId,from_page,bookCover);
        }

        // pause background audio playback when opening a visual reader
        if (isStop && isServiceRunning(activity, "com.mellalix.readsdk.ui.audio.service.PlayService")) {
            AudioPlayManager.getInstance(activity).sendPauseCommand();
        }

    }
    /**
     * 跳转到PDF阅读
     *
     * @param activity
     */
    private static void gotoPDFReadAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, PDFReadActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    /**
     * 跳转到音频播放器
     *
     * @param activity
     * @param intent
     */
    private static void gotoAudioReadAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AudioPlayActivity.class);
        // CLEAR_TOP reuses an AudioPlayActivity already in the task by clearing the screens above
        // it, so repeated plays do not stack players.
        forwardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    private static void gotoAtlasReadAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AtlasReadActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoAtlasListAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, AtlasListActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoToppedAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, RankingActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    /**
     * Builds its own extras instead of forwarding an intent, and records the tracking event for
     * navRelationId only after the search screen has been started.
     */
    public static void gotoSearchAct(Activity activity, long navigationId, long navRelationId, String searchType) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("navigationId", navigationId);
        intent.putExtra("navRelationId", navRelationId);
        intent.putExtra("search_type", searchType);
        activity.startActivity(intent);
        String action = "search.html?navRelationId=";
        BuryUtil.addBuryByType(navRelationId, action);
    }

    public static void gotoWebViewAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, WebViewActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoDownloadAct(Activity activity, Intent intent) {
        Intent forwardIntent = new Intent(activity, DownloadManagerActivity.class);
        if (intent != null)
            forwardIntent.putExtras(intent);
        activity.startActivity(forwardIntent);
    }

    public static void gotoDownloadDetailAct(Activity activity, List<DownloadEty> data) {
        Intent forwardIntent = new Intent(activity, DownloadDetailActivity.class);
        // The download list is serialised to a JSON string under the data extra, so the detail
        // screen receives text rather than objects.
        forwardIntent.putExtra("data", GsonUtil.objToJson(data));
        activity.startActivity(forwardIntent);
    }

    /**
     * Returns true when a running service's class name exactly matches className; an empty name
     * returns false without querying the system.
     */
    private static boolean isServiceRunning(Context mContext, String className) {
        if (TextUtils.isEmpty(className))
            return false;
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services returned are checked, so a match beyond that count is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}

/*
 * Opens the SDK's screens on behalf of a host app. Most methods copy fields into Intent extras and
 * hand the Intent to IntentUtil, or start an activity class picked from a numeric resource type.
 * gotoNavRelationHomeAct and gotoSearchAct first resolve a navigation entry from ReadCache and
 * answer the callback, so they need the navigation list cached beforehand.
 * SiteServiceImpl.qrySiteColumnList fills that cache when it is missing. gotoReadAct picks its
 * destination from whichever part of the resource entity is set.
 */
package com.sdk.service.impl;

import android.app.Activity;
import android.content.Intent;

import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ety.SiteNavEty;
import com.mellalix.readsdk.ui.atlas.AtlasCategoryActivity;
import com.mellalix.readsdk.ui.atlas.AtlasListActivity;
import com.mellalix.readsdk.ui.audio.activity.AudioCategoryActivity;
import com.mellalix.readsdk.ui.audio.activity.AudioListActivity;
import com.mellalix.readsdk.ui.book.activity.BookCategoryActivity;
import com.mellalix.readsdk.ui.book.activity.BookListActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandActivity;
import com.mellalix.readsdk.ui.magazine.activity.MagazineBrandListActivity;
import com.mellalix.readsdk.ui.reader.activity.MagArticleReaderActivity;
import com.mellalix.readsdk.ui.video.activity.VideoCategoryActivity;
import com.mellalix.readsdk.ui.video.activity.VideoListActivity;
import com.mellalix.readsdk.utils.IntentUtil;
import com.mellalix.readsdk.utils.bury.BuryUtil;
import com.sdk.callback.RequestCallback;
import com.sdk.service.IIntentService;

import java.io.Serializable;
import java.util.List;

public class IntentServiceImpl implements IIntentService {

    @Override
    public void gotoSubjectDetailsAct(Activity activity, long topicId ,String topicName) {
        Intent intent = new Intent();
        // Uses the same subjectId and subjectName keys that gotoReadAct sets for a topic resource,
        // so both paths give the subject screen identical extras.
        intent.putExtra("subjectId", topicId);
        intent.putExtra("subjectName", topicName);
        IntentUtil.gotoSubjectDetailsAct(activity, intent);
    }

    @Override
    public void gotoDownloadAct(Activity activity) {
        // Null is passed in place of an Intent, so no extras go with this request.
        IntentUtil.gotoDownloadAct(activity,null);
    }

    @Override
    public void gotoDownloadDetailAct(Activity activity, List<DownloadEty> downloads) {
        IntentUtil.gotoDownloadDetailAct(activity, downloads);
    }

    @Override
    public void gotoColumnMoreAct(Activity activity, SiteColumnEty columnEty) {
        Intent intent = new Intent();
        // columnEty must not be null; its id, code and name become the columnId, columnCode and
        // columnName extras.
        intent.putExtra("columnId", columnEty.getColumnId());
        intent.putExtra("columnCode", columnEty.getColumnCode());
        intent.putExtra("columnName", columnEty.getName());
        IntentUtil.gotoColumnMoreAct(activity, intent);
    }

    @Override
    public void gotoNavRelationHomeAct(Activity activity, long navRelation, RequestCallback callback) {
        Intent intent = new Intent();
        // If the navigation list has not been cached yet, the call fails with code 9999 before any
        // lookup, and nothing is opened.
        if (ReadCache.getSiteNavEties() == null) {
            callback.onFailed(9999, "没有该栏目");

            return;
        }

        // A null result means the id is not among the cached entries, which fails the same way.
        SiteNavEty siteNavEty = ReadCache.getFromNavigationId(navRelation);
        if (siteNavEty == null) {
            callback.onFailed(9999, "没有该栏目");

            return;
        }

        // Success is reported before the screen is chosen, so the callback receives ok even when
        // openUrl matches no case and the default branch opens nothing.
        callback.onSuccess("ok");
        intent.putExtra("navRelationId", siteNavEty.getNavRelationId());
        intent.putExtra("navigationId", navRelation);
        // A string switch throws NullPointerException if getOpenUrl() returns null. Each case
        // opens one screen with the shared Intent, then records an event with the relation id and
        // the page name plus a query prefix, for example findSpecial.html?navRelationId=.
        switch (siteNavEty.getOpenUrl()) {
            case "findSpecial.html":
                IntentUtil.gotoSubjectAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findSpecial.html" + "?" + "navRelationId" + "=");
                break;
            case "findListen.html":
                IntentUtil.gotoAudioAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findListen.html" + "?" + "navRelationId" + "=");
                break;
            case "findPic.html":
                IntentUtil.gotoAtlasAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findPic.html" + "?" + "navRelationId" + "=");
                break;
            case "findOpenClass.html":
                IntentUtil.gotoVideoAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findOpenClass.html" + "?" + "navRelationId" + "=");
                break;
            case "findread.html":
                IntentUtil.gotoBookAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findread.html" + "?" + "navRelationId" + "=");
                break;
            case "findMagazine.html":
                IntentUtil.gotoMagazineAct(activity, intent);
                BuryUtil.addBuryByType(siteNavEty.getNavRelationId(), "findMagazine.html" + "?" + "navRelationId" + "=");
                break;
            // Unknown page names open nothing and record nothing.
            default:
                break;
        }
    }

    @Override
    public void gotoSearchAct(Activity activity, long navRelation, String keyword, RequestCallback callback) {
        // Same two guards and 9999 failure as gotoNavRelationHomeAct; no Intent is built here
        // because IntentUtil receives the navigation id, the relation id and the keyword directly.
        if (ReadCache.getSiteNavEties() == null) {
            callback.onFailed(9999, "没有该栏目");

            return;
        }

        SiteNavEty siteNavEty = ReadCache.getFromNavigationId(navRelation);
        if (siteNavEty == null) {
            callback.onFailed(9999, "没有该栏目");

            return;
        }

        callback.onSuccess("ok");
        IntentUtil.gotoSearchAct(activity, navRelation, siteNavEty.getNavRelationId(), keyword);
    }

    @Override
    public void gotoListAct(Activity activity, long categoryId, String categoryName, int resType) {
        Intent intent = new Intent();
        // resType picks the list screen: 1 book, 3 atlas, 4 audio, 5 video, 6 magazine brand list.
        // Any other value, 2 included, leaves the Intent with no target class, while the extras
        // are still added and startActivity is still called.
        switch (resType) {
            case 1:
                intent.setClass(activity, BookListActivity.class);
                break;
            case 3:
                intent.setClass(activity, AtlasListActivity.class);
                break;
            case 4:
                intent.setClass(activity, AudioListActivity.class);
                break;
            case 5:
                intent.setClass(activity, VideoListActivity.class);
                break;
            case 6:
                intent.setClass(activity, MagazineBrandListActivity.class);
                break;
            default:
                break;
        }

        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);

        activity.startActivity(intent);
    }

    @Override
    public void gotoCategoryListAct(Activity activity, long categoryId, String categoryName, List<CategoryInfoEty> categoryList, int resType) {
        Intent intent = new Intent();
        // Same type codes as gotoListAct, mapped to the category screens instead; 6 opens the
        // magazine brand screen.
        switch (resType) {
            case 1:
                intent.setClass(activity, BookCategoryActivity.class);
                break;
            case 3:
                intent.setClass(activity, AtlasCategoryActivity.class);
                break;
            case 4:
                intent.setClass(activity, AudioCategoryActivity.class);
                break;
            case 5:
                intent.setClass(activity, VideoCategoryActivity.class);
                break;
            case 6:
                intent.setClass(activity, MagazineBrandActivity.class);
                break;
            default:
                break;
        }

        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        // putExtra needs a Serializable here, so the list is cast; the cast throws
        // ClassCastException if the passed List implementation is not Serializable, while null
        // passes through.
        intent.putExtra("categoryContent", (Serializable) categoryList);
        activity.startActivity(intent);
    }

    @Override
    public void gotoDetailsAct(Activity activity, ColumnResEty ety) {
        // The whole entity is forwarded to IntentUtil unchanged.
        IntentUtil.gotoDetail(activity, ety);
    }

    @Override
    public void gotoReadAct(Activity activity, ColumnResEty ety) {
        Intent intent = new Intent();
        // Checks run in a fixed order: topic, external link, magazine article, then plain reading.
        // The first non-null part wins, so an entity carrying both a topic and a link opens the
        // subject screen.
        if (ety.getTopicResult() != null) {
            intent.putExtra("subjectId", ety.getResId());
            intent.putExtra("subjectName", ety.getTopicResult().getName());
            IntentUtil.gotoSubjectDetailsAct(activity, intent);
        } else if (ety.getForeignChainResult() != null) {
            intent.putExtra("chain_title", ety.getForeignChainResult().getName());
            intent.putExtra("chain_url", ety.getForeignChainResult().getUrl());
            IntentUtil.gotoWebViewAct(activity, intent);
        } else if  (ety.getMagArticle() != null) {
            // The article branch builds its own Intent with an explicit class and starts it
            // directly, leaving the shared intent unused.
            Intent articleIntent = new Intent(activity, MagArticleReaderActivity.class);
            articleIntent.putExtra("resId", ety.getMagArticle().getArticleId());
            articleIntent.putExtra("resName", ety.getMagArticle().getTitle());
            activity.startActivity(articleIntent);
        } else {
            intent.putExtra("assetsType", ety.getResType());
            // Defaults hold when neither info object is set: resType 0 and an empty name. Magazine
            // info supplies only the name, so resType stays 0 there; assetsType always comes from
            // the entity itself.
            int resType = 0;
            String resName = "";
            if (ety.getResourceInfo() != null) {
                resType = ety.getResourceInfo().getType();
                resName = ety.getResourceInfo().getName();
            } else if  (ety.getMagInfo() != null){
                resName = ety.getMagInfo().getMagName();
            }

            intent.putExtra("resType", resType);
            intent.putExtra("resId", ety.getResId());
            intent.putExtra("resName", resName);
            intent.putExtra("chapterId", ety.getReadChapterId());
            // from_page carries a fixed label for this entry point.
            intent.putExtra("from_page", "开始阅读");
            IntentUtil.gotoReadAct(activity, intent);
        }
    }
}

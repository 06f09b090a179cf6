/*
 * Opens share dialogs built on ShareBroadDialog and builds or unpacks the data they need. Each
 * show method creates a fresh dialog and gives it a white background, a hidden title and cancel
 * button, and the caller's item list. It then ends with showImage or showUrl, so any configuration
 * must come before that last call. getShareUrl maps a site and resource type to a detail page
 * address, and getShareEty gathers share fields from an Intent into a ShareEty.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.share.ShareEty;
import com.mellalix.readsdk.share.ShareItemType;
import com.mellalix.readsdk.share.dialog.ShareBroadDialog;

public class ShareUtil {
    public ShareUtil() {
    }

    /**
     * Shares an image only, with the caller's column count; unlike shareCustom it does not set
     * cancel-on-touch-outside.
     */
    public static void shareCustomImage(Activity activity, ShareItemType[] shareCustomItemList, String imgUrl, int numColumns) {
        ShareBroadDialog shareBroadDialog = new ShareBroadDialog(activity);
        shareBroadDialog.setSpanCount(numColumns);
        shareBroadDialog.showCancelButton(false);
        shareBroadDialog.showTitle(false);
        shareBroadDialog.setBackgroundColor(activity.getResources().getColor(R.color.rs_aos_white));
        shareBroadDialog.setShareCustomItemList(shareCustomItemList);
        shareBroadDialog.showImage(imgUrl);
    }

    public static void shareCustom(Activity activity, long siteId, int assetType, ShareItemType[] shareCustomItemList, String title, String content, String imgUrl, String shareUrl) {
        ShareBroadDialog shareBroadDialog = new ShareBroadDialog(activity);
        shareBroadDialog.setCanceledOnTouchOutside(true);
        shareBroadDialog.showTitle(false);
        shareBroadDialog.showCancelButton(false);
        shareBroadDialog.setBackgroundColor(activity.getResources().getColor(R.color.rs_aos_white));
        shareBroadDialog.setShareCustomItemList(shareCustomItemList);
        shareBroadDialog.setSpanCount(3);
        shareBroadDialog.showUrl(siteId, assetType, title, content, imgUrl, shareUrl);
    }

    /**
     * Same setup as the other overload, with a fixed three-column grid, plus a dismiss listener
     * attached before showUrl.
     */
    public static void shareCustom(Activity activity, long resourceId, int resourceType, ShareItemType[] shareCustomItemList, String title, String content, String imgUrl, String shareUrl, DialogInterface.OnDismissListener onDismissListener) {
        ShareBroadDialog shareBroadDialog = new ShareBroadDialog(activity);
        shareBroadDialog.setCanceledOnTouchOutside(true);
        shareBroadDialog.showTitle(false);
        shareBroadDialog.showCancelButton(false);
        shareBroadDialog.setBackgroundColor(activity.getResources().getColor(R.color.rs_aos_white));
        shareBroadDialog.setShareCustomItemList(shareCustomItemList);
        shareBroadDialog.setSpanCount(3);
        shareBroadDialog.setOnDismissListener(onDismissListener);
        shareBroadDialog.showUrl(resourceId, resourceType, title, content, imgUrl, shareUrl);
    }

    /**
     * Returns an empty string for a site type other than 1 or 2, or for site type 1 with a
     * resource type outside 1 to 5; site type 2 ignores resType.
     */
    public static String getShareUrl(int siteType, int resType, long resourceId) {
        String url = "";
        if(siteType == 1) {
            String detialUrl = "";
            switch(resType) {
                case 1:
                    detialUrl = "detailBook.html";
                    break;
                case 2:
                    detialUrl = "detailManuscript.html";
                    break;
                case 3:
                    detialUrl = "detailImage.html";
                    break;
                case 4:
                    detialUrl = "detailListen.html";
                    break;
                case 5:
                    detialUrl = "detailVideo.html";
            }

            if(TextUtils.isEmpty(detialUrl)) {
                return "";
            }

            // For example siteType 1, resType 3 and id 42 select detailImage.html, and the address
            // ends in resourceId=42&isShare=1.
            url = "http://reader.example/03/html/" + detialUrl + "?resType=1&resourceId=" + resourceId + "&isShare=1";
        } else if(siteType == 2) {
            url = "http://reader.example/03/html/detailMagazine.html?resType=2&resourceId=" + resourceId + "&isShare=1";
        }

        return url;
    }

    /**
     * Missing extras fall back to id 0 and asset type 1. Strings and the item type come back null
     * when absent, and a serializable of another type under share_res_type throws
     * ClassCastException.
     */
    public static ShareEty getShareEty(Intent intent) {
        long resourceId = intent.getLongExtra("res_id", 0l);
        int resourceType = intent.getIntExtra("asset_type", 1);
        String title = intent.getStringExtra("share_title");
        ShareItemType shareItemType = (ShareItemType) intent.getSerializableExtra("share_res_type");
        String content = intent.getStringExtra("share_content");
        String imgUrl = intent.getStringExtra("share_thumb");
        String url = intent.getStringExtra("share_url");
        ShareEty ety = new ShareEty(resourceId, resourceType, title, shareItemType, content, imgUrl, url);
        return ety;
    }
}

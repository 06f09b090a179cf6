/*
 * Turns a tapped banner into navigation. A non-empty HTML URL opens the web view screen. Otherwise
 * a positive target id opens a details or subject screen, chosen by the resource type.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mellalix.readsdk.ety.BannerEty;

public class BannerUtil {

    public static void onClickBanner(Activity mContext, BannerEty ety) {
        Intent intent = new Intent();
        if (TextUtils.isEmpty(ety.getHtmlUrl())) {
            // With no URL and a target id of zero or below, nothing opens.
            if (ety.getTargetId() > 0) {
                // Types 1 and 2 share the details screen, type 3 opens the subject screen, and any
                // other type opens nothing.
                switch (ety.getResType()) {
                    case 1:
                    case 2:
                        intent.putExtra("assetsType", ety.getResType());
                        // The resource type is sent as assetsType and the second type as resType.
                        // For example, resType 2, second type 5 and target 42 give assetsType 2,
                        // resType 5 and resId 42.
                        intent.putExtra("resType", ety.getSecondType());
                        intent.putExtra("resId", ety.getTargetId());
                        IntentUtil.gotoDetailsAct(mContext, intent);
                        break;
                    case 3:
                        //专题
                        intent.putExtra("subjectId", ety.getTargetId());
                        intent.putExtra("subjectName", ety.getTitle());
                        IntentUtil.gotoSubjectDetailsAct(mContext, intent);
                        break;
                }
            }
        } else {
            intent.putExtra("chain_url", ety.getHtmlUrl());
            intent.putExtra("chain_title", ety.getTitle());
            IntentUtil.gotoWebViewAct(mContext, intent);
        }
    }

}

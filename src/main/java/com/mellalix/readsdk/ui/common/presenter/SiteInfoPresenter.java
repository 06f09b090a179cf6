/*
 * Fetches the site info through SiteAction with the SDK's shared context and stores it in
 * ReadCache; there is no view. On failure only the message is logged, with an empty tag, so the
 * cache keeps any value it already had.
 */
package com.mellalix.readsdk.ui.common.presenter;

import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.SiteInfoEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.widget.log.util.LogUtil;

public class SiteInfoPresenter {

    public void qrySiteInfo() {
        SiteAction.qrySiteInfo(ReadUIKit.getContext(), new ObjectCallback<SiteInfoEty>() {
            @Override
            public void onSuccess(SiteInfoEty data) {
                ReadCache.setSiteInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.d("", msg);
            }
        });
    }
}

/*
 * Supplies one brand-specific pair of compact and expanded notification layouts; the base
 * constructor calls these hooks and enables the expanded view with its click actions.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.mellalix.readsdk.R;

public class HuaWeiNotify  extends  BaseNotifyView{

    public HuaWeiNotify(Context sContext, Notification notification, INotifyListener notifyListener) {
        super(sContext, notification, notifyListener);

    }

    @Override
    void initContentView() {
        sContentView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_huawei);
    }

    @Override
    void initBigView() {
        sBigView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_huawei_big);
    }
}

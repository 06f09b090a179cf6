/*
 * Supplies the default compact and expanded notification layouts; the three-argument base
 * constructor keeps the expanded view enabled, so both layouts get click actions.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.mellalix.readsdk.R;

public class DefaultNotify  extends  BaseNotifyView{
    public DefaultNotify(Context sContext, Notification notification, INotifyListener notifyListener) {
        super(sContext, notification, notifyListener);
    }

    @Override
    void initContentView() {
        sContentView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_default);
    }

    @Override
    void initBigView() {
        sBigView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_default_big);
    }
}

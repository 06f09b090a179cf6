/*
 * Provides another brand-specific compact and expanded layout pair; the base class creates both
 * views during construction, before wiring click actions, and keeps the expanded one enabled.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.mellalix.readsdk.R;

public class MeiZuNotify  extends  BaseNotifyView{

    public MeiZuNotify(Context sContext, Notification notification, INotifyListener notifyListener) {
        super(sContext, notification, notifyListener);
    }

    @Override
    void initContentView() {
        sContentView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_meizu);
    }

    @Override
    void initBigView() {
        sBigView=new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_meizu_big);
    }
}

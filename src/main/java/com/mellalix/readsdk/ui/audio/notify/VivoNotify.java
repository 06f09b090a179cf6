/*
 * Reuses the default layouts, but by default turns the expanded view off, so only the compact
 * layout is attached and wired for clicks; a second constructor lets the caller choose.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import com.mellalix.readsdk.R;

public class VivoNotify extends BaseNotifyView {

    public VivoNotify(Context sContext, Notification notification, INotifyListener notifyListener) {
        // Passing false skips the expanded view's click actions and its bigContentView assignment.
        super(sContext, notification, notifyListener, false);
    }

    public VivoNotify(Context sContext, Notification notification, INotifyListener notifyListener, boolean showBigView) {
        super(sContext, notification, notifyListener, showBigView);
        
    }

    @Override
    void initContentView() {
        sContentView = new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_default);
    }

    @Override
    void initBigView() {
        sBigView = new RemoteViews(sContext.getPackageName(), R.layout.noti_layout_default_big);
    }
}

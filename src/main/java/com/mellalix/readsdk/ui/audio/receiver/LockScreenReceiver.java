/*
 * Opens the lock-screen page when the screen turns off while audio is playing. Other broadcasts
 * are ignored, and so is screen-off when nothing is playing or there is no playing info.
 */
package com.mellalix.readsdk.ui.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.activity.LockScreenActivity;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.widget.log.util.LogUtil;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioPlayManager mgr = AudioPlayManager.getInstance(context);
        PlayingInfo info = mgr.getCurrPlayingInfo();

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LogUtil.d("接收到锁屏广播，显示锁屏页面");
            if (info == null || !info.isPlaying()) {
                return;
            }

            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            // CLEAR_TOP removes activities stacked above an existing instance, and
            // EXCLUDE_FROM_RECENTS keeps the page out of the recent-apps list.
            Intent lockIntent = new Intent(context, LockScreenActivity.class);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(lockIntent);
        }
    }

}

/*
 * Creates the base Notification that the custom views attach to, using the host app's icon, its
 * label as ticker, and a tap that opens the audio playback screen.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.mellalix.readsdk.ui.reader.activity.AudioPlayActivity;

public class NotifyFactory {
    public  static Notification createNotification(Context context,String channelId ) {
                NotificationCompat.Builder  builder=new NotificationCompat.Builder(context,channelId);
                builder.setSmallIcon(context.getApplicationInfo().icon);
                builder.setOngoing(false);
                builder.setTicker(context.getResources().getText(context.getApplicationInfo().labelRes));
                builder.setAutoCancel(true);
                Notification notification = builder.build();
                // Plain assignment replaces every flag the builder set, auto-cancel included,
                // leaving only FLAG_NO_CLEAR, so clear-all leaves the notification in place.
                notification.flags = Notification.FLAG_NO_CLEAR;
                Intent intent = new Intent(context, AudioPlayActivity.class);
                // page_type 4 matches the extra the custom views put on their root tap intent.
                intent.putExtra("page_type", 4);
                notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
                return notification;

    }
}

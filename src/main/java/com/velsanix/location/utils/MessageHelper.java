package com.velsanix.location.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsanix.location.entity.LocationResult;

import java.util.ArrayList;

/**
 * Posts one message to every handler of a list: a Bundle payload goes in the message's data,
 * anything else in its obj.
 */
public class MessageHelper {

    /** Code of an online (208) and of an offline (210) location result. */
    public static final int MSG_REPORT_ONLINE_LOCATION = 208;
    public static final int MSG_REPORT_LOCATION = 210;

    public static void publishMessage(ArrayList handlers, int what) {
        publishMessage(handlers, what, null);
    }

    public static void publishMessage(ArrayList handlers, int what, Object obj) {
        // A Bundle goes in the message data with obj left null, so receivers must read getData().
        if (obj instanceof Bundle) {
            send(handlers, what, null, (Bundle) obj);
        } else {
            send(handlers, what, obj, null);
        }
    }

    /** Reports a location result; info, when given, travels in the message data as "info". */
    public static void publishLocationResult(ArrayList handlers, boolean online, LocationResult result, String info) {
        // With no info, no data is set on the message.
        Bundle data = null;
        if (info != null && info.length() > 0) {
            data = new Bundle();
            data.putString("info", info);
        }
        send(handlers, online ? MSG_REPORT_ONLINE_LOCATION : MSG_REPORT_LOCATION, result, data);
    }

    static void send(ArrayList handlers, int what, Object obj, Bundle data) {
        if (handlers == null) {
            return;
        }
        Object[] targets;
        // The list is snapshot under its own lock, so changing it during sending cannot break the
        // loop. Code that changes the list must lock the same object.
        synchronized (handlers) {
            targets = handlers.toArray();
        }
        for (Object target : targets) {
            // Entries that are not Handlers are skipped.
            if (target instanceof Handler) {
                Message msg = ((Handler) target).obtainMessage(what, obj);
                if (data != null) {
                    // All messages share the one Bundle instance.
                    msg.setData(data);
                }
                ((Handler) target).sendMessage(msg);
            }
        }
    }
}

/*
 * Memoryinit, also reached through MemoryinitWithActivity, gives the SDK the Application and a
 * callback. MemoryLogin and MemoryUnLogin set the SDK's login token. MemoryStartActivity opens the
 * SDK's own screens through its Router.
 */
package com.drarorel.android.nlc.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.ExternalActionCallback;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.app.Router;

/**
 * The main app's join to the memory SDK: its set-up, its screens and the user's tokens; when the
 * SDK asks for a login, the app's login screen opens.
 */
public class MemoryUtils {


    public static void Memoryinit(final Context context) {
        Memory.init((Application) context.getApplicationContext()).setExternalActionCallback(new ExternalActionCallback() {
            @Override
            public void onCallback(int action) {
                // Only the LOGIN action is acted on; every other action value is ignored.
                if (action == Constant.ExternalAction.LOGIN) {
                    Intent intent = new Intent().setClassName(context.getApplicationContext(),
                            "com.drarorel.android.nlc.person.activity.LogInActivity");
                    // FLAG_ACTIVITY_NEW_TASK is needed because the login screen is started from
                    // the application context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.getApplicationContext().startActivity(intent);
                }
            }
        });
    }


    public static void MemoryStartActivity(Context context) {
        Router.startMemory(context);
    }

    public static void MemoryinitWithActivity(Context context) {
        Memoryinit(context);
    }

    public static void MemoryLogin(String openId, String phone) {
        Memory.getInstance().setLoginToken(openId, phone);
    }

    public static void MemoryUnLogin() {
        // Logging out clears the token by passing empty strings for both the id and the phone.
        Memory.getInstance().setLoginToken("", "");
    }
}

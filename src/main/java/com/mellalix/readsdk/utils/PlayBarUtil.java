/*
 * Publishes the play bar's state (an int key, a cover URL and a playing flag) as a sticky EventBus
 * event, so subscribers that register later still receive the latest state.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;

import com.mellalix.readsdk.ety.PlayBarEvent;

import org.greenrobot.eventbus.EventBus;

public class PlayBarUtil {

    public static void sendPlayBarStatusChangeBroad(Context context, boolean isPlaying){
    }

    public static void sendPlayBarCoverChangeBroad(Context context, String url){
    }

    /**
     * Each post replaces the sticky PlayBarEvent previously held by the default bus.
     */
    public static void sendPlayBarEvent(int unique,String imgUrl,boolean isPlaying){
        EventBus.getDefault().postSticky(new PlayBarEvent(unique,imgUrl,isPlaying));
    }


}

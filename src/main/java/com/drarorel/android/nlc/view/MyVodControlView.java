package com.drarorel.android.nlc.view;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videocontroller.component.VodControlView;

/**
 * The on-demand bottom bar of MyStandardVideoController: DKPlayer's VodControlView, given the
 * controller's UUID as VideoSpeekControl is.
 */
public class MyVodControlView extends VodControlView {
    private String UUID = "";

    /**
     * Only this constructor exists, so every instance is given a UUID.
     */
    public MyVodControlView(@NonNull Context context, String UUID) {
        super(context);
        this.UUID = UUID;
    }
}

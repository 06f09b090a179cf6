/*
 * Builds the standard video controller's set of components, using this package's own on-demand
 * control view and adding a VideoSpeekControl. Both of these get the UUID passed to the first
 * constructor. The other two constructors leave UUID null, so those components receive null.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;

public class MyStandardVideoController extends StandardVideoController {
    private String UUID;
    public VideoSpeekControl videoSpeekControl;

    public MyStandardVideoController(@NonNull Context context, String uuid) {
        super(context);
        UUID = uuid;
    }

    public MyStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addDefaultControlComponent(String title, boolean isLive) {
        CompleteView completeView = new CompleteView(getContext());
        ErrorView errorView = new ErrorView(getContext());
        PrepareView prepareView = new PrepareView(getContext());
        prepareView.setClickStart();
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);
        addControlComponent(completeView, errorView, prepareView, titleView);
        // Live streams get the live control bar; other video gets MyVodControlView with the UUID.
        if (isLive) {
            addControlComponent(new LiveControlView(getContext()));
        } else {

            addControlComponent(new MyVodControlView(getContext(), UUID));
        }
        // Gesture handling is added after the playback controls.
        addControlComponent(new GestureView(getContext()));
        // A new VideoSpeekControl replaces the public field on each call, so callers should read
        // videoSpeekControl only after the components are added.
        videoSpeekControl = new VideoSpeekControl(getContext(), UUID);
        addControlComponent(videoSpeekControl);
        // Seeking is allowed only for non-live video.
        setCanChangePosition(!isLive);
    }
}

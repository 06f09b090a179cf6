/*
 * Chooses a detail screen for a media item in two steps. readingModeOf maps the item's media type
 * to a ReadingMode, then open starts the matching activity through buildIntent, which packs the
 * same extras for every target. Audio, video and online-reading items open a screen. Local-file
 * and unknown items start nothing, and open returns false so the caller can react.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.content.Intent;

import com.drarorel.android.nlc.activity.DetaiElectronResourcesAudioActivity;
import com.drarorel.android.nlc.activity.DetaiElectronResourcesEbookActivityV2;
import com.drarorel.android.nlc.activity.DetaiElectronResourcesVideoActivity;
import com.drarorel.android.nlc.bean.MediaSourceBean;

/**
 * 媒资条目跳转路由器：按媒资类型选择详情页并启动。
 */
public final class MediaSourceRouter {

    private MediaSourceRouter() {
    }

    /** 阅读模式枚举。 */
    public enum ReadingMode {
        ONLINE_READING, // 在线阅读
        AUDIO,          // 音频
        VIDEO,          // 视频
        LOCAL_FILE,     // 本地文件查看
        NONE            // 未知 / 数据异常
    }

    /** 根据媒资类型判定阅读模式。 */
    public static ReadingMode readingModeOf(MediaSourceBean bean) {
        // A null bean maps to NONE, so open never passes null to buildIntent.
        if (bean == null) return ReadingMode.NONE;
        if (bean.getMediaType() == 1) return ReadingMode.AUDIO;
        if (bean.getMediaType() == 2) return ReadingMode.VIDEO;
        // Type 0 splits on the online-read style: a type-0 item with that flag false becomes
        // LOCAL_FILE, and open returns false for it. Any type other than 0, 1 or 2 gives NONE.
        if (bean.getMediaType() == 0) {
            return bean.isOnLinereadStyle() ? ReadingMode.ONLINE_READING
                    : ReadingMode.LOCAL_FILE;
        }
        return ReadingMode.NONE;
    }

    /**
     * 判断某条媒资是否走"元悦读"通道（提供类型为 11）。
     */
    public static boolean isYuanYueDuChapter(MediaSourceBean bean) {
        return bean != null && bean.getProvideType() == 11;
    }

    /**
     * 根据媒资类型选择目标 Activity 并启动，未启动时返回 false。
     */
    public static boolean open(Context context, MediaSourceBean bean, int itemType) {
        ReadingMode mode = readingModeOf(bean);
        switch (mode) {
            case AUDIO:
                context.startActivity(buildIntent(context, DetaiElectronResourcesAudioActivity.class, bean, itemType));
                return true;
            case VIDEO:
                context.startActivity(buildIntent(context, DetaiElectronResourcesVideoActivity.class, bean, itemType));
                return true;
            case ONLINE_READING:
                context.startActivity(buildIntent(context, DetaiElectronResourcesEbookActivityV2.class, bean, itemType));
                return true;
            case LOCAL_FILE:
            case NONE:
            default:
                return false;
        }
    }

    /**
     * Every target receives the same extras: cbid under "id", the title, the media type, the
     * caller's itemType, and the whole bean under "MediaSourceBean".
     */
    private static Intent buildIntent(Context context, Class<?> target,
                                      MediaSourceBean bean, int itemType) {
        Intent intent = new Intent(context, target);
        intent.putExtra("id", bean.getCbid());
        intent.putExtra("title", bean.getTitle());
        intent.putExtra("mediatype", bean.getMediaType());
        intent.putExtra("itemType", itemType);
        intent.putExtra("MediaSourceBean", bean);
        return intent;
    }
}

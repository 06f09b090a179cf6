/*
 * Holds the navigation ids for video, audio, atlas, journal and book resources as constants on a
 * source-only parameter annotation.
 */
package com.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The values are scattered rather than counting up from 0, so callers must compare them by
 * equality and cannot use them as array indices.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface NavigationType {
    /**
     * 视频
     */
    int VIDEO_NAVIGATION = 103;
    /**
     * 音频
     */
    int AUDIO_NAVIGATION = 62;
    /**
     * 图集
     */
    int ATLAS_NAVIGATION = 143;
    /**
     * 报刊
     */
    int JOURNAL_NAVIGATION = 61;
    /**
     * PDF/图书
     */
    int BOOK_NAVIGATION = 3;
}

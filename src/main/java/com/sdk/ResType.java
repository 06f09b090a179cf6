/*
 * Lists resource type codes from 0 for all types through 6 for magazines, grouped on a parameter
 * annotation that exists only in source.
 */
package com.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The values run without gaps from 0 to 6.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface ResType {
    /**
     * 全部
     */
    int RESOURCE_ALL = 0;

    /**
     * 电子图书
     */
    int RESOURCE_BOOK = 1;

    /**
     * 电子书刊
     */
    int RESOURCE_PDF = 2;

    /**
     * 图集
     */
    int RESOURCE_PIC = 3;

    /**
     * 音频
     */
    int RESOURCE_AUDIO = 4;

    /**
     * 视频
     */
    int RESOURCE_VIDEO = 5;

    /**
     * 报刊
     */
    int RESOURCE_MAGAZINE = 6;
}

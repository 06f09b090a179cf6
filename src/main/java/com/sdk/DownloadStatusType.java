/*
 * Defines download status filter codes 0 to 2 on a parameter annotation that is kept only in
 * source, so it costs nothing at runtime.
 */
package com.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadStatusType {
    /* 全部 */
    int ALL_TYPE = 0;
    /* 下载完成 */
    int FINISH_TYPE = 1;
    /* 下载未完成 */
    int NOT_FINISH_TYPE = 2;
}

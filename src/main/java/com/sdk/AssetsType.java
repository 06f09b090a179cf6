/*
 * Defines asset category codes 0, 1 and 2 as constants on a parameter annotation that the compiler
 * discards after checking.
 */
package com.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface AssetsType {
    /* 全部 */
    int ALL_TYPE = 0;
    /* 资源结构化 */
    int RESOURCES_TYPE = 1;
    /* 杂志 */
    int MAGAZINE_TYPE = 2;
}

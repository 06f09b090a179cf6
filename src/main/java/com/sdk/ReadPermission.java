/*
 * Enumerates four read permission levels, 0 to 3, which decide whether guests and unauthorized
 * users may read; the annotation exists only at compile time.
 */
package com.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface ReadPermission {
    /* 允许游客和未授权{@link 用户不允许阅读@link} */
    int ALL = 0;
    /* 不允许游客和未授权{@link 用户不允许阅读@link} */
    int NONE = 1;
    /* 允许游客，不允许未授权{@link 用户不允许阅读@link} */
    int NOTLOGIN = 2;
    /* 允许未授权用户，不允许游客 */
    int THIRDLOGIN = 3;
}

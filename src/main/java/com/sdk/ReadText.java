/*
 * Attaches a display text to a constant; RUNTIME retention lets ResultCode read it back through
 * reflection.
 */
package com.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReadText {
    String text() default "";
}

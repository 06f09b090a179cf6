/*
 * Six int resource view type constants that the dialogs compare to choose palette colors and
 * download file extensions.
 */
package com.mellalix.readsdk.ui.audio.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface ResViewType {
    int RES_TYPE_ONE=1;
    int RES_TYPE_TWO=2;
    int RES_TYPE_THREE=3;
    int RES_TYPE_FOUR=4;
    int RES_TYPE_FIVE=5;
    int RES_TYPE_SIX=6;
}

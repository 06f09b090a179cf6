/*
 * Fixed navigation ids held as long constants, with -1 marking custom navigation.
 */
package com.mellalix.readsdk.utils;

public final class SiteNavigation {
    public static final long HOME_NAVIGATION = 1l;
    public static final long BOOK_NAVIGATION = 3l;
    public static final long AUDIO_NAVIGATION = 62l;
    public static final long JOURNAL_NAVIGATION = 61l;
    public static final long VIDEO_NAVIGATION = 103l;
    public static final long ATLAS_NAVIGATION = 143l;
    public static final long CUSTOM_NAVIGATION = -1l;
}

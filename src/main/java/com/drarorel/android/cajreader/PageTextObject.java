package com.drarorel.android.cajreader;

/**
 * A result the native reader hands back (a page's text).
 */
public class PageTextObject {
}

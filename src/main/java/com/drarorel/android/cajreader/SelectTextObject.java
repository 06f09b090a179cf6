package com.drarorel.android.cajreader;

/**
 * A result the native reader hands back (a text selection).
 */
public class SelectTextObject {
}

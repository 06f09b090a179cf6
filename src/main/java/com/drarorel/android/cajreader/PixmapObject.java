package com.drarorel.android.cajreader;

/**
 * A result the native reader hands back (a drawn page slice).
 */
public class PixmapObject {
}

package com.drarorel.android.cajreader;

/**
 * Callback of the native reader (progress of opening a document).
 */
public interface OpenListener {
}

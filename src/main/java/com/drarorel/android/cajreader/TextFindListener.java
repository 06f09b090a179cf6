package com.drarorel.android.cajreader;

/**
 * Callback of the native reader (hits of a full-text search).
 */
public interface TextFindListener {
}

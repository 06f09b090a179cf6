package com.drarorel.android.nlc.event;

/**
 * Posted when the bookshelf changed, so it reloads.
 */
public class BookEvent {
}

package com.drarorel.android.nlc.event;

/**
 * A search of the find-book tab: the selected search kind and the words.
 */
public class BookSearchEvent {
    public int index;
    public String keywords;

    /**
     * The fields are public, so receivers can change them.
     */
    public BookSearchEvent(int index, String keywords) {
        this.index = index;
        this.keywords = keywords;
    }
}

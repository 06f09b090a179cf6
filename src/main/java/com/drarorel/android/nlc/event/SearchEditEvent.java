package com.drarorel.android.nlc.event;

/**
 * The text typed in the find tab's search field.
 */
public class SearchEditEvent {
    public String keywords;

    /**
     * The text is carried as typed; nothing trims it or checks it for null.
     */
    public SearchEditEvent(String keywords) {
        this.keywords = keywords;
    }
}

package com.obdenix.epub.tyread.sfreader.utils;

/**
 * An event posted on the EventBus to the reader's views, named by its event text.
 */
public class UIEvent {
    private final String event;

    public UIEvent(String event) {
        // The event text is kept as given, null included.
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}

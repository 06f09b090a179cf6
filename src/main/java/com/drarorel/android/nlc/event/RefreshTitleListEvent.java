package com.drarorel.android.nlc.event;

/**
 * Asks the invoice title list to reload.
 */
public class RefreshTitleListEvent {
    private String message;

    /**
     * The message is stored as given; nothing checks it for null or empty.
     */
    public RefreshTitleListEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

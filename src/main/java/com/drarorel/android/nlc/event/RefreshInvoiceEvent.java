package com.drarorel.android.nlc.event;

/**
 * Asks the invoicing list to reload.
 */
public class RefreshInvoiceEvent {
    private String message;

    /**
     * The message is stored as given; nothing checks it for null or empty.
     */
    public RefreshInvoiceEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

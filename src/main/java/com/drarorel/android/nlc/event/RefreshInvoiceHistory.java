package com.drarorel.android.nlc.event;

/**
 * Asks the invoice history to reload.
 */
public class RefreshInvoiceHistory {
    private String message;

    /**
     * The message is stored as given; nothing checks it for null or empty.
     */
    public RefreshInvoiceHistory(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

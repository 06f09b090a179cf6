package com.drarorel.android.nlc.event;

/**
 * Asks the invoice screens to close once an invoice was made.
 */
public class CloseMakeInvoiceEvent {
    private String message;

    /**
     * message is stored as given and may be null.
     */
    public CloseMakeInvoiceEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

package com.drarorel.android.nlc.event;

/**
 * The result of a payment.
 */
public class PayEvent {
    private boolean pay;

    /**
     * The class has no setter, so the outcome is fixed once the event is posted.
     */
    public PayEvent(boolean pay) {
        this.pay = pay;
    }

    public boolean isPay() {
        return pay;
    }
}

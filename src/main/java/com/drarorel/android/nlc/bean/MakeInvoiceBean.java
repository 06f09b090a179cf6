package com.drarorel.android.nlc.bean;

/**
 * One payment that an invoice can be made for: its id, date and fee, and whether it is chosen.
 */
public class MakeInvoiceBean {
    private String id;
    private String date;
    private float invoiceFee;
    /**
     * selected starts false and has only a setter. It marks this payment as chosen for the
     * invoice.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getInvoiceFee() {
        return invoiceFee;
    }

    public void setInvoiceFee(float invoiceFee) {
        this.invoiceFee = invoiceFee;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

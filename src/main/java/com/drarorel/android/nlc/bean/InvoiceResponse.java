/*
 * Serializable response with a boolean result and a list of order entries, each holding an order
 * number, a date string and an amount string.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 此类以description
 * “发票响应数据（发票条目列表）”命名 功能是
 * <p>
 */

public class InvoiceResponse implements Serializable{
    /**
     * result : true
     * data : [{"orderno":"1454553036197","datestr":"2016-02-04 11:03:56","sum":"3.00"},{"orderno":"0407059c-7303-1652-3d31-717033640397","datestr":"2016-02-04 11:00:44","sum":"6.00"},{"orderno":"ec5e042d-1424-5685-7d64-726432440572","datestr":"2016-02-02 16:58:18","sum":"1.00"}]
     */
    public boolean result;

    public List<InvoiceItem> data;

    @Override
    public String toString() {
        return "InvoiceResponse{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    public static class InvoiceItem {
        /**
         * orderno : 1454553036197
         * datestr : 2016-02-04 11:03:56
         * sum : 3.00
         */
        public String orderno;
        public String  datestr;
        /**
         * The amount stays a string such as 3.00, so arithmetic needs parsing by the caller.
         */
        public String sum;

        /**
         * Prints orderno, then sum, then datestr, each in quotes; the outer toString embeds these
         * through the list's own toString.
         */
        @Override
        public String toString() {
            return "InvoiceItem{" +
                    "orderno='" + orderno + '\'' +
                    ", sum='" + sum + '\'' +
                    ", datestr='" + datestr + '\'' +
                    '}';
        }
    }
}

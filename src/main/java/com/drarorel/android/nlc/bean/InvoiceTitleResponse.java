/*
 * Serializable response with a boolean result and a list of invoice title entries carrying buyer,
 * bank, address and type fields, all as strings. Both levels override toString for logging; the
 * outer one prints result and the list, which in turn calls each item's toString.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 此类以description
 * “单位抬头响应数据bean类（发票信息列表）”命名 功能是
 * <p>
 */

public class InvoiceTitleResponse implements Serializable {

    /**
     * result : true
     * data : [{"addressandphone":"","bankaccount":"","depositbank":"","fplx":"31","gmf_mc":"","gmf_nsrsbh":"","id":"3a4d373d-0e29-4ad3-395b-a32b833b5409","loginaccount":"","type":"2"}]
     */

    public boolean result;
    public List<InvoiceTitleItem> data;

    @Override
    public String toString() {
        return "InvoiceHistoryResponse{" +
                "result=" + result +
                ", data=" + data +
                '}';
    }

    public static class InvoiceTitleItem implements Serializable {
        /**
         * addressandphone :
         * bankaccount :
         * depositbank :
         * fplx : 31
         * gmf_mc :
         * gmf_nsrsbh :
         * id : 3a4d373d-0e29-4ad3-395b-a32b833b5409
         * loginaccount :
         * type : 2
         */

        public String addressandphone;
        public String bankaccount;
        public String depositbank;
        /**
         * fplx and type stay strings, such as 31 and 2 in the sample, so comparisons must use
         * string equality or parse them first.
         */
        public String fplx;
        public String gmfMc;
        public String gmfNsrsbh;
        public String id;
        public String loginaccount;
        public String type;

        /**
         * Quotes every value, so an empty field prints as two quotes and a null one as 'null'.
         */
        @Override
        public String toString() {
            return "InvoiceTitleItem{" +
                    "addressandphone='" + addressandphone + '\'' +
                    ", bankaccount='" + bankaccount + '\'' +
                    ", depositbank='" + depositbank + '\'' +
                    ", fplx='" + fplx + '\'' +
                    ", gmfMc='" + gmfMc + '\'' +
                    ", gmfNsrsbh='" + gmfNsrsbh + '\'' +
                    ", id='" + id + '\'' +
                    ", loginaccount='" + loginaccount + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}

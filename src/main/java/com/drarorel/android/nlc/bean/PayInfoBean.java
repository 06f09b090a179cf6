/*
 * Holds a result string and a list of per-item records, and has no logic, so every field stays
 * null until assigned.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

//交清历史欠费
public class PayInfoBean {

    public String result;
    public ArrayList<PayBean> data;

    /**
     * PayBean is a non-static inner class, so creating one directly needs an enclosing PayInfoBean
     * instance.
     */
    public class PayBean {
        public String author;
        public String call_no;
        public String due_date;
        public String imprint;
        public String tag;
        public String title;
        public String xxx_tag;
        public String year;
        public String z30_barcode;
        public String z31_description;
        public String z31_sequence;
        public String z31_status;
        public String z31_sub_library;

        public String z31_sum;
        public String z36_doc_number;
    }

}

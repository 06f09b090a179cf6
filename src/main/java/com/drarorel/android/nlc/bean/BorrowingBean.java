package com.drarorel.android.nlc.bean;

/**
 * 在借  bean类
 * <p>
 */

public class BorrowingBean {
    /**
     * z36_doc_number : 000004546
     * z30_barcode : 5078292
     * author :
     * tag :
     * call_no : K25-45/123
     * due_date : 20160831
     * no_renewal : 0
     * diffDays :
     * imprint : 2016
     * loan_date : 20160726
     * due_hour : 23:59
     * loan_hour : 14:25
     * title :
     * status : 可
     * xxx_tag :
     * year : 全部
     */
    public String z36_doc_number;
    public String z30_barcode;
    public String author;
    public String tag;
    public String call_no;
    public String due_date;
    public String diffDays;
    public String imprint;
    public String loan_date;
    public String due_hour;
    public String loan_hour;
    public String title;
    public String no_renewal;
    public String status;
    public String xxx_tag;
    public String year;
}

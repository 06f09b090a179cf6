/*
 * Flat record of one reservation, with public String fields for its dates, status codes, item
 * sequence numbers and book details. All fields start null, and none is parsed or checked here.
 */
package com.drarorel.android.nlc.bean;

public class ReserveBean {

    public String z37_request_date;//预约日期
    public String z37_doc_number;
    public String z37_item_sequence;
    public String z37_sequence;
    public String z37_status_sequence;
    public String z37_print_status;//预约状态
    public String end_hold_datestr;//到取书期限/预约地前台截止日期
    public String end_request_date;//预约截止日期

    public String library;//书籍所在图书馆
    public String call_no;//索书号
    public String year;//出版时间
    public String title;
    public String author;
    public String tag;
    public String xxx_tag;
    public String loan_due_date;//(借书到期日/预约到期日)
    public String pick_up_loc;//预约地点

}

/*
 * Holds one payment order: header fields as strings, and data as a list of line items in the inner
 * InfoBean.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

/**
 * Title:OrderInfoBean
 * Description:缴费订单详情
 */
public class OrderInfoBean {
    public String date;
    public String item;
    public String orderno;
    public String payType;
    public String sum;
    public String tranflowId;
    public String tradeno;
    public ArrayList<InfoBean> data;

    public class InfoBean{
       public String amount;
       public String book;
        public String due_date; //归还日期
        public String z31Sequence;
        /**
         * Each line item carries its own orderno alongside the header's orderno.
         */
        public String orderno;
        public String id;

    }
}

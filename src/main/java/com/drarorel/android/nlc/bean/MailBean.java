package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The library's mails: one page of rows, each a title and its content.
 */
public class MailBean {
    public List<MailListBean> rows;

    public static class MailListBean implements Serializable {
        /**
         * Each row is Serializable on its own, but MailBean itself is not.
         */
        public String tittle;
        public String content;
    }
}

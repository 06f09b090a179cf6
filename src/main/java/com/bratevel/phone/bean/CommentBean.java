/*
 * Wraps a comment-list answer: a status, the comments in sbs and error text.
 */
package com.bratevel.phone.bean;

import java.util.List;

/**
 * Comment list result.
 */
public class CommentBean {
    public int status;
    public List<CommentSubBean> sbs;
    public String error;
}

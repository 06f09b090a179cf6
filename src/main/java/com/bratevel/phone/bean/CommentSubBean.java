/*
 * Text fields of one comment: id and content, two date fields, and user, username, userIcon and
 * avatar for whoever wrote it.
 */
package com.bratevel.phone.bean;

/**
 * One comment.
 */
public class CommentSubBean {
    public String commentId;
    public String content;
    public String commentDate;
    public String user;
    public String userIcon;
    public String username;
    public String date;
    public String avatar;
}

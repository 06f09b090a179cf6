/*
 * Public-field holder for one search result: author, book id and name, cover and description.
 */
package com.drarorel.android.nlc.yw.test;

public class YueWenSearchListBean {
    public String Author;
    public String BookId, BookName;
    public String Cover, Description;
}

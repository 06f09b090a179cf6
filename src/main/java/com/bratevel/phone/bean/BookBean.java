/*
 * Wraps one book-detail answer: a status, the book in bsb and error text.
 */
package com.bratevel.phone.bean;

/**
 * Book detail result.
 */
public class BookBean {
    public int status;
    public BookSubBean bsb;
    public String error;
}

/*
 * Wraps a magazine detail result: status code, detail object, error text.
 */
package com.bratevel.phone.bean;

/**
 * Magazine detail result.
 */
public class MagzineBean {
    public int status;
    public MagzineSubBean msb;
    public String error;
}

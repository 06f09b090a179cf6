/*
 * Serializable value holding a part number and an etag string, with getters, setters and a
 * readable toString.
 */
package com.lee.network.model;

import java.io.Serializable;

public class CompletedParts implements Serializable{

    private int part_number;
    private String etag;

    /**
     * Leaves part_number at 0 and etag null until the setters are called.
     */
    public CompletedParts() {
    }

    public CompletedParts(int part_number, String etag) {
        this.part_number = part_number;
        this.etag = etag;
    }

    public int getPart_number() {
        return part_number;
    }

    public void setPart_number(int part_number) {
        this.part_number = part_number;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    @Override
    public String toString() {
        // The etag is wrapped in single quotes, and a null etag prints as 'null'.
        return "CompletedParts{" +
                "part_number=" + part_number +
                ", etag='" + etag + '\'' +
                '}';
    }
}

/*
 * Holds one catalogue search result as public strings plus a raw holdings list. It implements
 * Serializable, and toString writes every field on one line.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:OPACResultBean
 */
public class OPACResultBean implements Serializable {
    public String author;

    public String base;

    /**
     * A raw ArrayList, so elements need casts when read. For the whole object to serialize, its
     * elements must be Serializable as well.
     */
    public ArrayList collectLocList;

    public String doc_number;

    public String publishHouse;  //出版商

    public String publishYear;

    public String title;

    public String type;

    public String timing;

    public String zhuti;

    public String neirongtiyao;

    public String zhongtufenleihao;

    public String isbn;

    /**
     * collectLocList is printed through the list's own toString, so each element appears in its
     * own format.
     */
    @Override
    public String toString() {
        return "OPACResultBean{" +
                "author='" + author + '\'' +
                ", base='" + base + '\'' +
                ", collectLocList=" + collectLocList +
                ", doc_number='" + doc_number + '\'' +
                ", publishHouse='" + publishHouse + '\'' +
                ", publishYear='" + publishYear + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", timing='" + timing + '\'' +
                ", zhuti='" + zhuti + '\'' +
                ", neirongtiyao='" + neirongtiyao + '\'' +
                ", zhongtufenleihao='" + zhongtufenleihao + '\'' +
                ", isbn='" + isbn + '\'' +
                '}';
    }
}

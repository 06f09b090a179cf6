package com.bratevel.pdfreadlib.bean;

import java.util.List;

/**
 * An online PDF's page list: status 1 with its pages, or an error.
 */
public class OnlieBean {
    /**
     * 1 means osbLists holds the pages; otherwise read error.
     */
    public int status;
    public String error;
    public List<OnlieSubBean> osbLists;
}

package com.drarorel.android.nlc.bean;

/**
 * Title:OpacPlaceBean
 */
public class OpacPlaceBean {
    /**
     * text : 北京
     * code : BJP
     */

    public String text;
    /**
     * Short code such as "BJP"; text is only the display name and should not be used for lookups.
     */
    public String code;
}

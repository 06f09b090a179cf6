/*
 * Serializable getter and setter holder, so one instance can be written out and restored whole.
 * version_code is an int and can be compared numerically, while version_name and url are free
 * Strings. Unset, the code reads 0 and the Strings read null.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * The newest version the update server offers: its code, name and apk url.
 */
public class UpdateInfo implements Serializable {
    private int version_code;
    private String version_name;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

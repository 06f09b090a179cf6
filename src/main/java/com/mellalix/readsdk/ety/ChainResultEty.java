/*
 * Read-only holder for a link entry: title, target url, image address, author and introduction,
 * all strings with no setters, so each stays null unless set by other means.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 外链: an external link shown as a column item.
 */
public class ChainResultEty implements Serializable {

    private String name;
    private String url;
    private String imgUrl;
    private String author;
    private String introduction;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }
}

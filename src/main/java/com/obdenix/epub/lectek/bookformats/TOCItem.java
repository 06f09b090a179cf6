package com.obdenix.epub.lectek.bookformats;

/** One entry of a book's table of contents: the chapter id, its label, where its content is, and its kind. */
public class TOCItem {

    /** Chapter type (ChapterInfo.type) of a chapter that must be bought before it is read. */
    public static final int TYPE_NEED_BUY = 1;

    private String id;
    private String navLabel;
    private String contentSrc;
    /**
     * Set only through the four-argument constructor; there is no setter.
     */
    private String playOrder;
    /**
     * Defaults to 0, so needBuy() is false until a type is set.
     */
    private int type;

    public TOCItem() {
    }

    /**
     * Id, content source and play order stay null.
     */
    public TOCItem(String navLabel) {
        this.navLabel = navLabel;
    }

    public TOCItem(String id, String navLabel, String contentSrc, String playOrder) {
        this.id = id;
        this.navLabel = navLabel;
        this.contentSrc = contentSrc;
        this.playOrder = playOrder;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNavLabel() {
        return navLabel;
    }

    public void setNavLabel(String navLabel) {
        this.navLabel = navLabel;
    }

    public String getContentSrc() {
        return contentSrc;
    }

    public void setContentSrc(String contentSrc) {
        this.contentSrc = contentSrc;
    }

    public String getPlayOrder() {
        return playOrder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean needBuy() {
        return type == TYPE_NEED_BUY;
    }
}

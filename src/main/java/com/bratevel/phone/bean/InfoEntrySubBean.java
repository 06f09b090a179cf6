/*
 * Describes a book or magazine entry, with every field a String, price included.
 */
package com.bratevel.phone.bean;

public class InfoEntrySubBean {
    public String bookId;
    public String magazineId;
    public String title;
    public String thumbnail;
    public String issue;
    public String pubDate;
    public String thumbnail_small;
    public String favDate;
    public String issueType;
    public String brandId;
    public String orderContent;
    public String price;
    public String press_id;


    /**
     * Reports only title, magazineId and brandId, so logged output leaves out the other fields.
     */
    @Override
    public String toString() {
        return "title = " + title + "  magazineId = " + magazineId + "  brandId = " + brandId;
    }
}

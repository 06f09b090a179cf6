/*
 * Plain public fields for one book: identifiers, title and author, cover url, file path, price
 * strings and purchase flags. The reader screen fills book_id from its resId and assertType from
 * its content type.
 */
package com.obdenix.epub.lectek.android.sfreader.model;

import java.io.Serializable;

/** The book the reader opens: put into the reader's Intent by BaseReaderActivity.openReader. */
public class Book implements Serializable {

    public String name;
    public String contentID;
    public String type;
    public int fromType;
    public String logoUrl;
    public String filePath;
    public String seriesId;
    public String author;
    public String bookSeries;
    public String price;
    public String offersPrice;
    public String readPointPrice;
    public boolean isOrdered;
    public boolean isNeedBuy;
    public boolean isFinished;
    public String seriesName;
    public long book_id;
    public int assertType;
}

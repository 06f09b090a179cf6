/*
 * Serializable record for one book search result, holding title, author, publisher, cover, file
 * type and availability fields, plus a toString that prints every field. The fields match the keys
 * of the list entries in the samples, not the top-level keys such as total or authors.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * 此类以description“find_booksearchlist”命名
 */
@SuppressWarnings("all")
public class FindBookSearchListBean implements Serializable {

    /**
     * {"result":true,"list":[{"intro":"a",
     * "createTime":"2017-08-31 05:25:55","TIT":null,"WDT":"201708",
     * "author":"a","tt":"","mediaType":1,"PUB":"sssss","chapters":"a",
     * "cbs":"a","provideType":1,"coverUrl":"","_id":"1504117555225","Cbid":"",
     * "freeType":"0","AUT":null,"endTime":"2017-01-01 00:00:00","filetype":"TXT",
     * "title":"aaaaaa","authorName":"a"}]}
     */

    /**
     * average : [1]
     * top5 : []
     * include : [3407]
     * authors : [{"all":5,"name":""}]
     * publisher : [{"all":3407,"name":"未知"}]
     * seastat : {"total":3407,"seatime":1503751284959,"seacount":"3407","seauri":"{\"facet\":[{\"field\":\"ty\"},{\"field\":\"pub\"},{\"field\":\"aut\"},{\"field\":\"pr\"},{\"field\":\"th\"},{\"field\":\"md\"}],\"pageno\":1,\"pagecount\":10,\"word\":\"图书\",\"potitle\":\"\"}"}
     * classcatalog : [{"all":"","name":""}]
     * num : 1
     * size : 1
     * total : 1
     * list : [{"intro":"a","createTime":"2017-08-31 05:25:55","TIT":null,"WDT":"201708","author":"a","tt":"","mediaType":1,"PUB":"sssss","chapters":"a","cbs":"a","provideType":1,"coverUrl":"","_id":"1504117555225","Cbid":"","freeType":"0","AUT":null,"endTime":"2017-01-01 00:00:00","filetype":"TXT","title":"aaaaaa","authorName":"a"}]
     */

    public String _id;
    public String tt;
    public String author;
    public String WDT;
    public String createTime;
    public String title;
    public String cbs;
    public String chapters;
    public String coverUrl;
    //是否此书是否有馆藏
    public int libs = 0;
    /**
     * Starts as TXT and keeps it unless a parsed value or an assignment replaces it; libs likewise
     * starts at 0.
     */
    public String filetype = "TXT";
    /**
     * Typed as Object because the sample shows these keys as null; toString prints whatever object
     * they hold, or null.
     */
    public Object TIT;
    public Object AUT;
    /**
     * Boxed Integer, so an absent value stays null, unlike the primitive libs.
     */
    public Integer provideType;
    public Integer mediaType;
    public String PUB;
    public String Cbid;
    public String authorName;
    public String endTime;
    public String intro;
    public String freeType;

    /**
     * Prints fields in a different order from their declaration, quoting string fields and leaving
     * TIT, AUT, libs and the Integer fields unquoted; null fields appear as null.
     */
    @Override
    public String toString() {
        return "FindBookSearchListBean{" +
                "_id='" + _id + '\'' +
                ", TIT=" + TIT +
                ", tt='" + tt + '\'' +
                ", AUT=" + AUT +
                ", author='" + author + '\'' +
                ", WDT='" + WDT + '\'' +
                ", PUB='" + PUB + '\'' +
                ", libs=" + libs +
                ", provideType=" + provideType +
                ", mediaType=" + mediaType +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cbs='" + cbs + '\'' +
                ", chapters='" + chapters + '\'' +
                ", Cbid='" + Cbid + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", authorName='" + authorName + '\'' +
                ", filetype='" + filetype + '\'' +
                ", endTime='" + endTime + '\'' +
                ", intro='" + intro + '\'' +
                ", freeType='" + freeType + '\'' +
                '}';
    }
}

/*
 * Holds one chapter of a book: its id, name, type, subscription flag and optional text. It can be
 * serialized, and toString gives the chapter name, or an empty string when the name is null or
 * empty.
 */
package com.obdenix.epub.lectek.android.sfreader.data;

import android.text.TextUtils;

import java.io.Serializable;

public class ChapterInfo implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable as long as the fields change only in
     * compatible ways.
     */
    private static final long serialVersionUID = 12913022025126504L;

	/*******************************
	 * json 相关
	 *****************************
	 */
    /**
     * json key: id
     */
    public String chapterID;
    /**
     * 章节名称
     */
    public String chapterName;
    /**
     * 是否可预览/其他 在章节列表中使用
     */
    public int type;
    /**
     * 是否是已订阅的
     */
    public boolean isBespoken;

    /**
     * 章节的内容
     */
    public String content;

	/*******************************
	 * 客户端使用
	 **********************************
	 */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(chapterName)) {
            return "";
        }
        return chapterName;
    }

}

/*
 * Defines snake_case extra keys for a resource's id, chapter, status, asset type and chapter name,
 * plus share_ keys for share details.
 */
package com.mellalix.readsdk.config;

public class Extra {
    /**
     * These values differ from ConstantTools' "resId" and "chapterId", so the sender and receiver
     * must use the same class.
     */
    public static final String RES_ID = "res_id";
    public static final String CHAPTER_ID = "chapter_id";
    public static final String RES_STATUS = "res_status";
    public static final String ASSET_TYPE = "asset_type";
    public static final String CHAPTER_NAME = "chapter_name";


    /*分享相关的参数*/
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_CONTENT = "share_content";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_RES_TYPE = "share_res_type";
    public static final String SHARE_THUMB = "share_thumb";

}

/*
 * Upload settings shared across the library: block sizes, the block-creation URL, media type
 * strings and parameter names.
 */
package com.lee.upload.utils;

public class Constants {

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    public static final int DEFAULT_BLOCK_LENGTH = 5 * 1024 * 1024;

    public static final int ONE_M_BLOCK_LENGTH = 1024 * 1024;

    public static final String CREATE_MULTIPART_URL = "https://upload.example/file/mkblk";

    public interface MediaType {
        String FORM = "multipart/form-data";
        String OCTET_STREAM = "application/octet-stream";
    }

    /**
     * Parameter names as sent, for example UPLOAD_ID is "upload_id".
     */
    public interface Params {
        String KEY = "key";
        String ACL = "acl";
        String BUCKET = "bucket";
        String NAME = "name";
        String FILE_NAME = "filename";
        String FILE_TYPE = "filetype";
        String EXPIRED_AT = "expiredAt";
        String UPLOAD_ID = "upload_id";
        String COMPLETED_PARTS = "completed_parts";
    }

}

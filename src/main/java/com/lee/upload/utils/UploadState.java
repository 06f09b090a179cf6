/*
 * Integer codes for an upload's state, from 1 for init through 6 for completed.
 */
package com.lee.upload.utils;

public class UploadState {
    public static final int UPLOAD_STATUS_INIT = 1;
    public static final int UPLOAD_STATUS_UPLOADING = 2;
    public static final int UPLOAD_STATUS_PAUSE = 3;
    public static final int UPLOAD_STATUS_CANCEL = 4;
    public static final int UPLOAD_STATUS_ERROR = 5;
    public static final int UPLOAD_STATUS_COMPLETED = 6;
}

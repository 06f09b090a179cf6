/*
 * Builds OkHttp multipart pieces for a form upload: plain text fields sent with the multipart form
 * type, and file parts named after the file on disk, optionally wrapped so a listener can follow
 * the upload.
 */
package com.lee.retrofit.upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtils {

    public static RequestBody createPartFromString(String desp) {
        return RequestBody.create(MultipartBody.FORM, desp);
    }

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Same as the two-argument form, except that the file body is wrapped in a CountingRequestBody
     * built with the listener before it goes into the part.
     */
    public static MultipartBody.Part prepareFilePart(String partName, File file, ProgressListener progressListener) {
        RequestBody originalRequestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        CountingRequestBody requestFile = new CountingRequestBody(originalRequestFile, progressListener);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}

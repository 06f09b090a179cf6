/*
 * Retrofit service with one form-encoded POST to /file/mkfile, sending the map entries as fields
 * and decoding the reply into BaseResponse.
 */
package com.lee.upload.network.spectre;

import com.lee.upload.network.model.BaseResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UploadApi {
    @POST("/file/mkfile")
    @FormUrlEncoded
    Call<BaseResponse> mkfile(@FieldMap HashMap<String, String> params);
}

/*
 * Declares the multipart POST whose target URL is supplied on each call, with every part passed in
 * as a prebuilt list.
 */
package cn.pelrito.memory.main.utils.upload;

import cn.pelrito.memory.main.entity.Upload;

import com.calvemex.common.base.net.response.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UploadApi {
    @Multipart
    @POST
    Call<BaseResponse<Upload>> uploadImage(@Url String url, @Part List<MultipartBody.Part> parts);
}

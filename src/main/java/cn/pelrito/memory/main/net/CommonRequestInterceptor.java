/*
 * Adds the signed-in user's credentials to every outgoing OkHttp request that has them. The user
 * is read from UserModel on each call, and the token always goes into a "token" header. Methods
 * without a body also get token and user_id as query parameters. Form and multipart bodies are
 * rebuilt with token and user_id appended as extra fields.
 */
package cn.pelrito.memory.main.net;

import android.content.Context;
import android.text.TextUtils;

import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class CommonRequestInterceptor implements Interceptor {
    private Context mContext;

    public CommonRequestInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Both values are required: no stored user, an empty token or an id of 0 or less sends the
        // original request untouched.
        UserInfo user = UserModel.getUserInfo(mContext);
        String token = user == null ? null : user.token;
        int userId = user == null ? 0 : user.id;
        if (!TextUtils.isEmpty(token) && userId > 0) {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // The header is added whenever credentials exist, whatever the method or body type.
            builder.addHeader("token", token);

            String httpMethod = request.method();
            // Methods such as GET carry no body, so the credentials go in the URL, e.g.
            // /list?page=2 becomes /list?page=2&token=abc&user_id=7.
            if (!HttpMethod.permitsRequestBody(httpMethod)) {
                builder.url(request.url().newBuilder()
                        .addQueryParameter("token", token)
                        .addQueryParameter("user_id", String.valueOf(userId)).build());
            } else {
                // A body that is neither a form nor multipart, or a missing body, leaves the
                // request with only the header.
                RequestBody requestBody = request.body();
                if (requestBody instanceof FormBody) {
                    FormBody formBody = (FormBody)requestBody;
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    // Existing pairs are copied in their already-encoded form so they are not
                    // encoded twice; add() encodes the new pairs.
                    for (int i = 0, count = formBody.size(); i < count; i++) {
                        bodyBuilder.addEncoded(formBody.encodedName(i),formBody.encodedValue(i));
                    }
                    bodyBuilder.add("token", token).add("user_id", String.valueOf(userId));
                    builder.method(httpMethod, bodyBuilder.build());
                } else if (requestBody instanceof MultipartBody) {
                    MultipartBody multipartBody = (MultipartBody) requestBody;
                    // The original multipart type is kept and the existing parts are reused as
                    // they are.
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(multipartBody.type());
                    List<MultipartBody.Part> parts = multipartBody.parts();
                    if (parts != null) {
                        for (MultipartBody.Part part : parts) {
                            bodyBuilder.addPart(part);
                        }
                    }
                    bodyBuilder.addFormDataPart("token", token)
                            .addFormDataPart("user_id", String.valueOf(userId));
                    builder.method(httpMethod, bodyBuilder.build());
                }
            }
            return chain.proceed(builder.build());
        } else {
            return chain.proceed(chain.request());
        }
    }
}

/*
 * Reads the body as text and expects a JSON envelope with resultCode and returnObject. On success,
 * it converts returnObject with Gson into the subclass's type argument. Alongside this, it keeps
 * the RequestDao record for the requestId in step: the record is updated with the payload and its
 * type after a parsed success, and deleted on every other outcome. Transport failures become
 * HTTP_ERROR_CODE. The type is read from the generic superclass, so subclasses such as new
 * ObjectCallback<SiteInfoEty>() {} must name it directly.
 */
package com.mellalix.readsdk.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.dao.RequestDao;
import com.mellalix.readsdk.dao.bean.RequestBean;
import com.mellalix.readsdk.ui.common.activity.LoginConflictActivity;
import com.obdenix.http.callback.Callback;
import com.obdenix.http.utils.DataUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class ObjectCallback<T> extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, long requestId) throws Exception {
        return response.body().string();
    }

    @Override
    public void onFailure(Call call, Exception e, long requestId) {
        onError(ResultCode.HTTP_ERROR_CODE, ResultCode.HTTP_ERROR_MSG);
    }

    @Override
    public void onResponse(final String response, long requestId) {
        // The record may be null when none exists for this id, which is why every branch checks
        // before touching it.
        RequestBean requestBean = RequestDao.getRequestBean(requestId);
        try {
            if (TextUtils.isEmpty(response) || response.equals("null")) {
                onError(ResultCode.DEFAULT_ERROR_CODE, ResultCode.DEFAULT_ERROR_MSG);
                if (null != requestBean)
                    requestBean.delete(requestBean.getId());
                return;
            }
            Log.e("read", response);
            int code = new JSONObject(response).getInt(ResultCode.KEY_CODE);
            // Android's getString returns JSON text for object or array values, so message holds
            // text that Gson can parse.
            String message = new JSONObject(response).getString(ResultCode.KEY_OBJECT);

            if (ResultCode.SUCCESS_CODE == code) {
                // An empty value, "[]", or the plain success text counts as no payload. For
                // example, an empty list comes back as null, not as an empty list.
                if (DataUtils.isEmpty(message) || message.equals("[]")
                        || message.equals("操作成功")) {
                    onSuccess(null);
                    if (null != requestBean)
                        requestBean.delete(requestBean.getId());
                } else {
                    // A superclass that is not parameterized makes this cast throw, and the catch
                    // then reports DEFAULT_ERROR_CODE.
                    Type type = ((ParameterizedType) getClass().getGenericSuperclass())
                            .getActualTypeArguments()[0];
                    T t = (T) new Gson().fromJson(message, type);
                    onSuccess(t);
                    if (null != requestBean) {
                        // 缓存返回的数据
                        requestBean.setDataContent(message);
                        requestBean.setDataType(type.toString());
                        requestBean.update(requestBean.getId());
                    }
                }

            } else {
                // 如果查询过程中看到 在另一台设备登录了
                if (code == 1003) {
                    // Code 1003 opens the login conflict screen before onError receives the code.
                    LoginConflictActivity.start(ReadUIKit.getContext());
                }
                onError(code, message);
                if (null != requestBean)
                    requestBean.delete(requestBean.getId());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // This also catches missing keys, malformed JSON, and exceptions thrown from
            // onSuccess, so onError can follow an onSuccess call.
            onError(ResultCode.DEFAULT_ERROR_CODE, e.toString());
            if (null != requestBean)
                requestBean.delete(requestBean.getId());
        }
    }

    public abstract void onSuccess(T object);

    public abstract void onError(int code, String message);
}

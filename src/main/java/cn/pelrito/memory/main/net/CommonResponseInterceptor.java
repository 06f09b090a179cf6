/*
 * Watches every OkHttp response for a few status codes and reacts on the UI side while returning
 * the response unchanged. A 401 shows a single "log in again" dialog. A 406 from user/mobilecode
 * and a 400 from user/updatemobile toast the server's error message when the body is JSON. UI work
 * is posted through a Handler, so the dialog and toasts run on that Handler's thread rather than
 * on the thread running intercept.
 */
package cn.pelrito.memory.main.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.main.utils.CommonUtils;
import cn.pelrito.memory.main.widget.CustomDialog;

import com.lee.upload.network.model.BaseResponse;
import com.lee.upload.utils.GsonUtil;
import com.calvemex.library.utils.ActivitiesManager;
import com.calvemex.library.utils.LogUtils;
import com.calvemex.library.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class CommonResponseInterceptor implements Interceptor {

    private static final String TAG = "CommonResponseInterceptor";

    private Context mContext;
    /**
     * new Handler() binds to the Looper of the thread that builds the interceptor, so that thread
     * must have one.
     */
    private Handler handler;
    /**
     * Set when the login dialog appears and cleared only by one of its two buttons, so repeated
     * 401s while the dialog is up show nothing more.
     */
    private boolean showUnLoginDialog = false;

    public CommonResponseInterceptor(Context context) {
        this.mContext = context;
        handler = new Handler();
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        // The response is always returned as received; every branch below only adds side effects.
        Response response = chain.proceed(chain.request());
        switch (response.code()) {
            case 401:
                // 未登录，提示重新登录
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showUnLoginDialog();
                    }
                });
                break;
            case 406:
                // Request.toString() includes the URL, so the contains check matches against the
                // request path.
                String requestUrl = chain.request().toString();
                if (!CommonUtils.getInstance().isNull(requestUrl)) {
                    if (requestUrl.contains("user/mobilecode")) {
                        // 提示服务端返回的错误信息
                        String respone = response.peekBody(Long.MAX_VALUE).string();
                        if (!CommonUtils.getInstance().isNull(respone) && CommonUtils.getInstance().isJsonFormat(respone)) {
                            final BaseResponse result = GsonUtil.toBean(respone, BaseResponse.class);
                            LogUtils.i(TAG,"code="+result.getErrorCode()+",messsage="+result.getErrorMsg());
                            if (!CommonUtils.getInstance().isNull(result.getErrorMsg())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(result.getErrorMsg());
                                    }
                                });
                            }

                        }
                    }
                }
                break;
            case 400:
                // Same handling as the 406 case, but for user/updatemobile, and the request is
                // also logged first.
                String requestUrlfor = chain.request().toString();
                if (!CommonUtils.getInstance().isNull(requestUrlfor)) {
                    LogUtils.i(TAG,"请求地址="+requestUrlfor);
                    if (requestUrlfor.contains("user/updatemobile")) {
                        // 提示服务端返回的错误信息
                        String respone = response.peekBody(Long.MAX_VALUE).string();
                        if (!CommonUtils.getInstance().isNull(respone) && CommonUtils.getInstance().isJsonFormat(respone)) {
                            final BaseResponse result = GsonUtil.toBean(respone, BaseResponse.class);
                            LogUtils.i(TAG,"code="+result.getErrorCode()+",messsage="+result.getErrorMsg());
                            if (!CommonUtils.getInstance().isNull(result.getErrorMsg())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(result.getErrorMsg());
                                    }
                                });
                            }

                        }
                    }
                }
                break;
        }
        return response;
    }

    /**
     * Runs through the Handler, so the flag is read and written on that Handler's thread.
     */
    private void showUnLoginDialog() {
        if (!showUnLoginDialog) {
            showUnLoginDialog = true;
            // The dialog is attached to whichever activity ActivitiesManager reports as current
            // when the 401 arrives.
            final Activity activity = ActivitiesManager.getInstance().getCurrentActivity();
            CustomDialog.create(activity).setMessage(mContext.getString(R.string.mm_invild_to_login))
                    .setConfirmText(mContext.getString(R.string.mm_go_to_login))
                    .setCancelClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel clears the flag and hands off to Router.startMemory.
                            showUnLoginDialog = false;
                            Router.startMemory(mContext);
                        }
                    })
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirm clears the flag, sends LOGIN to the external callback if one
                            // is registered, then finishes the activity captured when the dialog
                            // was shown.
                            showUnLoginDialog = false;
                            if (Memory.getInstance().getExternalActionCallback() != null) {
                                Memory.getInstance().getExternalActionCallback().onCallback(Constant.ExternalAction.LOGIN);
                            }
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }).show();
        }
    }
}

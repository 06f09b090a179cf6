/*
 * Uploads one file plus seven text fields as a multipart POST through a Retrofit service, using a
 * process-wide singleton that owns a cached thread pool and a main-thread Handler. uploadImage
 * builds the parts and runs the call synchronously on a pool thread. On HTTP success it builds the
 * file's URL from the request fields and posts onUploadSuccess to the main thread. A null
 * response, a non-2xx status or an IOException calls onUploadFail directly on the worker thread.
 * The OkHttp dispatcher and connection pool are static and shared by every client getOkHttpClient
 * builds.
 */
package cn.pelrito.memory.main.utils.upload;

import android.os.Handler;
import android.os.Looper;

import cn.pelrito.memory.main.entity.Upload;

import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.library.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SingleUploadManager {
    private static final String TAG = "SingleUploadManager";
    private static final int MAX_TIME = 60;

    private UploadApi mService;
    private ExecutorService mUploadThread;
    private Handler mHandler;

    private SingleUploadManager() {
        // A cached pool starts a new thread whenever none is idle, so concurrent uploads run in
        // parallel with no cap.
        mUploadThread = Executors.newCachedThreadPool();
        mHandler = new Handler(Looper.getMainLooper());
        getRetrofit();
    }

    public static SingleUploadManager getInstance() {
        // The holder class is initialized on the first call, so creation is lazy and made
        // thread-safe by class initialization.
        return UploadHelperHolder.sInstance;
    }
    private static class UploadHelperHolder {
        private static SingleUploadManager sInstance = new SingleUploadManager();
    }

    private void getRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://app.example/")
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        // Each upload passes an absolute URL through @Url, and that URL takes precedence over the
        // base URL set above.
        mService = retrofit.create(UploadApi.class);
    }

    private static Dispatcher sDispatcher = new Dispatcher();
    private static ConnectionPool sConnectionPool = new ConnectionPool();

    private static OkHttpClient getOkHttpClient() {
        // Connect, read and write may each wait up to MAX_TIME seconds, so a stalled upload can
        // hold its pool thread for about a minute per phase.
        return new OkHttpClient.Builder()
                .connectTimeout(MAX_TIME, TimeUnit.SECONDS)
                .readTimeout(MAX_TIME, TimeUnit.SECONDS)
                .writeTimeout(MAX_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dispatcher(sDispatcher)
                .connectionPool(sConnectionPool)
                .build();
    }

    public void uploadImage(final File file, final String key, final String mimeType, final String folder, final String token,
                            final String user_id, final String pathu, final String name,
                         final SingleUploadListener listener) {
        mUploadThread.execute(new Runnable() {
            @Override public void run() {
                List<MultipartBody.Part> params = new ArrayList<>();
                params.add(getTextPart("key", key));
                params.add(getTextPart("mimeType", mimeType));
                params.add(getTextPart("folder", folder));
                params.add(getTextPart("token", token));
                params.add(getTextPart("user_id", user_id));
                params.add(getTextPart("pathu", pathu));
                params.add(getTextPart("name", name));
                // Parts are sent in list order, so the text fields precede the file.
                params.add(getFilePart(file));

                try {
                    // execute blocks this pool thread until a response or a timeout arrives; an
                    // IOException from it lands in the catch below.
                    Call<BaseResponse<Upload>> call = mService.uploadImage("https://app.example/file/upload/", params);
                    // 发送同步请求
                    Response<BaseResponse<Upload>> response = call.execute();
                    if (response==null) {
                        LogUtils.e(TAG,"uploadImage response == null");
                        if (listener!=null) {
                            listener.onUploadFail();
                        }
                    } else if (response.isSuccessful()) {
                        // Reached for any 2xx status; the body's contents do not affect success
                        // and are only logged.
                        BaseResponse res = response.body() != null ? response.body() : null;
                        // The URL reported to the listener is assembled locally from the request
                        // fields, not read from the server response.
                        final String successUrl = getSuccessUrl(user_id, folder, name, mimeType);
                        LogUtils.i(TAG, "upload image to server success result: "
                                + (res != null ? res.getData() : null) + ",successUrl=" + successUrl);
                        // Success is delivered on the main thread, unlike the failure callbacks,
                        // which run on this worker thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener!=null)
                                    listener.onUploadSuccess(successUrl);
                            }
                        });
                    } else {
                        LogUtils.i(TAG, "upload image server failed");
                        if (listener!=null) {
                            listener.onUploadFail();
                        }
                    }
                } catch (IOException e) {
                    // Network and I/O errors, timeouts included, end here; other exceptions are
                    // not caught.
                    e.printStackTrace();
                    if (listener!=null) {
                        listener.onUploadFail();
                    }
                }
            }
        });
    }

    private MultipartBody.Part getTextPart(String name, String value) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), value);
        // A null filename gives a Content-Disposition carrying only the field name. Its headers
        // are then copied so a Content-Transfer-Encoding header can be added, and the part is
        // rebuilt with the same body.
        MultipartBody.Part part = MultipartBody.Part.createFormData(name, null, requestBody);
        Headers headers = part.headers();
        Headers.Builder builder = headers.newBuilder();
        // 文本字段的Content-Transfer-Encoding设为8bit
        builder.add("Content-Transfer-Encoding", "8bit");

        return MultipartBody.Part.create(builder.build(), requestBody);
    }

    private MultipartBody.Part getFilePart(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The field name is "file" and the filename is the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        Headers headers = part.headers();
        Headers.Builder builder = headers.newBuilder();
        builder.add("Content-Transfer-Encoding", "binary");

        return MultipartBody.Part.create(builder.build(), requestBody);
    }

    /**
     * mimeType fills the extension slot: userId "7", folder "img", name "a1" and mimeType "jpg"
     * give a URL whose path ends in upload/7/img/a1.jpg.
     */
    private String getSuccessUrl(String userId, String folder, String name, String mimeType) {
        // 拼接上传成功后文件的访问地址
        return String.format("https://app.example/upload/%s/%s/%s.%s", userId, folder, name, mimeType);
    }
}

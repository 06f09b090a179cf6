/*
 * Fetches the update XML, parses it into UpdateInfo, decides whether it is newer than the
 * installed build, and offers it in a dialog that can start AppUpdateService. checkUpdate runs the
 * request through OkHttp and posts both success and failure to the main looper through
 * mainHandler, so callbacks may touch views. The no-remind version code in SPUtil is written by
 * the dialog's neutral button. Both checkUpdate and showUpdateDialog read it, and only when isAuto
 * is set.
 */
package com.drarorel.android.nlc.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.service.AppUpdateService;
import com.drarorel.android.nlc.utils.PackageInfoUtil;
import com.drarorel.android.nlc.utils.SPUtil;
import com.drarorel.android.nlc.utils.UrlConstant;
import com.drarorel.android.nlc.widget.CommonDialog;
import com.drarorel.android.nlc.widget.OnMyNegativeListener;
import com.drarorel.android.nlc.widget.OnMyNeutralListener;
import com.drarorel.android.nlc.widget.OnMyPositiveListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the update server's version file (UrlConstant.UpdateUrl.URL_CHECK_UPDATE: an XML file
 * with version_code, version_name and url), offers the new version and starts its download.
 */
public class CheckUpdateManager {
    /** The version code the user asked not to be reminded of at start-up. */
    private static final String SP_NO_REMIND = "version_code_no_remind";
    /**
     * Created on first use under the class lock; the one client and the one handler are shared by
     * every check.
     */
    private static CheckUpdateManager instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface CheckUpdateCallBack {
        void onSuccess(UpdateInfo updateInfo, boolean isHasNewVersion);

        void onFailure(String errMsg);
    }

    public static synchronized CheckUpdateManager getInstance() {
        if (instance == null) {
            instance = new CheckUpdateManager();
        }
        return instance;
    }

    /**
     * Reads the served version; it is new when its code is above the installed one. For the
     * automatic check at start-up (isAuto) a version the user chose not to be reminded of does not
     * count as new. The callback runs on the main thread.
     */
    public void checkUpdate(final boolean isAuto, final CheckUpdateCallBack callBack) {
        Request request = new Request.Builder().url(UrlConstant.UpdateUrl.URL_CHECK_UPDATE).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf turns that into the text "null" instead
                // of passing null on.
                fail(callBack, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Any status outside 2xx fails with its code, for example "HTTP 404", before any
                // parsing.
                if (!response.isSuccessful()) {
                    fail(callBack, "HTTP " + response.code());
                    return;
                }
                final UpdateInfo info;
                try {
                    info = parse(body);
                } catch (Exception e) {
                    fail(callBack, "bad update file: " + e.getMessage());
                    return;
                }
                // Example: served 12, installed 11, stored no-remind 12. A manual check reports
                // new and the automatic one does not. With no-remind 11, both report new.
                final boolean hasNew = info.getVersion_code() > PackageInfoUtil.getVersionCode()
                        && !(isAuto && SPUtil.getInstance().getInt(SP_NO_REMIND) == info.getVersion_code());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(info, hasNew);
                    }
                });
            }
        });
    }

    private void fail(final CheckUpdateCallBack callBack, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * Walks the pull events while keeping the name of the open tag. Text inside version_code,
     * version_name or url sets that field, and other tags are ignored. Only version_code is
     * required.
     */
    private static UpdateInfo parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        UpdateInfo info = new UpdateInfo();
        String tag = null;
        boolean hasCode = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                tag = parser.getName();
            } else if (event == XmlPullParser.END_TAG) {
                // Clearing the tag at each end tag keeps whitespace between elements from being
                // taken as the last element's text.
                tag = null;
            } else if (event == XmlPullParser.TEXT && tag != null) {
                // trim strips surrounding whitespace, so "  12\n" parses as 12; a repeated tag
                // overwrites the earlier value.
                String text = parser.getText().trim();
                if ("version_code".equals(tag)) {
                    info.setVersion_code(Integer.parseInt(text));
                    hasCode = true;
                } else if ("version_name".equals(tag)) {
                    info.setVersion_name(text);
                } else if ("url".equals(tag)) {
                    info.setUrl(text);
                }
            }
        }
        // Without version_code the version cannot be compared with the installed one, so the file
        // is rejected.
        if (!hasCode) {
            throw new IllegalArgumentException("no version_code");
        }
        return info;
    }

    /**
     * Offers the new version: "立即更新" starts the download, "以后再说" closes, and at start-up
     * (isAuto) "不再提醒" stops the offer for this version, which then is not shown again there.
     */
    public void showUpdateDialog(boolean isAuto, final UpdateInfo info, final Context context) {
        // Same test as in checkUpdate: an automatic offer of the version the user silenced returns
        // without any dialog.
        if (isAuto && SPUtil.getInstance().getInt(SP_NO_REMIND) == info.getVersion_code()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(context)
                .setTitleText("发现新版本 " + info.getVersion_name())
                .setMessage("是否下载并安装新版本？")
                .setPositiveButton("立即更新", new OnMyPositiveListener() {
                    @Override
                    public void onClick() {
                        startAppUpdateService(context, info);
                    }
                });
        // The neutral button exists only for the automatic offer; a manual check offers just
        // update and later.
        if (isAuto) {
            dialog.setNeutralButton("不再提醒", new OnMyNeutralListener() {
                @Override
                public void onClick() {
                    // Only this version's code is stored, so a later, higher code no longer
                    // matches and is offered again.
                    SPUtil.getInstance().putInt(SP_NO_REMIND, info.getVersion_code());
                }
            });
        }
        dialog.setNegativeButton("以后再说", new OnMyNegativeListener());
        dialog.show();
    }

    /** Starts the download of the version in AppUpdateService. */
    public void startAppUpdateService(Context context, UpdateInfo info) {
        Intent intent = new Intent(context, AppUpdateService.class);
        // The whole UpdateInfo travels as the "update_info" extra, so AppUpdateService reads the
        // download url from it.
        intent.putExtra("update_info", info);
        context.startService(intent);
    }
}

/*
 * Implements IUserService by turning each user call into a SiteAction or ResourceAction request
 * and relaying the outcome to the caller's RequestCallback, or by handing download work to the
 * download DAO and helper. Login results and the read permission are stored through SPUtil, and
 * logout clears them. A successful login posts a "REFRESH_CHAPTERLIST_UNLOCK" string on the
 * default EventBus. Most network calls send the request with the ReadUIKit context and use the
 * caller's Context only to show a login tip when the server answers with error code 2012. The
 * instance itself holds no state.
 */
package com.sdk.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.download.OpenDownloadListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.LoginEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.download.helper.DownloadManagerHelper;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.sdk.callback.RequestCallback;
import com.sdk.service.CheckUtil;
import com.sdk.service.IUserService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no fields. Every method works only through static helpers, so any instance behaves like any
 * other.
 */
public class UserServiceImpl implements IUserService {
    public UserServiceImpl() {

    }

    @Override
    public void login(String userId, String appToken, String phone, String permission, final RequestCallback<String> callback) {
        // 无账号信息且权限为 "0000" 时直接授予 "0001" 阅读权限
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(appToken) && TextUtils.isEmpty(phone) && "0000".equals(permission)) {
            SPUtil.setReadPermission("0001");
            callback.onSuccess("登录成功");
            // This shortcut posts a plain event, while the network path below posts a sticky one,
            // so here only subscribers registered at this moment receive it.
            EventBus.getDefault().post("REFRESH_CHAPTERLIST_UNLOCK");
            return;
        }
        // Otherwise the credentials go to the server, and the user id and token stored afterwards
        // come from the LoginEty response, not from the arguments.
        SiteAction.login(ReadUIKit.getContext(), userId, appToken, phone,
                new ObjectCallback<LoginEty>() {

                    @Override
                    public void onSuccess(LoginEty ety) {
                        SPUtil.setUserId(ety.getUserId());
                        SPUtil.setAppToken(ety.getAppToken());
                        callback.onSuccess("登录成功");
                        // Stores the caller's permission argument as given, which can also be
                        // "0000" when any of the account fields was present.
                        SPUtil.setReadPermission(permission);
                        // A pending ConstantTools.intent is started once login succeeds. It is
                        // launched from the ReadUIKit context, not from an Activity, so in a new task.
                        if (ConstantTools.intent != null) {
                            ReadUIKit.getContext().startActivity(ConstantTools.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // Posted sticky, so a subscriber that registers after the login finishes
                        // still receives the latest refresh event.
                        EventBus.getDefault().postSticky("REFRESH_CHAPTERLIST_UNLOCK");
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Server errors pass through unchanged and nothing is written, so values
                        // stored by an earlier login stay in place.
                        callback.onFailed(errCode, msg);
                    }
                });
    }

    @Override
    public void logout() {
        // Clears only the locally stored values and makes no server request; the user id is reset
        // to 0 rather than removed.
        SPUtil.setUserId(0L);
        SPUtil.setAppToken("");
        SPUtil.setReadPermission("");
    }


    @Override
    public void setReadPermission(String rp) {
        // Overwrites the stored permission without any check, replacing whatever the last login
        // stored.
        SPUtil.setReadPermission(rp);
    }

    @Override
    public void qryMyBookRack(final int assetsType, final int resType, final RequestCallback<List<ColumnResEty>> callback) {
        // Fetches the whole shelf as a single page (page size Integer.MAX_VALUE, page 1, in the
        // same size-then-index order as the other queries) and filters it on the client.
        ResourceAction.qryMyBookrack(ReadUIKit.getContext(), Integer.MAX_VALUE, 1, new ObjectCallback<CommonResultEty>() {

            @Override
            public void onError(int errCode, String msg) {
                callback.onFailed(errCode, msg);
            }

            @Override
            public void onSuccess(CommonResultEty ety) {
                // A null response or an empty list yields an empty list, so the success callback
                // never receives null.
                if (ety == null || ety.getList() == null || ety.getList().size() == 0) {
                    callback.onSuccess(new ArrayList<ColumnResEty>());
                    return;
                }
                // assetsType 0 returns the list unfiltered, and resType is then ignored.
                if (assetsType == 0) {
                    callback.onSuccess(ety.getList());
                    return;
                }
                // Example: assetsType 1 with resType 3 keeps entries whose resType is 1 and whose
                // resourceInfo type is 3. assetsType 2 keeps resType 2 entries that carry magInfo.
                // Any other assetsType matches neither branch and returns an empty list.
                List<ColumnResEty> entities = new ArrayList<>();
                for (ColumnResEty entity : ety.getList()) {
                    if (entity.getResType() == assetsType) {
                        if (assetsType == 1) {
                            if (entity.getResourceInfo() != null && entity.getResourceInfo().getType() == resType) {
                                entities.add(entity);
                            }
                        } else if (assetsType == 2) {
                            if (entity.getMagInfo() != null) {
                                entities.add(entity);
                            }
                        }
                    }
                }
                callback.onSuccess(entities);
            }
        });
    }

    @Override
    public void qryMyCollect(final Context context, int pageIndex, int pageSize, final RequestCallback<CommonResultEty> callback) {
        // Invalid paging values stop the call here, before any request is sent; what the caller is
        // told then is up to CheckUtil.
        if (!CheckUtil.checkPass(pageIndex, pageSize, callback)) {
            return;
        }
        // ResourceAction takes page size before page index, the reverse of this method's own
        // parameters.
        ResourceAction.qryMyCollect(ReadUIKit.getContext(), pageSize, pageIndex, new ObjectCallback<CommonResultEty>() {

            @Override
            public void onSuccess(CommonResultEty ety) {
                callback.onSuccess(ety);
            }

            @Override
            public void onError(int errCode, String msg) {
                // Error 2012 also shows a login tip built from the caller's context, and the error
                // still reaches the callback afterwards.
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void qryMyCommend(final Context context, int pageIndex, int pageSize, final RequestCallback<CommonResultEty> callback) {
        if (!CheckUtil.checkPass(pageIndex, pageSize, callback)) {
            return;
        }
        ResourceAction.qryMyCommend(ReadUIKit.getContext(), pageSize, pageIndex, new ObjectCallback<CommonResultEty>() {

            @Override
            public void onSuccess(CommonResultEty ety) {
                callback.onSuccess(ety);
            }

            @Override
            public void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void qryMyFootMark(int pageIndex, int pageSize, final RequestCallback<CommonResultEty> callback) {
        if (!CheckUtil.checkPass(pageIndex, pageSize, callback)) {
            return;
        }
        // Unlike the collect, commend and comment queries, failures here show no login tip, which
        // is why no caller Context is taken.
        ResourceAction.qryMyReadRecord(ReadUIKit.getContext(), pageSize, pageIndex, new ObjectCallback<CommonResultEty>() {

            @Override
            public void onSuccess(CommonResultEty ety) {
                callback.onSuccess(ety);
            }

            @Override
            public void onError(int errCode, String msg) {
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void qryMyComment(Context context, int pageIndex, int pageSize, final RequestCallback<CommonResultEty> callback) {
        if (!CheckUtil.checkPass(pageIndex, pageSize, callback)) {
            return;
        }
        // The caller's context is read only in onError, for the tip, and the request itself uses
        // the ReadUIKit context.
        ResourceAction.qryMyComment(ReadUIKit.getContext(), pageSize, pageIndex, new ObjectCallback<CommonResultEty>() {

            @Override
            public void onSuccess(CommonResultEty ety) {
                callback.onSuccess(ety);
            }

            @Override
            public void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void delMyBookRack(final Context context, ColumnResEty ety, final RequestCallback<String> callback) {
        // A shelf entry is removed by its own id, while collections use getCollectId and comments
        // getCommentId, so the entity passed in must come from the matching query.
        ResourceAction.delMyBookrack(ReadUIKit.getContext(), ety.getId(), new TextCallback() {

            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    // The tip text here differs from the one the other methods show for the same
                    // error code.
                    LoginTipUtil.newInstance(context).showLoginTip("请用实名账号或读者卡登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void delMyCollect(final Context context, ColumnResEty ety, final RequestCallback<String> callback) {
        ResourceAction.delMyCollect(ReadUIKit.getContext(), ety.getCollectId(), new TextCallback() {

            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void delMyCommend(final Context context, ColumnResEty ety, final RequestCallback<String> callback) {
        // A recommendation is removed by setting the commend flag to 2 on the resource named by
        // resType and resId. This request uses the caller's context rather than the ReadUIKit one.
        ResourceAction.setCommendFlag(context, ety.getResType(), ety.getResId(), 2, new TextCallback() {
            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void delMyFootMark(ColumnResEty ety, final RequestCallback<String> callback) {
        // Footprint entries are deleted by entity id, and errors show no login tip.
        ResourceAction.delMyReadRecord(ReadUIKit.getContext(), ety.getId(), new TextCallback() {

            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                callback.onFailed(errCode, msg);
            }
        });
    }

    @Override
    public void delMyComment(final Context context, ColumnResEty ety, final RequestCallback<String> callback) {
        // The caller's context is used for the request itself as well as for the tip.
        ResourceAction.delComment(context, ety.getCommentId(), new TextCallback() {

            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }


    @Override
    public List<DownloadEty> getDownloadData(int status, int category) {
        // Passes straight to DownloadDao, which selects tasks by status and category.
        return DownloadDao.getTask(status, category);
    }

    @Override
    public void startDownload(Activity activity, DownloadEty ety, OpenDownloadListener listener) {
        // The Activity and listener go directly to DownloadManagerHelper, and this class keeps no
        // reference to either.
        DownloadManagerHelper.download(activity, ety, listener);

    }

    @Override
    public void pauseDownload(DownloadEty ety) {
        // Pausing is done only by cancelling the task's request.
        DownloadManagerHelper.cancelRequest(ety);
    }

    @Override
    public void deleteDownload(DownloadEty ety, boolean deleteFile) {
        // The request is cancelled first so that no transfer for the task keeps running while the
        // file is removed. When deleteFile is false, only the cancel happens, and no DAO record is
        // removed here in either case.
        pauseDownload(ety);
        if (deleteFile) {
            DownloadManagerHelper.deleteLocalFile(ety);
        }
    }


    @Override
    public void addShare(final Context context, int resType, long resId, int shareChannel, String userId, String articleId, String content, String title, String image, final RequestCallback<String> callback) {
        // Every share field is passed through unchanged, and the caller's context serves both the
        // request and the login tip.
        ResourceAction.addShare(context, resType, resId, shareChannel, userId, articleId, content, title, image, new TextCallback() {
            @Override
            protected void onSuccess(String text) {
                callback.onSuccess(text);
            }

            @Override
            protected void onError(int errCode, String msg) {
                if (errCode == 2012) {
                    LoginTipUtil.newInstance(context).showLoginTip("请使用示例机构账号登录");
                }
                callback.onFailed(errCode, msg);
            }
        });
    }
}

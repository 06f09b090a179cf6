/*
 * Adds a media item to the user's bookshelf or removes it, then asks the server whether the item
 * is now on the shelf. A click listener from addBookClickListener calls addBook. addBook either
 * posts the item to the add endpoint or hands off to deleteBookView. After the server reports
 * success, each path posts a sticky BookEvent and calls isAddBook. isAddBook queries the exists
 * endpoint and passes the answer to refreshAddBookView, which the implementing class supplies. The
 * progress dialog opened in addBook is closed in the add or delete callbacks.
 */
package com.drarorel.android.nlc.interaction;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.event.BookEvent;
import com.drarorel.android.nlc.http.ServerURL;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.CommonUtils;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.utils.ProgressDialogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供读听书城 --- 添加书架
 */
public interface InterAddBook {

    /**
     * 添加书籍
     *
     * @param isNeedLogin 是否需要登录
     * @param itemType    类型来判断插入的参数
     */
    default View.OnClickListener addBookClickListener(final Context context, final MediaSourceBean bean, final String fileType, final int itemType, final boolean isAddBook, final boolean isNeedLogin) {
        // Builds a new listener on each call. The arguments are captured when it is built, so
        // after the shelf state changes a new listener is needed for the next click to take the
        // other branch in addBook.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check applies only when isNeedLogin is set. addBook checks login again
                // itself, so a logged-out click with isNeedLogin false shows a toast instead of
                // this dialog.
                if (isNeedLogin && !LoginDataUtils.isLoginState()) {
                    CommonUtils.showNotLoginAlertDialog(context, context.getString(R.string.login_please));
                    return;
                }
                addBook(context, bean, fileType, isAddBook, itemType);
            }
        };
    }

    /**
     * 查询是否添加书架
     */
    default void isAddBook(String cbid, String fileType) {
        // The body holds only cbid and filetype. filetype is lower-cased as in the other methods,
        // and a null type is sent as an empty string.
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("cbid", cbid);
            rootObject.put("filetype", fileType != null ? fileType.toLowerCase() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("shelftest", "isAddBook: " + rootObject.toString());
        OkHttpUtil.getInstance().posttoo(ServerURL.MEDAIISEXISTBOOK, rootObject.toString(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                Log.d("shelftest", "书架数据 result: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws JSONException when "result" is missing or not a boolean;
                    // that case is only printed. When result is false, refreshAddBookView is not
                    // called.
                    boolean resultBoolean = jsonObject.getBoolean("result");
                    if (resultBoolean) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // optBoolean yields false when "isexist" is absent, so a reply with a data
                        // object but no flag reports the item as not on the shelf.
                        boolean isExist = dataObject.optBoolean("isexist");

                        refreshAddBookView(isExist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * 未加入时加入书架，已加入时移出书架
     */
    default void addBook(final Context context, final MediaSourceBean bean, final String fileType, final boolean isAddBook, final int itemType) {
        // Returns before the dialog is shown, so a logged-out call leaves no dialog open.
        if (LoginDataUtils.isLoginState() == false) {
            Toast.makeText(CountryLibraryApplication.getInstance(), "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialogUtils.showProgressDialog(context, "加载中。。。");
        // isAddBook is the caller's view of the current state: false adds the item, true removes
        // it.
        if (!isAddBook) {
            LogSuperUtil.i("shelftest", "isAddBook--" + isAddBook);
            JSONObject rootObject = new JSONObject();
            try {
                rootObject.put("cbid", bean.getCbid());
                // On the add path fileType is lower-cased without a null check, so the caller has
                // to pass a non-null type here.
                rootObject.put("filetype", fileType.toLowerCase());
                // Optional text fields are replaced with "" when null or empty. With org.json,
                // putting a null value removes the key, so this keeps every key present in the
                // body.
                rootObject.put("chapters", TextUtils.isEmpty(bean.getChapters()) ? "" : bean.getChapters());
                rootObject.put("cbs", TextUtils.isEmpty(bean.getCbs()) ? "" : bean.getCbs());
                rootObject.put("authorname", TextUtils.isEmpty(bean.getAuthorName()) ? "" : bean.getAuthorName());
                rootObject.put("intro", TextUtils.isEmpty(bean.getIntro()) ? "" : bean.getIntro());
                rootObject.put("providetype", bean.getProvideType());
                rootObject.put("freetype", TextUtils.isEmpty(bean.getFreeType()) ? "" : bean.getFreeType());
                rootObject.put("mediatype", bean.getMediaType());
                rootObject.put("coverurl", TextUtils.isEmpty(bean.getCoverUrl()) ? "" : bean.getCoverUrl());
                rootObject.put("title", !TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogSuperUtil.i("shelftest","加入书架参数："+rootObject.toString());
            OkHttpUtil.getInstance().posttoo(ServerURL.MEDAIADDBOOK, rootObject.toString(), new OkHttpUtil.MyOkHttpCallBack() {

                @Override
                public void onSucc(String result) {
                    // The dialog is hidden before parsing, so it closes even if the reply is not
                    // valid JSON.
                    ProgressDialogUtils.hideProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        boolean resultBoolean = jsonObject.getBoolean("result");
                        if (resultBoolean) {
                            // A sticky post keeps the event for subscribers that register after it
                            // is sent.
                            EventBus.getDefault().postSticky(new BookEvent());
                            GetData.sendSourceLog(context, 2, itemType, bean);

                            // Re-queries the server instead of assuming the item was added, so
                            // refreshAddBookView receives the server's state.
                            isAddBook(bean.getCbid(), fileType);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFail(String result) {
                    ProgressDialogUtils.hideProgressDialog();
                    System.out.println(result);
                }
            });
        } else {
            LogSuperUtil.i("shelftest", "isAddBook--" + isAddBook);
            // The removal path; deleteBookView's callbacks hide the dialog opened above.
            deleteBookView(bean.getCbid(), fileType);
        }
    }

    /**
     * 删除书架
     */
    default void deleteBookView(final String cbid, final String fileType) {
        JSONObject rootObject = new JSONObject();
        try {
            rootObject.put("cbid", cbid);
            // A null fileType is put as null, which removes the key, so the body then carries only
            // cbid.
            if (fileType != null) {
                rootObject.put("filetype", fileType.toLowerCase());
            } else {

                rootObject.put("filetype", fileType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtil.getInstance().posttoo(ServerURL.MEDAIDELETEBOOK, rootObject.toString(), new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                System.out.println(result);
                ProgressDialogUtils.hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean resultBoolean = jsonObject.getBoolean("result");
                    if (resultBoolean) {
                        // Same sequence as after adding: notify subscribers, then fetch the real
                        // shelf state.
                        EventBus.getDefault().postSticky(new BookEvent());
                        isAddBook(cbid, fileType);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                ProgressDialogUtils.hideProgressDialog();
            }
        });
    }

    /**
     * Receives the isexist flag from the server, and only when the exists query returns result
     * true.
     */
    void refreshAddBookView(boolean isAddBook);
}

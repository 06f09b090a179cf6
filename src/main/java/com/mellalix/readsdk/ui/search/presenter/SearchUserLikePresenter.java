/*
 * Fetches one page of the user's guess-you-like resources through ResourceAction and forwards the
 * result entity to an IUserLikeView.
 */
package com.mellalix.readsdk.ui.search.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.search.view.IUserLikeView;

/*
 * 猜你喜欢逻辑
 */
public class SearchUserLikePresenter {

    private Context context;
    private IUserLikeView<CommonResultEty> view;

    public SearchUserLikePresenter(Context context, IUserLikeView<CommonResultEty> view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 查询用户曾经阅读的资源列表
     *
     * @param pageSize
     * @param pageNum
     */
    public void getUserLike(int pageSize, int pageNum) {
        // getUserLike takes pageSize first, but ResourceAction receives pageNum first, so callers
        // must pass the size before the number.
        ResourceAction.qryReadUserLikeList(context, pageNum, pageSize, new ObjectCallback<CommonResultEty>() {
            @Override
            public void onSuccess(CommonResultEty data) {
                // An empty list still counts as success. Only a null payload is reported as a
                // failure, using code -1 and an empty message.
                if (data != null) {
                    view.getUserLikeSuccess(data);
                } else {
                    view.getUserLikeFail(-1, "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.getUserLikeFail(code, msg);
            }
        });
    }

}

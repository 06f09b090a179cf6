/*
 * Sends a user-written question for one category, together with the cached user's id and token.
 * The new question returned by the server goes straight to the view. Without a cached user, it
 * starts login and sends nothing.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.entity.AddQuestion;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.AddQuestionContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

/**
 * Sends an own question of a category to the server (config/addquestion), which gives its id.
 */
public class AddQuestionPresenter extends AddQuestionContract.Presenter {
    private Context mContext;

    public AddQuestionPresenter(Context context, AddQuestionContract.View view) {
        super(view);
        mContext = context;
    }

    @Override
    public void addQuestion(int categoryId, String question) {
        // Read on every call, so a login or logout between calls is reflected.
        UserInfo userInfo = UserModel.getUserInfo(mContext);
        // If no user is cached, it goes to login instead of sending a request with no id or token.
        if (userInfo == null) {
            UserModel.toLogin();
            return;
        }
        // The user id and category id go out as decimal strings; for example, category 3 becomes
        // "3". The token comes from the same cached UserInfo.
        MainRequestBuilder.getInstance(mContext).apiService()
                .addQuestion(String.valueOf(userInfo.id), userInfo.token, question, String.valueOf(categoryId))
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<AddQuestion>() {
                    @Override
                    public void onSuccess(AddQuestion data) {
                        // The AddQuestion result is passed on unchanged; failures stay with the
                        // base observer.
                        mView.addQuestionSuccess(data);
                    }
                });
    }
}

/*
 * Requests an SMS code for a phone number and binds the phone with that code, each through its own
 * request with the loading scheduler and lifecycle binding. It also runs a per-second countdown
 * that the view shows before offering a new code. Nothing here starts the countdown when a code is
 * sent; the view decides when to call countDown. The view's reGetVerifyCode is reached both when
 * the countdown ends and when its timer fails.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.activity.BindPhoneContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Presenter that asks the server to send an SMS code, counts down until another may be asked for,
 * and binds the phone number with the code.
 */
public class BindPhonePresenter extends BindPhoneContract.Presenter {
    /**
     * Seconds to wait before the code may be asked for again.
     */
    private static final int COUNT_DOWN_SECONDS = 60;
    /**
     * Shared request builder fetched once, at construction.
     */
    private MainRequestBuilder requestBuilder;

    public BindPhonePresenter(Context context, BindPhoneContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    /**
     * sign and timeStamp are passed through untouched; they are not computed here.
     */
    @Override
    public void getVerifyCode(String phone, String sign, String timeStamp) {
        requestBuilder.apiService()
                .getMobileCode(phone, sign, timeStamp)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.getVerifyCodeSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Calls the base failure handling before telling the view, unlike
                        // bindPhone, which skips it.
                        super.onFailure(code, message);
                        mView.getVerifyCodeFail();
                    }
                });
    }

    /**
     * The timer's subscription is registered through addSubscribe, not through the view's
     * lifecycle binding used by the requests.
     */
    @Override
    public void countDown() {
        // Shows 60, 59, ... 1, then lets the view ask again.
        addSubscribe(Flowable.intervalRange(0, COUNT_DOWN_SECONDS, 0, 1, TimeUnit.SECONDS)
                .compose(NetWorkUtils.<Long>ioUiObservable())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long passed) throws Exception {
                        // passed runs from 0 to 59, and int minus Long gives a long: at passed 0
                        // it shows "60", and at passed 59 it shows "1".
                        mView.countDownDisplay(String.valueOf(COUNT_DOWN_SECONDS - passed));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed timer also reopens the request, so the view is not left
                        // waiting.
                        mView.reGetVerifyCode();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once, after the emission at 59 seconds completes the range.
                        mView.reGetVerifyCode();
                    }
                }));
    }

    @Override
    public void bindPhone(String phone, String code) {
        // The phone and code are sent as entered, with no checks here.
        requestBuilder.apiService()
                .updateMobile(phone, code)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.bindPhoneSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // The base onFailure is not called; bindPhoneFail is the only reaction.
                        mView.bindPhoneFail();
                    }
                });
    }
}

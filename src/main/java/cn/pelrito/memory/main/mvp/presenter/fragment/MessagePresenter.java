/*
 * Handles the message list, marking a message as read, and the unread-message count. The list is
 * paged with a counter that is reset or advanced from the load state. The unread count does not go
 * to the view: it is posted as a MsgEvent on the bus, so any subscriber can update its badge.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.MessageItem;
import cn.pelrito.memory.main.entity.MsgCount;
import cn.pelrito.memory.main.event.MsgEvent;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.fragment.MessageContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

public class MessagePresenter extends MessageContract.Presenter {

    private MainRequestBuilder requestBuilder;
    private int page = 0;
    /**
     * Passes a null view upward; of this class's methods, only getMsgUnReadCount never reads
     * mView, and the other two call it.
     */
    public MessagePresenter(Context context) {
        super(null);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }
    public MessagePresenter(Context context, MessageContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);

    }

    @Override
    public void loadMessage(final int laodState) {
        // load states 0 and 1 restart from the first page, any other state loads the next page
        if (laodState == Constant.LoadState.FIRST_LOAD || laodState == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            // Each load-more call moves one page further, so after a first load (page 0) two more
            // calls ask for pages 1 and 2.
            page++;
        }
        requestBuilder.apiService()
                .loadMessageList(page)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<MessageItem>>() {
                    @Override
                    public void onSuccess(int currentCount, int totalCount, List<MessageItem> weatherItems) {
                        mView.showMessages(laodState, totalCount, weatherItems);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void getMsgUnReadCount() {
        // Without a logged-in user no request is made and no MsgEvent is posted.
        if (!UserModel.isLogin()) {
            return;
        }
        // There is no loading scheduler or lifecycle binding here, so this call runs without a
        // view and is not tied to one.
        requestBuilder.apiService()
                .getMsgUnReadCount()
                .compose(NetWorkUtils.ioUiObservable())
                .subscribe(new BaseFlowableResponseObserver<MsgCount>() {
                    @Override
                    public void onSuccess(MsgCount msgCount) {
                        // A null body counts as zero unread, so subscribers always get an event
                        // after a successful response.
                        if (msgCount != null) {
                            RxBus.getDefault().post(new MsgEvent(msgCount.count));
                        } else {
                            RxBus.getDefault().post(new MsgEvent(0));
                        }
                    }

                    // Left empty on purpose so the default failure handling is skipped; a failed
                    // count request posts nothing.
                    @Override
                    public void onFailure(String code, String message) {
                    }
                });
    }

    @Override
    public void readMessage(final MessageItem msg) {
         requestBuilder.apiService()
                 .readMessage(msg == null ? -1 : msg.id)
                 .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                 .compose(mView.bindLifecycle())
                 .subscribe(new BaseFlowableResponseObserver<Object>() {
                     @Override
                     public void onSuccess(Object weatherItems) {
                        mView.readMsgCompleted(msg);
                     }

                     @Override
                     public void onFailure(String code, String message) {
                         super.onFailure(code, message);
                     }
                 });
    }
}

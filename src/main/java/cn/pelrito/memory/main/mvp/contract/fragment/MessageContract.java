/*
 * Declares the view and presenter pair for the message list. The presenter pages messages with
 * loadMessage, marks one read with readMessage, and queries the unread count.
 */
package cn.pelrito.memory.main.mvp.contract.fragment;

import cn.pelrito.memory.main.entity.MessageItem;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The user's messages, their read marks and the unread count.
 */
public interface MessageContract {

    interface View extends BaseView {
        void showMessages(int loadType, int totalCount, List<MessageItem> messages);
        /**
         * Receives the message that was marked read, so the view can update that one item.
         */
        void readMsgCompleted(MessageItem message);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadMessage(int loadType);
        /**
         * Only this presenter method has no matching callback on View in this contract.
         */
        public abstract void getMsgUnReadCount();
        public abstract void readMessage(MessageItem message);
    }
}

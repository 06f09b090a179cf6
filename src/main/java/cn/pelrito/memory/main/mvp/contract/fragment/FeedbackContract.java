/*
 * Declares the view and presenter pair for the feedback form. The content and contact details go
 * to submitFeedback, and the view hears back only on success.
 */
package cn.pelrito.memory.main.mvp.contract.fragment;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Sends the user's feedback.
 */
public interface FeedbackContract {

    interface View extends BaseView {
        void feedbackSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * contactTypeName is passed as text, not as a numeric type.
         */
        public abstract void submitFeedback(String content, String contacts, String contactTypeName);
    }
}

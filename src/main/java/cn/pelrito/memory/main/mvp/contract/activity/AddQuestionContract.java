package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.AddQuestion;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Adding an own interview question under a question category on the server.
 */
public interface AddQuestionContract {

    interface View extends BaseView {
        /**
         * Gets the question as the server returned it.
         */
        void addQuestionSuccess(AddQuestion question);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * categoryId is the question category the new question goes under.
         */
        public abstract void addQuestion(int categoryId, String question);
    }
}

/*
 * Couples the interview picker and its presenter: getInterviews loads a page, passing the deleted
 * flag along, and showResources hands back that page with the total count.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.MineResource;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The stored interview resources, paged, for building an interview project.
 */
public interface InterviewContract {

    interface View extends BaseView {
        /**
         * requestType comes back with the page so the view can tell which load it answers.
         */
        void showResources(int requestType, int total, List<MineResource> resources);
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getInterviews(int requestType, boolean deleted);
    }
}

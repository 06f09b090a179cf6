/*
 * Declares the view and presenter pair for saving a photo or interview project locally. The view
 * passes a whole MineResource to saveProject and is told through saveCompleted when it is stored.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.MineResource;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * Saving a project (photo or interview) in the local database.
 */
public interface ProjectContract {

    interface View extends BaseView {
        void showProjects(int loadState, int total, List<MineResource> projects);

        void saveCompleted();

        void modifyCompleted();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * The presenter answers a finished save with View.saveCompleted.
         */
        public abstract void saveProject(MineResource project);
    }
}

package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.MineResource;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * A saved project's detail: publish it once its files are uploaded, save an edit, delete it.
 */
public interface UploadProjectContract {

    interface View extends BaseView {
        /**
         * Each of the three actions has its own completion callback.
         */
        void uploadProjectSuccess();

        void deleteProjectSuccess();

        void saveCompleted();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * Publishing needs the project's files to be uploaded first.
         */
        public abstract void uploadProject(MineResource project);

        public abstract void saveProject(MineResource project);

        public abstract void deleteProject(MineResource project);
    }
}

package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * Adding a photo resource: the named photos are stored as one local resource.
 */
public interface AddPhotoContract {

    interface View extends BaseView {
        /**
         * Called once the named photos have been stored.
         */
        void savePhotoComplete();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        /**
         * name labels the resource, and paths are the photo files stored under it.
         */
        public abstract void savePhotos(String name, List<String> paths);
    }
}

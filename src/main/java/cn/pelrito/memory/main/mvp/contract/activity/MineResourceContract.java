/*
 * Couples the user's resource list and its presenter: getMineResources loads a page by type and
 * sort, echoing loadState back through showResources, and deleteMineResources reports through
 * deleteCompleted.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.MineResource;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The user's own local resources (photo resources and interviews): paged list and delete.
 */
public interface MineResourceContract {

    interface View extends BaseView {
        void showResources(int loadState, int total, List<MineResource> resources);

        void deleteCompleted();
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getMineResources(int loadState, int resourceType, int sort);

        /**
         * Deletes by resource id, with the type given as a string, unlike the int type used for
         * loading.
         */
        public abstract void deleteMineResources(int resourceId, String resourceType);
    }
}

/*
 * Declares the view and presenter pair for the collected-talks list. The view asks for one load at
 * a time through myCollecion and gets pages back through showCollection.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.Talk;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The talks the user has collected, page by page.
 */
public interface MyCollectionContract {

    interface View extends BaseView {
        /**
         * Each result carries the load type and the total count along with this page's talks.
         */
        void showCollection(int loadType, int totalCount, List<Talk> talks);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void myCollecion(int loadType);
    }
}

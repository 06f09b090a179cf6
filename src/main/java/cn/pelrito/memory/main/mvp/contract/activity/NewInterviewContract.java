/*
 * Declares the view and presenter pair for the interviewee profile pickers. The view calls
 * initData once, then reads the job and city lists from the presenter instead of receiving
 * callbacks.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import cn.pelrito.memory.main.entity.CommonConfig;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The interviewee's profile: the job and city configs its pickers offer.
 */
public interface NewInterviewContract {

    interface View extends BaseView {
    }

    abstract class Presenter extends BasePresenter<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void initData();

        public abstract List<CommonConfig> getMainJobs();

        public abstract List<CommonConfig> getMainCities();

        /**
         * The city list fills in later than the jobs, so callers check this flag before using
         * getMainCities; until then that list can be null.
         */
        public abstract boolean isMainCitiesLoaded();
    }
}

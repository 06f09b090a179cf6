/*
 * Declares the view and presenter pair for the category screen. It loads two levels: the category
 * list through loadClassify and showClassify, then one category's talks through loadClassifyTalks
 * and showClassifyTalks.
 */
package cn.pelrito.memory.main.mvp.contract.fragment;

import cn.pelrito.memory.main.entity.TagTalk;
import cn.pelrito.memory.main.entity.Talk;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The talk categories and the talks under one category.
 */
public interface ClassifyContract {

    interface View extends BaseView {
        void showClassify(int loadType, int totalCount, List<TagTalk> classifies);
        void showClassifyTalks(int loadType, int totalCount, List<Talk> talks);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadClassify(int loadType);
        /**
         * tagId selects which category's talks to load; both loads are paged by loadType.
         */
        public abstract void loadClassifyTalks(int loadType, int tagId);
    }
}

/*
 * Declares the view and presenter pair for the hot-talks page. Banner ads and the paged talk list
 * load separately, each with its own view callback.
 */
package cn.pelrito.memory.main.mvp.contract.fragment;

import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TitleTalk;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

import java.util.List;

/**
 * The hot talks page: the banner ads and the talk list.
 */
public interface HotTalkContract {

    interface View extends BaseView {
        /**
         * Ads arrive as Talk items, while the list below them uses TitleTalk.
         */
        void showHotAds(List<Talk> ads);
        void showHotTalks(int loadType, int totalCount, List<TitleTalk> titleTalks);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void loadHotAds();
        public abstract void loadHotTalks(int loadType);
    }
}

/*
 * Hosts the store's two pages as children in one container and switches between them by hiding one
 * and showing the other, never replacing them, so each keeps its state. The pages and the search
 * helper are created in initDataBeforeView, before the views exist. Their callbacks all pass
 * straight to StoreHomeFragementInterface, so the host must set that interface before the user can
 * search or open anything. showPage keeps the tab selection and the pages' visibility hints in
 * step with the page shown.
 */
package com.bratevel.phone.fragment.bookstore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.SearchUtil;

/**
 * Store home: the recommendations and the categories, one at a time under two tabs, with the
 * online search in the title bar. What the pages open is handed out through
 * StoreHomeFragementInterface.
 */
public class StoreHomeFragement extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the host; every forward calls it without a null check.
     */
    private StoreHomeFragementInterface storeHomeFragementInterface;
    private RecommendFragment recommendFragment;
    private CategoryFragement categoryFragement;
    private SearchUtil searchUtil;

    /**
     * Callbacks the host implements to open the screens that the pages and the search ask for.
     */
    public interface StoreHomeFragementInterface {
        void outShowSearchFragment(String keyword);

        void outShowMoreFragment(String name, String moreUrl, String issueType);

        void outShowDetailFragment(String type, String id);

        void outShowCategorySubFragment(String title, String type, String categoryId);

        void outOpenAppBrowser(String url);
    }

    public void setStoreHomeFragementInterface(StoreHomeFragementInterface storeHomeFragementInterface) {
        this.storeHomeFragementInterface = storeHomeFragementInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_store_home, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initDataBeforeView() {
        super.initDataBeforeView();
        // A submitted keyword goes straight to the host as a search screen.
        searchUtil = new SearchUtil(act, 1) {
            @Override
            protected void doSearch(String key) {
                storeHomeFragementInterface.outShowSearchFragment(key);
            }
        };
        // Created here but added to the container only later: in initRootView for the
        // recommendations, and on the first tab tap for the categories.
        recommendFragment = new RecommendFragment();
        recommendFragment.setRecommendFragmentInterface(new RecommendFragment.RecommendFragmentInterface() {
            @Override
            public void showDetailFragment(String issueType, String id) {
                storeHomeFragementInterface.outShowDetailFragment(issueType, id);
            }

            @Override
            public void showMoreFragment(String title, String moreUrl, String issueType) {
                storeHomeFragementInterface.outShowMoreFragment(title, moreUrl, issueType);
            }

            @Override
            public void openAppBrowser(String url) {
                storeHomeFragementInterface.outOpenAppBrowser(url);
            }
        });
        categoryFragement = new CategoryFragement();
        categoryFragement.setCategoryFragementInterface(new CategoryFragement.CategoryFragementInterface() {
            @Override
            public void showCategorySubFragment(String title, String type, String categoryId) {
                storeHomeFragementInterface.outShowCategorySubFragment(title, type, categoryId);
            }
        });
    }

    @Override
    protected void initRootView() {
        super.initRootView();
        findViewById(R.id.fr_store_home_recommend_tv).setOnClickListener(this);
        findViewById(R.id.fr_store_home_category_tv).setOnClickListener(this);
        findViewById(R.id.title_right_iv).setOnClickListener(this);
        // the categories come in when first shown: a hidden page is not laid out, and its first
        // refresh (PullToRefreshView.openView) does nothing before
        getChildFragmentManager().beginTransaction()
                .add(R.id.fr_store_home_content_fl, recommendFragment)
                .commit();
        // told once laid out: its refresh (PullToRefreshView.openView) does nothing before
        rootView.post(new Runnable() {
            @Override
            public void run() {
                recommendFragment.setUserVisibleHint(true);
            }
        });
        // The tab state starts on recommendations to match the one page added.
        findViewById(R.id.fr_store_home_recommend_tv).setSelected(true);
    }

    /**
     * Example: the first tap on categories finds it not added, so it is added to the container
     * while recommendations are hidden; later taps only show and hide.
     */
    private void showPage(Fragment show, Fragment hide) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The other page may not be in the container yet (categories before its first tap), so it
        // is hidden only when it is.
        if (hide.isAdded()) {
            transaction.hide(hide);
        }
        (show.isAdded() ? transaction.show(show) : transaction.add(R.id.fr_store_home_content_fl, show)).commit();
        // the pages refresh from the server only once told they are the one shown
        show.setUserVisibleHint(true);
        hide.setUserVisibleHint(false);
        // Both tabs are set every time, so exactly one stays selected whichever tab was tapped,
        // even the one already shown.
        findViewById(R.id.fr_store_home_recommend_tv).setSelected(show == recommendFragment);
        findViewById(R.id.fr_store_home_category_tv).setSelected(show == categoryFragement);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // the pages do not get onHiddenChanged on their own when this one is hidden or shown, so
        // it is forwarded, as BaseBookStoreFragment does
        if (recommendFragment != null && recommendFragment.isAdded()) {
            recommendFragment.onHiddenChanged(hidden);
        }
        if (categoryFragement != null && categoryFragement.isAdded()) {
            categoryFragement.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fr_store_home_recommend_tv) {
            showPage(recommendFragment, categoryFragement);
        } else if (id == R.id.fr_store_home_category_tv) {
            showPage(categoryFragement, recommendFragment);
        } else if (id == R.id.title_right_iv) {
            // Opens the search popup; a search made there ends in doSearch above.
            searchUtil.showSearchPw();
        }
    }
}

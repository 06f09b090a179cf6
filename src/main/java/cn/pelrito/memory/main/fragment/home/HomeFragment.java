/*
 * Hosts three title pages in a view pager inside the home screen and lets the presenter switch
 * between them. The pages are created once with the fragment and handed to a pager adapter on the
 * child fragment manager when the view is first built. selectItem moves the pager to a given page
 * and ignores calls that come before the binding is set or that give an index outside the list.
 * The title bar posts the menu-toggle event or opens search.
 */
package cn.pelrito.memory.main.fragment.home;

import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmHomeBinding;
import cn.pelrito.memory.main.adapter.TitleFragmentPagerAdapter;
import cn.pelrito.memory.main.event.StringEvent;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.mvp.contract.fragment.HomeContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.HomePresenter;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.common.base.fragment.BaseFragment;
import com.calvemex.widget.view.CommonTitleBar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home page of the drawer: a pager of the hot talks, the categories and the user's own page
 * (HomeViewPagerEvent selects one); the title bar opens the menu and the search.
 */
public class HomeFragment extends BaseFragment<HomePresenter, FragmentMmHomeBinding> implements HomeContract.View {

    /**
     * List order fixes the page indexes: 0 hot talks, 1 categories, 2 mine; selectItem uses these
     * positions.
     */
    private final ArrayList<BaseTitleFragment> pages = new ArrayList<BaseTitleFragment>(Arrays.asList(
            new HotTalkFragment(), new ClassifyFragment(), new MineFragment()));

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_home;
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(getContext(), this);
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button toggles the menu, 3: right button opens the search
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    RxBus.getDefault().post(StringEvent.HOME_SLIDINGMENU_TOGGLE);
                } else if (action == CommonTitleBar.ACTION_RIGHT_TEXT) {
                    Router.startToSearch(getContext());
                }
            }
        });
        // The limit equals the page count, so all three pages are kept while swiping between them.
        mBinding.contentVp.setOffscreenPageLimit(pages.size());
        mBinding.contentVp.setAdapter(new TitleFragmentPagerAdapter(getChildFragmentManager(), pages));
    }

    @Override
    public void selectItem(int index) {
        // The null check covers a call that arrives before the binding is set; with three pages
        // only 0, 1 and 2 move the pager, so 3 or -1 is dropped.
        if (mBinding != null && index >= 0 && index < pages.size()) {
            mBinding.contentVp.setCurrentItem(index);
        }
    }
}

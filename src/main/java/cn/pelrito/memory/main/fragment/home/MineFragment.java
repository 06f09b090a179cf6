/*
 * Hosts two tabs, the user's memories and then resources, in a ViewPager bound to a tab layout,
 * plus an add menu toggled by the add button. All setup waits for onLazyInitView, which is why
 * selectItem checks that the binding exists.
 */
package cn.pelrito.memory.main.fragment.home;

import android.view.View;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmHomeMineBinding;
import cn.pelrito.memory.main.adapter.TitleFragmentPagerAdapter;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.mvp.contract.fragment.MineContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.MinePresenter;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * Home page "mine": tabs over the user's published talks and own resources (MineViewPagerEvent
 * selects one); the add button opens the menu to add photos (a new resource) or create an interview
 * project.
 */
public class MineFragment extends BaseTitleFragment<MinePresenter, FragmentMmHomeMineBinding> implements MineContract.View, View.OnClickListener {

    /**
     * This order fixes the indexes selectItem accepts: 0 for memories, 1 for resources.
     */
    private final ArrayList<BaseTitleFragment> pages = new ArrayList<BaseTitleFragment>(Arrays.asList(
            new MineMemoryFragment(), new MineResourceFragment()));

    @Override
    public String getPageTitle() {
        return getString(R.string.mm_home_mine);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_home_mine;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter(getContext(), this);
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        // The child fragment manager is used because the pages are nested inside this fragment.
        mBinding.mineVp.setAdapter(new TitleFragmentPagerAdapter(getChildFragmentManager(), pages));
        mBinding.mineTab.setupWithViewPager(mBinding.mineVp);
        mBinding.newAddImg.setOnClickListener(this);
        mBinding.markView.setOnClickListener(this);
        mBinding.newPicImg.setOnClickListener(this);
        mBinding.newVideoImg.setOnClickListener(this);
        // Starts closed, since onClick reads the menu's state from markView's visibility.
        showAddMenu(false);
    }

    private void showAddMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mBinding.markView.setVisibility(visibility);
        mBinding.newPicImg.setVisibility(visibility);
        mBinding.newVideoImg.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click closes the menu, except a tap on the add button while it is closed, which
        // opens it. Add with the menu hidden shows it, and add again or a tap on the mark hides
        // it. A tap on an entry hides the menu before that entry's screen starts.
        showAddMenu(id == R.id.new_add_img && mBinding.markView.getVisibility() != View.VISIBLE);
        if (id == R.id.new_pic_img) {
            Router.startAddPhotoActivity(getContext());
        } else if (id == R.id.new_video_img) {
            Router.createInterviewProject(getContext());
        }
    }

    @Override
    public void selectItem(int index) {
        // Ignored before the view is built and for indexes outside the two pages.
        if (mBinding != null && index >= 0 && index < pages.size()) {
            mBinding.mineVp.setCurrentItem(index);
        }
    }
}

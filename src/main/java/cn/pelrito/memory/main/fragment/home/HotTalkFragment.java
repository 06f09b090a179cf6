/*
 * Builds the hot page: onLazyInitView wires the list, the refresh layout, the banner and the add
 * menu, then asks HotTalkPresenter for the ads and the first page of talks. The presenter answers
 * through showHotAds and showHotTalks, which fill the data-binding variable and the adapter and
 * end the refresh layout's loading state. Pull-to-refresh reloads both the ads and the talks,
 * while load-more asks only for the next page of talks. The add menu is four views that are shown
 * or hidden together and toggled from onClick.
 */
package cn.pelrito.memory.main.fragment.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.databinding.FragmentMmHomeHotBinding;
import cn.pelrito.memory.main.adapter.HotTalkAdapter;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TitleTalk;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.mvp.contract.fragment.HotTalkContract;
import cn.pelrito.memory.main.mvp.presenter.fragment.HotTalkPresenter;
import cn.pelrito.memory.main.view.variable.HotTalkVariable;
import cn.pelrito.memory.main.widget.CirculatoryViewPager;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Home page "hot": the banner of ads (a tap opens the ad's talk) above the hot talks grouped under
 * titles; the add button opens the menu to upload photos or start an interview.
 */
public class HotTalkFragment extends BaseTitleFragment<HotTalkPresenter, FragmentMmHomeHotBinding> implements HotTalkContract.View, View.OnClickListener {

    /**
     * Binding variable holding the ad list and the visibility of the banner and the list. It is
     * created in fillBindingVariables, so presenter callbacks that touch it need that step to have
     * run first.
     */
    private HotTalkVariable hotTalkVariable;
    /**
     * Created in onLazyInitView with no data; showHotTalks replaces or extends its rows.
     */
    private HotTalkAdapter adapter;

    @Override
    public String getPageTitle() {
        return getString(R.string.mm_home_hot);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_home_hot;
    }

    @Override
    public HotTalkPresenter createPresenter() {
        return new HotTalkPresenter(getContext(), this);
    }

    @Override
    protected void fillBindingVariables(FragmentMmHomeHotBinding binding) {
        super.fillBindingVariables(binding);
        // The same object is bound to the layout and kept in the field, so changes made later in
        // showHotAds reach the views through binding.
        binding.setHotTalk(hotTalkVariable = new HotTalkVariable());
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        mBinding.hotTalkListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; rows arrive only through showHotTalks.
        adapter = new HotTalkAdapter(getContext(), null);
        mBinding.hotTalkListView.setAdapter(adapter);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more leaves the banner alone and asks only for the next page of talks.
                mPresenter.loadHotTalks(Constant.LoadState.LOAD_MORE);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the banner as well as the talks, and uses REFRESH so the talk
                // list is replaced rather than extended.
                mPresenter.loadHotAds();
                mPresenter.loadHotTalks(Constant.LoadState.REFRESH);
            }
        });
        // the ads are talks: a tap opens the talk, as a tap on a hot talk does
        mBinding.circulatorVp.setPageItemClickListener(new CirculatoryViewPager.PageItemClickListenner<Talk>() {
            @Override
            public void click(int position, Talk talk) {
                Router.gotoTalkDetail(getContext(), talk.id);
            }
        });
        // All five views share onClick: the add button toggles the menu, while the mask and the
        // three entries close it.
        mBinding.newAddImg.setOnClickListener(this);
        mBinding.markView.setOnClickListener(this);
        mBinding.picUploadTv.setOnClickListener(this);
        mBinding.newInterviewTv.setOnClickListener(this);
        mBinding.continueInterviewTv.setOnClickListener(this);
        // The menu starts closed, whatever the layout declares.
        showAddMenu(false);
        // The first load sends both requests at once; their answers may come in either order
        // because they update separate views.
        mPresenter.loadHotAds();
        mPresenter.loadHotTalks(Constant.LoadState.FIRST_LOAD);
    }

    private void showAddMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mBinding.markView.setVisibility(visibility);
        mBinding.picUploadTv.setVisibility(visibility);
        mBinding.newInterviewTv.setVisibility(visibility);
        mBinding.continueInterviewTv.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a tap on the add button while the mask is hidden opens the menu; every other tap,
        // including a second tap on the add button, closes it. For example, tapping new_add_img
        // with the menu closed shows it, and tapping pic_upload_tv then hides it and also starts
        // the new project screen.
        showAddMenu(id == R.id.new_add_img && mBinding.markView.getVisibility() != View.VISIBLE);
        if (id == R.id.pic_upload_tv) {
            Router.startNewProjectActivity(getContext());
        } else if (id == R.id.new_interview_tv) {
            Router.startNewInterviewActivity(getContext(), false, null);
        } else if (id == R.id.continue_interview_tv) {
            Router.createInterviewProject(getContext());
        }
    }

    @Override
    public void showHotAds(List<Talk> ads) {
        // The list is cleared first so a null or empty answer leaves no old ads, and the banner is
        // then hidden because hotAds is empty.
        hotTalkVariable.hotAds.clear();
        if (ads != null) {
            hotTalkVariable.hotAds.addAll(ads);
        }
        hotTalkVariable.hotAdVisible.set(hotTalkVariable.hotAds.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showHotTalks(int loadType, int totalCount, List<TitleTalk> titleTalks) {
        // 2 appends a page, 0 and 1 replace the list
        if (loadType == Constant.LoadState.LOAD_MORE) {
            adapter.addDatas(titleTalks);
        } else {
            adapter.setDatas(titleTalks);
        }
        // Visibility follows the adapter's size after the change, so an empty load-more page keeps
        // an already filled list visible.
        hotTalkVariable.hotTalksVisible.set(adapter.getDataSize() > 0 ? View.VISIBLE : View.GONE);
        // Ends whichever indicator is running, the refresh header or the load-more footer.
        mBinding.refreshLayout.closeHeaderOrFooter();
        // Once the loaded rows reach the server's total, load-more is turned off. For example,
        // with totalCount 25, 20 rows keep it on and 25 rows end it.
        if (adapter.getDataSize() >= totalCount) {
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}

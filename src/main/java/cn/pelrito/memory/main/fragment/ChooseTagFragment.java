/*
 * Fragment listing the child tags of one parent CommonConfig and letting the user pick up to five
 * of them. The parent travels in the arguments, while the title and the shared selection holder
 * are set through chained setters. When the view is built, the children are fetched from a
 * ConfigModel and marked selected where the holder already lists them. They are then shown in a
 * TagAdapter whose limiter writes each accepted add or remove back to the holder under the parent
 * id.
 */
package cn.pelrito.memory.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.FragmentMmChooseTagBinding;
import cn.pelrito.memory.main.adapter.TagAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.IChooseConfigs;
import cn.pelrito.memory.main.model.IChooseLimiter;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class ChooseTagFragment extends BaseTitleFragment<BasePresenter, FragmentMmChooseTagBinding> {

    private TagAdapter tagAdapter;
    private ConfigModel tagModel;
    private String title;
    private CommonConfig parentTag;
    private IChooseConfigs choosedConfigsImp;

    /**
     * Stores the parent under "common_config", the key onCreate reads back.
     */
    public static ChooseTagFragment newInstance(CommonConfig parentTag) {

        ChooseTagFragment fragment = new ChooseTagFragment();

        Bundle args = new Bundle();
        args.putSerializable("common_config", parentTag);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.parentTag = (CommonConfig) getArguments().getSerializable("common_config");
        }
        tagModel = new ConfigModel(getContext(), "tag");
    }

    /**
     * Kept only in a field, unlike the parent, which is in the arguments; returns this for
     * chaining.
     */
    public ChooseTagFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mm_choose_tag;
    }

    /**
     * The holder maps a parent id to its chosen configs; adds and removes made here go through the
     * caller's object, and the count check reads from it. Returns this for chaining.
     */
    public ChooseTagFragment setChoosedConfigs(IChooseConfigs configs) {
        this.choosedConfigsImp = configs;
        return this;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        getTags();
    }

    /**
     * The single emitted value only triggers the map. The lookup and marking therefore run inside
     * the stream under netWorkLoadingScheduler and bindLifecycle, and the resulting list reaches
     * displayTags.
     */
    private void getTags() {

        //模拟从数据库或者网络中获取  专题标签实体
        Flowable.just(1).map(new Function<Integer, List<CommonConfig>>() {
            @Override
            public List<CommonConfig> apply(Integer integer) throws Exception {
                List<CommonConfig> tags = tagModel.getSubConfigsById(parentTag.id);

                // Marking happens only when the holder has a non-empty list for this parent;
                // otherwise each tag keeps the isSelected value the model returned.
                if (choosedConfigsImp != null && choosedConfigsImp.getChoosedConfigs() != null) {
                    List<CommonConfig> chosenTags = choosedConfigsImp.getChoosedConfigs().get(parentTag.id);
                    if (chosenTags != null && chosenTags.size() > 0) {
                        for (CommonConfig config : tags) {
                            // contains uses equals, so with a chosen list [A, C] and children A,
                            // B, C, tags A and C become selected and B unselected.
                            config.isSelected = chosenTags.contains(config);
                        }
                    }
                }
                return tags;
            }
        })
                .compose(NetWorkUtils.netWorkLoadingScheduler(this))
                .compose(bindLifecycle())
                .subscribe(new Consumer<List<CommonConfig>>() {

                    @Override
                    public void accept(List<CommonConfig> tagTalks) throws Exception {

                        displayTags(tagTalks);
                    }
                });
    }


    private void displayTags(List<CommonConfig> tags) {
        // A new adapter is built on each call, replacing any earlier one on the list.
        tagAdapter = new TagAdapter(mActivity, tags);
        tagAdapter.setChooseLimiter(new IChooseLimiter<CommonConfig>() {
            @Override
            public boolean accept(boolean isAdd, CommonConfig config) {

                // The count is read fresh from the holder on every toggle, so it reflects earlier
                // removals; a missing list counts as zero.
                List<CommonConfig> configs=choosedConfigsImp.getChoosedConfigs().get(parentTag.id);
                int count=configs==null?0:configs.size();
                // The cap applies only to adding. With 5 already chosen, a sixth add is refused
                // with a toast and false; with 4, it is accepted. Removals are always allowed.
                if (isAdd && count>= 5) {
                    Toast.makeText(mActivity, "同一分类下，最多5个标签", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The holder is updated before returning true, so the next toggle's count includes
                // this change.
                if(isAdd){
                    choosedConfigsImp.addConfig(parentTag.id,config);
                }else{
                    choosedConfigsImp.removeConfig(parentTag.id,config);
                }
                return true;
            }
        });
        mBinding.recyclerView.setAdapter(tagAdapter);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


}

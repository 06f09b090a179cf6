/*
 * Lets the user pick tags grouped under main configs and returns the picks to the caller. The
 * starting selection arrives as a MapIntent extra, and its map becomes the shared selectTags
 * state. The main configs are loaded through ConfigModel in an Rx chain, and showContent builds
 * one ChooseTagFragment page per main config. Each fragment is handed this activity as its
 * IChooseConfigs, so its addConfig and removeConfig calls edit that one map. The title bar's right
 * text sends the map back, wrapped in a new MapIntent, with RESULT_OK.
 */
package cn.pelrito.memory.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.pelrito.memory.R;
import cn.pelrito.memory.databinding.ActivityMmChooseTagsBinding;
import cn.pelrito.memory.main.adapter.TitleFragmentPagerAdapter;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.fragment.BaseTitleFragment;
import cn.pelrito.memory.main.fragment.ChooseTagFragment;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.IChooseConfigs;
import cn.pelrito.memory.main.model.MapIntent;

import com.calvemex.common.base.activity.BaseActivity;
import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.net.rx.NetWorkUtils;
import com.calvemex.widget.view.CommonTitleBar;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ChooseTagsActivity extends BaseActivity<BasePresenter, ActivityMmChooseTagsBinding>
        implements IChooseConfigs {

    /**
     * Created in initExtraData with the "tag" key, and used by getTags to fetch the main configs.
     */
    private ConfigModel tagModel;

    /**
     * Maps a main config id to the configs chosen under it, keeping the order in which ids were
     * first added. Every fragment page reaches it through getChoosedConfigs.
     */
    private LinkedHashMap<Integer, List<CommonConfig>> selectTags;

    @Override
    public BasePresenter createPresenter() {
        // No presenter; loading here goes straight through tagModel.
        return null;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mm_choose_tags;
    }

    @Override
    public void initExtraData(Bundle args) {
        super.initExtraData(args);
        // The caller passes a MapIntent under "select_tags". The map it holds becomes the starting
        // selection and is edited in place from then on.
        MapIntent selectTags = (MapIntent) getIntent().getSerializableExtra("select_tags");
        this.selectTags = selectTags.mapEntity;
        tagModel = new ConfigModel(this, "tag");
    }

    @Override
    public void initViews(View convertView, Bundle saveInstanceState) {
        super.initViews(convertView, saveInstanceState);
        mBinding.titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View view, int state, String msg) {
                switch (state) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case CommonTitleBar.ACTION_RIGHT_TEXT:
                        // Nothing is returned until the map holds at least one main config id.
                        // Until then the toast asks the user to choose at least one tag.
                        if (isEmptySelectTags()) {
                            Toast.makeText(ChooseTagsActivity.this, "请选择至少一个标签", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent data = new Intent();
                            // Wrapped in a fresh MapIntent so the result uses the same
                            // "select_tags" key and type as the incoming extra.
                            MapIntent selectTags = new MapIntent(ChooseTagsActivity.this.selectTags);
                            data.putExtra("select_tags", selectTags);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        break;
                }
            }
        });
        // Pages are built only once the configs arrive, so the pager stays empty until then.
        getTags();
    }

    @Override
    public HashMap<Integer, List<CommonConfig>> getChoosedConfigs() {
        // Creates the map on first use when no selection exists, so callers never get null and
        // always share the same instance.
        if (selectTags == null)
            selectTags = new LinkedHashMap<>();
        return selectTags;
    }

    @Override
    public int addConfig(int mainConfigId, CommonConfig config) {
        // Example: the first add under id 5 creates a one-item list and returns 1, and a second
        // add under id 5 returns 2. Adding the same config twice stores it twice.
        List<CommonConfig> choosedConfigs = getChoosedConfigs().get(mainConfigId);
        if (choosedConfigs == null) {
            choosedConfigs = new ArrayList<>();
            choosedConfigs.add(config);
            getChoosedConfigs().put(mainConfigId, choosedConfigs);
        } else {
            choosedConfigs.add(config);
        }
        return choosedConfigs.size();
    }

    @Override
    public int removeConfig(int mainConfigId, CommonConfig config) {
        // Removes the first entry equal to config, and the list stays in the map even when it
        // becomes empty. Returns the remaining count, or 0 when the id has no list.
        List<CommonConfig> choosedConfigs = getChoosedConfigs().get(mainConfigId);
        if (choosedConfigs != null) {
            choosedConfigs.remove(config);
            return choosedConfigs.size();
        }
        return 0;
    }

    private void getTags() {
        // The value 1 is ignored. It only triggers the map step, so that getMainConfigs runs
        // inside the chain composed with the loading scheduler and lifecycle binding.
        Flowable.just(1)
                .map(new Function<Integer, List<CommonConfig>>() {
                    @Override
                    public List<CommonConfig> apply(Integer integer) throws Exception {
                        return tagModel.getMainConfigs();
                    }
                })
                .compose(NetWorkUtils.<List<CommonConfig>>netWorkLoadingScheduler(this))
                .compose(ChooseTagsActivity.this.<List<CommonConfig>>bindLifecycle())
                .subscribe(new Consumer<List<CommonConfig>>() {
                    @Override
                    public void accept(List<CommonConfig> mainConfigs) throws Exception {
                        showContent(mainConfigs);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error is handled like a missing result: showContent(null) closes the
                        // screen.
                        showContent(null);
                    }
                });
    }

    private void showContent(List<CommonConfig> mainConfigs) {
        // With no configs there is nothing to choose from, so the screen is closed.
        if (mainConfigs == null) {
            finish();
            return;
        }
        ArrayList<BaseTitleFragment> fragments = new ArrayList<>(mainConfigs.size());
        for (CommonConfig mainConfig : mainConfigs) {
            fragments.add(
                    ChooseTagFragment.newInstance(mainConfig)
                            .setChoosedConfigs(ChooseTagsActivity.this)
                            .setTitle(mainConfig.name)
            );
        }
        // Keeps up to three pages on each side of the current one alive while swiping.
        mBinding.viewPager.setOffscreenPageLimit(3);
        mBinding.viewPager.setAdapter(new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Tabs are filled from the adapter's page titles, which were set from each main config's
        // name.
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager);
    }

    private boolean isEmptySelectTags() {
        return selectTags == null || selectTags.isEmpty();
    }
}

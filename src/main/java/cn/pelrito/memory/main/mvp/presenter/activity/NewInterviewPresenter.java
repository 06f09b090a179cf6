/*
 * Gathers the option lists for the interviewee profile pickers. initData loads the main jobs at
 * once on the calling thread, then builds the city tree inside a Flowable map step composed with
 * ioUiObservable. The view reads both lists through getters rather than callbacks. It must call
 * initData first and check isMainCitiesLoaded before using the cities, which stay null until the
 * tree arrives.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.db.DBStructure;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.model.ConfigModel;
import cn.pelrito.memory.main.model.JobModel;
import cn.pelrito.memory.main.mvp.contract.activity.NewInterviewContract;

import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Loads the configs of the interviewee's profile pickers: the main jobs, and the city tree (each
 * main city with its children and their children) off the main thread.
 */
public class NewInterviewPresenter extends NewInterviewContract.Presenter {
    private Context mContext;
    /**
     * Null until initData runs.
     */
    private List<CommonConfig> mainJobs;
    /**
     * Null until the city subscription delivers; it holds three levels filled in by initData.
     */
    private List<CommonConfig> mainCities;
    /**
     * Written last in the consumer. Because the flag is volatile, a reader that sees true also
     * sees the mainCities written just before it.
     */
    private volatile boolean mainCitiesLoaded;

    public NewInterviewPresenter(Context context, NewInterviewContract.View view) {
        super(view);
        mContext = context;
    }

    @Override
    public void initData() {
        // The job configs are read directly on the calling thread; only the cities go through Rx.
        mainJobs = new JobModel(mContext).getMainConfigs();
        // The database reads happen inside map, so the scheduling from ioUiObservable applies to
        // them. The subscription is registered through addSubscribe.
        addSubscribe(Flowable.just(DBStructure.ConfigDB.Type.CITY)
                .map(new Function<String, List<CommonConfig>>() {
                    @Override
                    public List<CommonConfig> apply(String type) {
                        ConfigModel model = new ConfigModel(mContext, type);
                        List<CommonConfig> cities = model.getMainConfigs();
                        for (CommonConfig city : cities) {
                            // The tree goes down three levels: main cities, then their children,
                            // then the children's children. The third level's own children are
                            // left as read.
                            city.children = model.getSubConfigsById(city.id);
                            for (CommonConfig child : city.children) {
                                child.children = model.getSubConfigsById(child.id);
                            }
                        }
                        return cities;
                    }
                })
                .compose(NetWorkUtils.<List<CommonConfig>>ioUiObservable())
                .subscribe(new Consumer<List<CommonConfig>>() {
                    @Override
                    public void accept(List<CommonConfig> cities) {
                        mainCities = cities;
                        // The flag is set after the list, so isMainCitiesLoaded never reports true
                        // while getMainCities is still null.
                        mainCitiesLoaded = true;
                    }
                }));
    }

    @Override
    public List<CommonConfig> getMainJobs() {
        // Null if initData has not been called.
        return mainJobs;
    }

    @Override
    public List<CommonConfig> getMainCities() {
        return mainCities;
    }

    @Override
    public boolean isMainCitiesLoaded() {
        return mainCitiesLoaded;
    }
}

/*
 * Fetches remote configuration at startup. The common config and tag list are requested together,
 * merged into one ConfigWrraper and saved through ConfigDao. City config is fetched separately,
 * and only while the INIT_CITY_CONFIG flag in SpTool is false. Both chains go through
 * NetWorkUtils.ioUiObservable before subscribing. Errors from the combined fetch are ignored, so
 * nothing is saved when it fails.
 */
package cn.pelrito.memory.app;

import android.content.Context;

import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.ArrayResponse;
import cn.pelrito.memory.main.net.MainRequestBuilder;
import cn.pelrito.memory.main.net.response.ConfigWrraper;
import cn.pelrito.memory.main.utils.download.SpTool;

import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.subscribers.DefaultSubscriber;

import java.util.List;

public class ConfigDelegate {


    public static void init(final Context context) {
        // zip waits for one item from each request and pairs them; if either request errors, the
        // combined stream errors and the empty onError leaves the stored config untouched.
        Flowable.zip(MainRequestBuilder.getInstance(context).apiService().getCommonConfig(), MainRequestBuilder
                .getInstance(context).apiService().getTags(), new BiFunction<BaseResponse<ConfigWrraper>,
                ArrayResponse<List<CommonConfig>>, ConfigWrraper>() {
            @Override
            public ConfigWrraper apply(BaseResponse<ConfigWrraper> res, ArrayResponse<List<CommonConfig>> tagsResponse) throws
                    Exception {
                // Each source fills only its own fields. If tagsResponse has null data, tags stays
                // unset while jobs, questions and relations are still copied from res.
                ConfigWrraper wrraper = new ConfigWrraper();
                if (res != null && res.getData() != null) {
                    wrraper.jobs = res.getData().jobs;
                    wrraper.questions = res.getData().questions;
                    wrraper.relations = res.getData().relations;
                }

                if (tagsResponse != null && tagsResponse.getData() != null) {
                    wrraper.tags = tagsResponse.getData();
                }
                return wrraper;
            }
        }).compose(NetWorkUtils.<ConfigWrraper>ioUiObservable()).subscribe(new DefaultSubscriber<ConfigWrraper>() {
                @Override
                public void onError(Throwable t) {

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(ConfigWrraper result) {
                    ConfigDao.saveConfigs(context, result);
                }
            });


        // The flag is only read in this method and is not set anywhere in it.
        boolean hasInit = (boolean) SpTool.getBoolean(context, Constant.SpKeys.INIT_CITY_CONFIG, false);
        if (!hasInit) {
            MainRequestBuilder.getInstance(context).apiService().getCityConfig().compose(NetWorkUtils.<ArrayResponse
                    <List<CommonConfig>>>ioUiObservable()).subscribe(new ArrayFlowableResponseObserver<List<CommonConfig>>() {
                @Override
                public void onSuccess(int code, int afcode, List<CommonConfig> response) {
                    ConfigDao.saveCityConfigs(context, response);
                }
            });
        }
    }
}

/*
 * Writes server-provided configuration lists into the config table through the app's content
 * provider, and reads single rows back into CommonConfig objects. The two bulk entry points hand
 * the work to the RxJava io scheduler and return at once, while saveConfig writes on the calling
 * thread. Each list is flattened so that a parent row and its direct children go into one
 * bulkInsert, with each child pointing at its parent's id. A row with a type and id that already
 * exist replaces the old row under the table's unique rule.
 */
package cn.pelrito.memory.main.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.pelrito.memory.main.db.DBStructure.ConfigDB;
import cn.pelrito.memory.main.db.DBStructure.ConfigDB.Type;
import cn.pelrito.memory.main.entity.CommonConfig;
import cn.pelrito.memory.main.net.response.ConfigWrraper;
import cn.pelrito.memory.main.utils.download.SpTool;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ConfigDao {

    /**
     * 存储配置信息
     */
    public static void saveConfigs(final Context context, final ConfigWrraper configWrraper) {
        // Emits one dummy item only so that the body runs on an io thread; the caller is not told
        // when the writes finish. The four types are saved one after another in this order.
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                save(context, Type.JOB, configWrraper.jobs);
                save(context, Type.QUESTION, configWrraper.questions);
                save(context, Type.RELATION, configWrraper.relations);
                save(context, Type.TAG, configWrraper.tags);
            }
        });

    }

    public static void saveCityConfigs(final Context context, final List<CommonConfig> cityConfig) {
        Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                save(context, Type.CITY, cityConfig);
                // The flag is set only after the city rows have been passed to bulkInsert, because
                // a throw from save skips this line.
                SpTool.putBoolean(context, "it_city_cfg", true);
            }
        });
    }

    /**
     * 入库，父配置与其子配置一起全量写入。
     */
    private static void save(Context context, String configType, List<CommonConfig> configs) {
        // Nothing is written for a null or empty list, so an empty response leaves the earlier
        // rows of that type in place.
        if (configs == null || configs.isEmpty()) return;
        Uri configUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_CONFIG);
        List<ContentValues> contentValues = new ArrayList<>();
        for (CommonConfig config : configs) {
            if (config == null) continue;
            // Passing -1 makes assembleConfigValues keep the parent's own pId, while each child
            // gets config.id. For example, parent 10 with children 11 and 12 yields three rows
            // whose pid values are the parent's pId, 10 and 10.
            contentValues.add(assembleConfigValues(configType, config, -1));
            if (config.children == null) continue;
            for (CommonConfig childConfig : config.children) {
                contentValues.add(assembleConfigValues(configType, childConfig, config.id));
            }
        }
        context.getContentResolver().bulkInsert(configUri, contentValues.toArray(new ContentValues[contentValues.size()]));
    }

    private static ContentValues assembleConfigValues(String configType, CommonConfig config, int pId) {
        ContentValues values = new ContentValues();
        values.put(ConfigDB.Columns.CONFIG_TYPE, configType);
        values.put(ConfigDB.Columns.ID, config.id);
        values.put(ConfigDB.Columns.NAME, config.name);
        // Only a positive pId overrides. A value of 0 or -1 falls back to config.pId, so the
        // children of a parent whose id is 0 keep their own pId.
        if (pId > 0) {
            values.put(ConfigDB.Columns.PID, pId);
        } else {
            values.put(ConfigDB.Columns.PID, config.pId);
        }
        return values;
    }

    /**
     * Reads id, name and pid from the cursor's current row, so the cursor must already be
     * positioned on a row and must contain those columns. pName is not read.
     */
    public static CommonConfig assembleConfig(Cursor cursor) {
        CommonConfig commonConfig = new CommonConfig();
        int index = cursor.getColumnIndex(ConfigDB.Columns.ID);
        commonConfig.id = cursor.getInt(index);
        index = cursor.getColumnIndex(ConfigDB.Columns.NAME);
        commonConfig.name = cursor.getString(index);
        index = cursor.getColumnIndex(ConfigDB.Columns.PID);
        commonConfig.pId = cursor.getInt(index);
        return commonConfig;
    }

    public static void saveConfig(Context context, String configType, CommonConfig config) {
        if (config == null) return;
        Uri configUri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_CONFIG);
        List<ContentValues> contentValues = new ArrayList<>();
        // Passing config.pId stores the same pid either way, because a non-positive value also
        // falls back to config.pId.
        contentValues.add(assembleConfigValues(configType, config, config.pId));
        context.getContentResolver().bulkInsert(configUri, contentValues.toArray(new ContentValues[contentValues.size()]));

    }
}

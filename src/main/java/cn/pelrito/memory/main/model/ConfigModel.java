/*
 * Queries the config content provider for rows of one config type and turns each into a
 * CommonConfig. Every public lookup goes through query, which puts the type filter in front of its
 * own condition. So a model never returns rows of another type.
 */
package cn.pelrito.memory.main.model;

import android.content.Context;
import android.database.Cursor;

import cn.pelrito.memory.main.db.ConfigDao;
import cn.pelrito.memory.main.db.DBStructure.ConfigDB;
import cn.pelrito.memory.main.db.MemoryDBProvider;
import cn.pelrito.memory.main.entity.CommonConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one type of the configs that ConfigDao stored in the Config table: the main configs have
 * parent id 0, the others hang under a main config.
 */
public class ConfigModel {
    protected final Context mContext;
    private final String mType;

    public ConfigModel(Context context, String type) {
        this.mContext = context;
        this.mType = type;
    }

    public List<CommonConfig> getMainConfigs() {
        // Main configs are those with a parent id of 0 or below.
        return query(ConfigDB.Columns.PID + "<=?", "0");
    }

    public List<CommonConfig> getSubConfigsById(int pId) {
        return query(ConfigDB.Columns.PID + "=?", String.valueOf(pId));
    }

    /**
     * The children of pId whose ids are in ids, in the order of ids.
     */
    public List<CommonConfig> getSubConfigsById(int pId, int[] ids) {
        // Ids with no matching child are skipped, and a repeated id repeats its child. For
        // example, ids {7, 3} over children 3 and 7 gives [7, 3].
        List<CommonConfig> children = getSubConfigsById(pId);
        List<CommonConfig> result = new ArrayList<>();
        for (int id : ids) {
            for (CommonConfig child : children) {
                if (child.id == id) {
                    result.add(child);
                    break;
                }
            }
        }
        return result;
    }

    public CommonConfig getConfig(int pId, Integer id) {
        List<CommonConfig> configs = query(ConfigDB.Columns.PID + "=? AND " + ConfigDB.Columns.ID + "=?",
                String.valueOf(pId), String.valueOf(id));
        // Only the first match is returned; no match gives null.
        return configs.isEmpty() ? null : configs.get(0);
    }

    private List<CommonConfig> query(String where, String... args) {
        // The type always fills the first placeholder. For example, getSubConfigsById(5) selects
        // type=? AND pid=? with args [type, "5"].
        String[] selectionArgs = new String[args.length + 1];
        selectionArgs[0] = mType;
        System.arraycopy(args, 0, selectionArgs, 1, args.length);
        List<CommonConfig> configs = new ArrayList<>();
        // Rows come ordered by _ID.
        Cursor cursor = mContext.getContentResolver().query(MemoryDBProvider.getUriFor(mContext,
                MemoryDBProvider.CODE_CONFIG), null, ConfigDB.Columns.CONFIG_TYPE + "=? AND " + where,
                selectionArgs, ConfigDB.Columns._ID);
        // A null cursor from the resolver gives an empty list.
        if (cursor == null) {
            return configs;
        }
        try {
            while (cursor.moveToNext()) {
                configs.add(ConfigDao.assembleConfig(cursor));
            }
        } finally {
            // Closed even if assembling a row throws.
            cursor.close();
        }
        return configs;
    }
}

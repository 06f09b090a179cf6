/*
 * Reads job configs, the JOB type of the config table, and gives the jobs under a parent id
 * through getSubJobsById.
 */
package cn.pelrito.memory.main.model;

import android.content.Context;

import cn.pelrito.memory.main.db.DBStructure.ConfigDB.Type;
import cn.pelrito.memory.main.entity.CommonConfig;

import java.util.List;

/**
 * The stored job configs.
 */
public class JobModel extends ConfigModel {

    public JobModel(Context context) {
        super(context, Type.JOB);
    }

    public List<CommonConfig> getSubJobsById(int pId) {
        return getSubConfigsById(pId);
    }
}

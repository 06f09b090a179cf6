package cn.pelrito.memory.main.model;

import cn.pelrito.memory.main.entity.CommonConfig;

import java.util.HashMap;
import java.util.List;

/**
 * The configs chosen so far, grouped by main config id.
 */
public interface IChooseConfigs {
    HashMap<Integer, List<CommonConfig>> getChoosedConfigs();

    int addConfig(int mainConfigId, CommonConfig config);

    int removeConfig(int mainConfigId, CommonConfig config);
}

package cn.pelrito.memory.main.model;

import cn.pelrito.memory.main.entity.CommonConfig;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Carries the chosen tags, grouped by main tag id, as one intent extra.
 */
public class MapIntent implements Serializable {
    public LinkedHashMap<Integer, List<CommonConfig>> mapEntity;

    public MapIntent(LinkedHashMap<Integer, List<CommonConfig>> mapEntity) {
        this.mapEntity = mapEntity;
    }
}

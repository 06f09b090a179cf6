package com.bratevel.phone.bean;

import java.util.List;
import java.util.Map;

/**
 * Shelf rows and the count of finished issues per superId.
 */
public class TempOfflineMagBean {
    /**
     * get returns null for a superId not in the map, and unboxing that null to int throws.
     */
    public Map<String, Integer> maps;
    public List<OfflineMagSubBean> offLists;
}

/*
 * Wraps a list of MagBrandEty entries; the list is null unless supplied.
 */
package com.mellalix.readsdk.ety;

import java.util.List;
import java.io.Serializable;

/**
 * 往期期刊.
 */
public class MagPreviousEty implements Serializable {

    private List<MagBrandEty> list;

    public List<MagBrandEty> getList() {
        return list;
    }
}

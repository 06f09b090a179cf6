package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 收藏状态: whether the user has the resource in the favourites.
 */
public class CollectEty implements Serializable {

    /**
     * Boxed and settable; it may be null, and unboxing a null throws.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

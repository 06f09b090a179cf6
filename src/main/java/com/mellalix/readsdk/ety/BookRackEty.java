package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 书架状态: whether the resource is on the user's bookshelf.
 */
public class BookRackEty implements Serializable {

    /**
     * Boxed, so it can be null; unboxing a null throws.
     */
    private Integer status;

    public Integer getStatus() {
        return status;
    }
}

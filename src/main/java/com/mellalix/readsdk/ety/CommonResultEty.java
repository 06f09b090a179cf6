/*
 * Wraps a list result read from JSON. Gson fills list and totalCount from whichever of several key
 * names the response uses.
 */
package com.mellalix.readsdk.ety;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonResultEty implements Serializable {

    /**
     * Gson writes the key "list" but reads any of the alternates; if the JSON has none of them,
     * list stays null.
     */
    @SerializedName(value = "list", alternate = {"myCommentResult", "MyCommendResult", "resAndMagResult", "commentList"})
    private List<ColumnResEty> list;
    /**
     * If no count key is present, totalCount stays 0, the same as an empty result.
     */
    @SerializedName(value = "count", alternate = {"totalCount", "total", "size", "commentNum"})
    private int totalCount;

    public List<ColumnResEty> getList() {
        return list;
    }

    public void setList(List<ColumnResEty> list) {
        this.list = list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

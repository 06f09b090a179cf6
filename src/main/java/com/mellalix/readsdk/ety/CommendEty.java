/*
 * Holds a like count and a flag that is 1 if liked and 0 if not.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class CommendEty implements Serializable {
	private static final long serialVersionUID = 3478267158280695875L;
	/**
	 * 点赞数
	 */
	private int commendNum;

    /**
     * 是否点赞(1-是;0-否)
     */
    private int isCommend;

    public int getCommendNum() {
        return commendNum;
    }

    public void setCommendNum(int commendNum) {
        this.commendNum = commendNum;
    }

    public Integer getIsCommend() {
        return isCommend;
    }

    /**
     * The Integer argument is unboxed into an int field, so passing null throws
     * NullPointerException. The getter boxes the value back and never returns null.
     */
    public void setIsCommend(Integer isCommend) {
        this.isCommend = isCommend;
    }
}

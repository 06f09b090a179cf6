package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 登录结果: the SDK user id and the token later requests are signed with.
 */
public class LoginEty implements Serializable {

    private long userId;
    /**
     * This token signs later requests; keep it out of logs.
     */
    private String appToken;

    public long getUserId() {
        return userId;
    }

    public String getAppToken() {
        return appToken;
    }
}

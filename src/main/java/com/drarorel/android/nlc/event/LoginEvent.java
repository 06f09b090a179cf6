package com.drarorel.android.nlc.event;

import com.drarorel.android.nlc.bean.LoginBean;

/**
 * A change of the login state, with the user's data.
 */
public class LoginEvent {
    public enum LoginType {
        LOGIN, LOGINOUT, CHANGEPASSWORD
    }

    /**
     * loginType has no getter, so receivers can read only loginBean.
     */
    private LoginType loginType;
    private LoginBean loginBean;

    public LoginEvent(LoginType loginType, LoginBean loginBean) {
        this.loginType = loginType;
        this.loginBean = loginBean;
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }
}

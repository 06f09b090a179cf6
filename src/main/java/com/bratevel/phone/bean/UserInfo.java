/*
 * Holds account type, username, password, and auto-login and logged-in flags.
 */
package com.bratevel.phone.bean;

public class UserInfo {
    public String accountType;
    public String username;
    public String password;
    public boolean autologin;
    public boolean logined;
}

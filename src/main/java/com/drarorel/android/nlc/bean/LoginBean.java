/*
 * Holds the fields of a login response as twenty-six public strings, including tokens and account
 * data, and toString prints every one of them. MediaSourceBean reads account from the cached
 * LoginBean to fill its download links while a token is present.
 */
package com.drarorel.android.nlc.bean;

public class LoginBean {
    /**
     * account :
     * resourceList : []
     * result : false
     * msg :
     * role : null
     * readerCardPassword :
     * ticketContent :
     * userType : XianZhuang
     * validTime : -1
     * token :
     * email :
     * cardno : -
     * mobile : null
     * cardtype : null
     * aliasstatus : null
     * phoneBind : null
     * username : null
     * realname : -
     * gender : 2
     * icon :
     * unionid :
     * type :
     * thirdToken :
     * ssotoken :
     * refresh_token :
     */

    public String account;
    /**
     * commName does not appear in the sample above and stays null unless set.
     */
    public String commName;
    /**
     * The sample shows an empty array here, yet the field is a String, so any list content is
     * carried as text.
     */
    public String resourceList;
    /**
     * result looks boolean, validTime numeric (-1 in the sample) and gender numeric, but all are
     * strings. Compare them as text, for example "false".equals(result).
     */
    public String result;
    public String msg;
    public String role;
    public String readerCardPassword;
    public String ticketContent;
    public String userType;
    public String validTime;
    public String token;
    public String email;
    public String cardno;
    public String mobile;
    public String cardtype;
    public String aliasstatus;
    public String phoneBind;
    public String username;
    public String realname;
    public String gender;
    public String icon;
    public String unionid;
    public String type;
    public String thirdToken;
    public String ssotoken;
    public String refresh_token;

    @Override
    public String toString() {
        // Every field appears in the output, credentials included, each in single quotes. Null
        // fields print as 'null'.
        return "LoginBean{" +
                "account='" + account + '\'' +
                ", commName='" + commName + '\'' +
                ", resourceList='" + resourceList + '\'' +
                ", result='" + result + '\'' +
                ", msg='" + msg + '\'' +
                ", role='" + role + '\'' +
                ", readerCardPassword='" + readerCardPassword + '\'' +
                ", ticketContent='" + ticketContent + '\'' +
                ", userType='" + userType + '\'' +
                ", validTime='" + validTime + '\'' +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", cardno='" + cardno + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cardtype='" + cardtype + '\'' +
                ", aliasstatus='" + aliasstatus + '\'' +
                ", phoneBind='" + phoneBind + '\'' +
                ", username='" + username + '\'' +
                ", realname='" + realname + '\'' +
                ", gender='" + gender + '\'' +
                ", icon='" + icon + '\'' +
                ", unionid='" + unionid + '\'' +
                ", type='" + type + '\'' +
                ", thirdToken='" + thirdToken + '\'' +
                ", ssotoken='" + ssotoken + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }
}

/*
 * User profile and token parsed from JSON; only the two check flags are read from snake_case keys.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;

public class UserInfo implements Entity, Serializable {
    public int id;//用户id
    public String name;//用户名称
    public String realName;//真实名称
    public String email;
    public String mobile;
    public int gender;
    public String avatar;//头像
    public String birthday;//生日

    public String token;//令牌

    /**
     * Kept as an int flag rather than a boolean, as it is in the JSON.
     */
    @SerializedName("is_mobile_checked")
    public int isMobileChecked;//是否手机认证
    @SerializedName("is_email_checked")
    public int isEmailChecked;//是否邮箱认证

}

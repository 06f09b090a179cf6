/*
 * One message record parsed from JSON. Only talkId is renamed, from 'talk_id'; the other fields
 * bind by their own names.
 */
package cn.pelrito.memory.main.entity;

import com.google.gson.annotations.SerializedName;
import com.calvemex.common.base.entity.Entity;

import java.io.Serializable;

public class MessageItem implements Entity , Serializable {

    public int id;
    @SerializedName("talk_id")
    public int talkId;
    public int type;//信息类型
    public int isRead;
    public String content;//内容
    public int createdAt;//创建时间

}
